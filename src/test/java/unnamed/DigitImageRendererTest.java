/*
 * Checks DigitImageRenderer's pixels at size 1, where a glyph is 3 pixels wide and 5 tall, by
 * turning the image into text rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DigitImageRendererTest {

	@BeforeClass
	public static void startPhone() {
		// Images come from the emulator's lcdui, so it starts once before the tests.
		Phone.start();
	}

	/** Each glyph row as '#' where the pixel is white and '.' where it is transparent. */
	private static String rows(String digits) {
		Image image = new DigitImageRenderer().renderDigits(digits, 1);
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rgb.length; ++i) {
			// Only opaque white gives '#' and only fully transparent gives '.', so any grey or
			// half-transparent pixel shows as '?' and fails the match.
			text.append(rgb[i] == 0xFFFFFFFF ? '#' : rgb[i] >>> 24 == 0 ? '.' : '?');
			if (i % image.getWidth() == image.getWidth() - 1) {
				text.append('\n');
			}
		}
		return text.toString();
	}

	@Test
	public void sevenAndPointMatchTheirGlyphs() {
		assertEquals("###\n..#\n..#\n..#\n..#\n", rows("7"));
		assertEquals("...\n...\n...\n...\n..#\n", rows("."));
	}
}
