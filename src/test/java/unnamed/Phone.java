package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.zaldedor.MojMidlet;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, as the phone would, and drives its screens.
 */
final class Phone {

	static MojMidlet start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.zaldedor.MojMidlet" });
		return (MojMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts and registers with an empty key, which leads to the menu while tries remain. */
	static MojMidlet startToMenu() {
		MojMidlet midlet = start();
		midlet.commandAction(midlet.registerCommand, midlet.registerForm);
		return midlet;
	}

	static void press(GameCore core, int gameAction) {
		key(core, core.getKeyCode(gameAction));
	}

	static void key(GameCore core, int keyCode) {
		core.keyPressed(keyCode);
		core.check();
	}

	/** Turns the menu wheel to the item and opens it. */
	static void open(MojMidlet midlet, String item) {
		while (!GameCore.MENU_ITEMS[midlet.gameCore.selected].equals(item)) {
			press(midlet.gameCore, Canvas.DOWN);
		}
		press(midlet.gameCore, Canvas.FIRE);
	}

	/** The display changes through the emulator's event queue, so this waits for it. */
	static Displayable shown(MojMidlet midlet) throws InterruptedException {
		Thread.sleep(200);
		return midlet.display.getCurrent();
	}

	static boolean ended(MojMidlet midlet) {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}
}
