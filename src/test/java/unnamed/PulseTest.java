/*
 * Measures a pulse from timed key presses, then checks which pulses the warning alert's save
 * commands keep and in what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class PulseTest {

	@Test
	public void beatsGiveThePulseInTheAlert() throws Exception {
		MojMidlet midlet = Phone.startToMenu();
		midlet.userSettings.beatsToCount = 5;
		Phone.open(midlet, "Measure Pulse");
		// Four beats 300 ms apart after the first: 1.2 s for 4 beats, 200 per minute.
		for (int i = 0; i < 5; ++i) {
			// No wait before the first press, which starts the clock for the count.
			Thread.sleep(i == 0 ? 0 : 300);
			// Even presses send the FIRE key and odd ones the 5 key; the pulse screen counts both
			// as beats. With 1200 ms elapsed, (4 × 60000 + 600) / 1200 gives 200.
			Phone.key(midlet.gameCore, i % 2 == 0 ? midlet.gameCore.getKeyCode(Canvas.FIRE) : Canvas.KEY_NUM5);
		}
		assertSame(midlet.warningAlert, Phone.shown(midlet));
		// Sleep timing drifts, so the pulse only has to come within 15 of 200.
		assertTrue(String.valueOf(midlet.pulse), Math.abs(midlet.pulse - 200) <= 15);
		assertEquals(midlet.pulse + " BPM", midlet.warningAlert.getString());
	}

	@Test
	public void restPulseIsSavedOnlyFrom40To100() {
		MojMidlet midlet = Phone.startToMenu();
		// Both out-of-range values come first, so restPulses must still be null after each of
		// them.
		int[] pulses = { 101, 39, 100, 40 };
		for (int i = 0; i < pulses.length; ++i) {
			midlet.showWarningAlert("Pulse", "", AlertType.INFO, pulses[i]);
			midlet.commandAction(midlet.saveRestCommand, midlet.warningAlert);
			if (i < 2) {
				assertNull(midlet.pulseHistory.restPulses);
			}
		}
		// The newest saved pulse sits at index 0, so 40 comes before 100.
		assertEquals(40, midlet.pulseHistory.restPulses[0]);
		assertEquals(100, midlet.pulseHistory.restPulses[1]);

		midlet.showWarningAlert("Pulse", "", AlertType.INFO, 150);
		midlet.commandAction(midlet.saveTrainingCommand, midlet.warningAlert);
		midlet.showWarningAlert("Pulse", "", AlertType.INFO, 120);
		midlet.commandAction(midlet.saveWalkingCommand, midlet.warningAlert);
		assertEquals(150, midlet.pulseHistory.trainingPulses[0]);
		assertEquals(120, midlet.pulseHistory.walkingPulses[0]);
	}
}
