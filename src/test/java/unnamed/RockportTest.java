/*
 * Runs the Rockport stopwatch into the time alert and checks the fitness line with and without the
 * walking data it needs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class RockportTest {

	@Test
	public void stopwatchEndsInTheTimeAlertAndSaveTimeStoresIt() throws Exception {
		MojMidlet midlet = Phone.startToMenu();
		Phone.open(midlet, "Rockport");
		// The first FIRE stores the press time as the start; the second takes the gap from it and
		// shows that in the time alert.
		Phone.press(midlet.gameCore, Canvas.FIRE);
		Thread.sleep(300);
		Phone.press(midlet.gameCore, Canvas.FIRE);
		assertSame(midlet.timeAlert, Phone.shown(midlet));
		// The gap is at least the 300 ms sleep, with room left for slow key handling.
		assertTrue(String.valueOf(midlet.timeValue), midlet.timeValue >= 300 && midlet.timeValue < 600);
		midlet.commandAction(midlet.saveTimeCommand, midlet.timeAlert);
		assertEquals(midlet.timeValue, midlet.pulseHistory.walkingTimes[0]);
	}

	@Test
	public void fitnessLevelNeedsTimeAndWalkingPulse() {
		MojMidlet midlet = HeartRateTest.startThirtyYearOldMan();
		midlet.pulseHistory.saveWalkingTime(15 * 60000, midlet.userSettings.historySize);
		Phone.open(midlet, "Rockport");
		// distanceUnit is still 0 here, which gives the metric distance.
		assertEquals("Walk 1.6 km", midlet.gameCore.lines[2]);
		assertEquals("Save a walking pulse first.", midlet.gameCore.lines[8]);
		Phone.press(midlet.gameCore, Canvas.LEFT);

		// 132.853 - 0.0769 * 154.32 lb - 0.3877 * 30 + 6.315 - 3.2649 * 15 min - 0.1565 * 120
		midlet.pulseHistory.saveWalkingPulse(120, midlet.userSettings.historySize);
		midlet.userSettings.distanceUnit = 1;
		Phone.open(midlet, "Rockport");
		assertEquals("Walk 1 mile", midlet.gameCore.lines[2]);
		// With 70 kg as 154.32 lb the sum is about 47.92, which rounds to 479 tenths.
		assertEquals("VO2max: 47.9 ml/kg/min", midlet.gameCore.lines[8]);
	}
}
