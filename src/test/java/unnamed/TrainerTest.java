/*
 * Checks that the trainer needs a walking pulse before it shows a week, then shows week 1 at the
 * 50% target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class TrainerTest {

	@Test
	public void weekOneAfterTheTestElseTheRequestToTakeIt() {
		MojMidlet midlet = HeartRateTest.startThirtyYearOldMan();
		midlet.pulseHistory.saveRestPulse(60, midlet.userSettings.historySize);
		Phone.open(midlet, "Trainer");
		assertEquals("Take the Rockport test", midlet.gameCore.lines[2]);
		Phone.press(midlet.gameCore, Canvas.LEFT);

		midlet.pulseHistory.saveWalkingPulse(110, midlet.userSettings.historySize);
		Phone.open(midlet, "Trainer");
		assertEquals("Week 1 of 20", midlet.gameCore.lines[2]);
		// In week 1 the percent is 50 + 0 × 35 / 19 = 50, and the 50% target for this man with
		// rest pulse 60 is 126.
		assertEquals("126 BPM (50%)", midlet.gameCore.lines[4]);
	}
}
