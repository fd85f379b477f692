/*
 * Covers the trial start and the main menu. The first test counts the registration tries down to
 * zero; the second opens each form from the wheel, saves settings to the record store, reads them
 * back and exits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class StartTest {

	@Test
	public void trialCountsDownAndEndsWithNoTriesLeft() throws Exception {
		MojMidlet midlet = Phone.start();
		assertSame(midlet.registerForm, Phone.shown(midlet));
		assertEquals("Activation Code\n" + midlet.activationCode, ((StringItem) midlet.registerForm.get(0)).getText());
		assertTrue(midlet.activationCode.length() > 0);
		assertEquals("9 tries left\n", ((StringItem) midlet.registerForm.get(2)).getText());

		// An empty key still goes on to the main screen while tries remain.
		midlet.commandAction(midlet.registerCommand, midlet.registerForm);
		assertSame(midlet.gameCore, Phone.shown(midlet));

		((TextField) midlet.registerForm.get(1)).setString("12345");
		midlet.commandAction(midlet.registerCommand, midlet.registerForm);
		// A wrong key also reaches the main screen and does not end the MIDlet.
		assertSame(midlet.gameCore, Phone.shown(midlet));
		assertFalse(Phone.ended(midlet));

		// Each start takes a try; after ten starts none is left.
		for (int i = 0; i < 9; ++i) {
			// Nine more starts use up the tries, so usesLeft reaches 0.
			midlet.startApp();
		}
		assertEquals(0, midlet.license.usesLeft);
		midlet.commandAction(midlet.registerCommand, midlet.registerForm);
		// With no tries left, registering ends the MIDlet and its context is gone.
		assertTrue(Phone.ended(midlet));
	}

	@Test
	public void menuOpensTheFormsSavesSettingsAndExits() throws Exception {
		MojMidlet midlet = Phone.startToMenu();
		Phone.open(midlet, "Help");
		assertSame(midlet.helpForm, Phone.shown(midlet));
		// resetGame leaves selected as it is, so the next open turns the wheel on from Help.
		midlet.commandAction(midlet.backCommand, midlet.helpForm);
		Phone.open(midlet, "About");
		assertSame(midlet.aboutForm, Phone.shown(midlet));
		midlet.commandAction(midlet.backCommand, midlet.aboutForm);

		Phone.open(midlet, "Settings");
		assertSame(midlet.settingsForm, Phone.shown(midlet));
		((TextField) midlet.settingsForm.get(0)).setString("1980");
		((TextField) midlet.settingsForm.get(1)).setString("82");
		((TextField) midlet.settingsForm.get(2)).setString("15");
		// Index 1 in each of the three choice groups, which the asserts below read back as gender,
		// distance unit and weight unit.
		for (int i = 3; i < 6; ++i) {
			((ChoiceGroup) midlet.settingsForm.get(i)).setSelectedIndex(1, true);
		}
		midlet.commandAction(midlet.okCommand, midlet.settingsForm);
		assertSame(midlet.gameCore, Phone.shown(midlet));
		// A new UserSettings loaded from the store shows what okCommand wrote, not the copy the
		// MIDlet holds in memory.
		UserSettings saved = new UserSettings();
		saved.load();
		assertEquals(1980, saved.year);
		assertEquals(82, saved.weight);
		assertEquals(15, saved.beatsToCount);
		assertEquals(1, saved.genderIndex);
		assertEquals(1, saved.distanceUnit);
		assertEquals(1, saved.weightUnit);

		// A cleared number field keeps the saved value.
		Phone.open(midlet, "Settings");
		((TextField) midlet.settingsForm.get(1)).setString("");
		midlet.commandAction(midlet.okCommand, midlet.settingsForm);
		assertSame(midlet.gameCore, Phone.shown(midlet));
		// load reads the store again into the same object.
		saved.load();
		assertEquals(82, saved.weight);

		// Exit is the last wheel item, whose branch cancels the timer and destroys the MIDlet,
		// leaving no context.
		Phone.open(midlet, "Exit");
		assertTrue(Phone.ended(midlet));
	}
}
