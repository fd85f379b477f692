/*
 * Walks the Heart Rate screen through its three states: no rest pulse, no training pulse, and both
 * saved, when it lists maximum, reserve and zones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class HeartRateTest {

	/** Year of birth 30 years back, 70 kg, male. */
	static MojMidlet startThirtyYearOldMan() {
		MojMidlet midlet = Phone.startToMenu();
		// GameCore takes the age as the current year minus this, so the man is 30 whatever year
		// the test runs.
		midlet.userSettings.year = Calendar.getInstance().get(Calendar.YEAR) - 30;
		midlet.userSettings.weight = 70;
		return midlet;
	}

	@Test
	public void screenShowsMaximumReserveAndZones() {
		MojMidlet midlet = startThirtyYearOldMan();
		Phone.open(midlet, "Heart Rate");
		assertEquals("rest pulse first.", midlet.gameCore.lines[3]);
		// LEFT has no action on this screen, so check falls through to resetGame and the menu is
		// back for the next open.
		Phone.press(midlet.gameCore, Canvas.LEFT);

		midlet.pulseHistory.saveRestPulse(60, midlet.userSettings.historySize);
		Phone.open(midlet, "Heart Rate");
		assertEquals("training pulse first.", midlet.gameCore.lines[3]);
		Phone.press(midlet.gameCore, Canvas.LEFT);

		midlet.pulseHistory.saveTrainingPulse(150, midlet.userSettings.historySize);
		Phone.open(midlet, "Heart Rate");
		// The reserve 132 is 192 minus the rest pulse 60, and each zone fits 60 plus 132 times the
		// percent with the fraction dropped; 80% gives 165.6, so 165.
		String[] figures = { "Heart Rate", "Rest pulse: 60", "Training pulse: 150", "Max heart rate: 192",
				"HR reserve: 132", "Training zones:", "50%: 126 BPM", "60%: 139 BPM", "70%: 152 BPM",
				"80%: 165 BPM", "90%: 178 BPM" };
		assertEquals(Arrays.asList(figures), Arrays.asList(midlet.gameCore.lines));
		Phone.press(midlet.gameCore, Canvas.LEFT);

		// The same body weight in pounds gives the same maximum.
		midlet.userSettings.weight = 154;
		// Weight unit 1 makes GameCore pass the 0.4536 factor, and 154 lb comes to about 69.9 kg.
		midlet.userSettings.weightUnit = 1;
		Phone.open(midlet, "Heart Rate");
		assertEquals("Max heart rate: 192", midlet.gameCore.lines[3]);
	}
}
