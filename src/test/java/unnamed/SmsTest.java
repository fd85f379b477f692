/*
 * Sends a text from the About form and reads the line the SMS connection class prints to standard
 * output.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.zaldedor.MojMidlet;

public class SmsTest {

	@Test
	public void aboutSendDeliversTheTextToTheNumber() throws InterruptedException {
		MojMidlet midlet = Phone.startToMenu();
		((TextField) midlet.aboutForm.get(0)).setString("Try it");
		((TextField) midlet.aboutForm.get(1)).setString("5551234");
		PrintStream out = System.out;
		ByteArrayOutputStream outbox = new ByteArrayOutputStream();
		// Standard output goes to a buffer until the finally block puts it back, even if the wait
		// is cut short.
		System.setOut(new PrintStream(outbox, true));
		try {
			midlet.commandAction(midlet.sendCommand, midlet.aboutForm);
			// The send runs on its own thread.
			for (int i = 0; i < 50 && outbox.size() == 0; ++i) {
				// Polls for up to 5 seconds, 50 × 100 ms, and stops as soon as any output appears.
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue(outbox.toString(), outbox.toString().contains("SMS to 5551234: Try it"));
	}
}
