/*
 * Draws a string of digits and dots in a scaled 3x5 pixel font into a mutable image, then rebuilds
 * it as an ARGB image whose black background is transparent. Each font pixel becomes a digitSize
 * square, glyphs start four cells apart with one black gap cell between them, and the glyph table
 * is read at glyph * 15 + row * 3 + column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitImageRenderer {
	
	public boolean on = true;
	public boolean off = false;
	
	/* 3x5 glyphs of 15 entries each, looked up by digit; glyph 10 is used for '.' */
	private boolean[] glyphPixels = new boolean[] { 
			
			/*digits*/
			on,  on,  on, 
			on,  off, on, 
			on,  off, on, 
			on,  off, on,
			on,  on,  on, 


			off, off, on,  
			off, off, on, 
			off, off, on, 
			off, off, on,
			off, off, on,
			


			on,  on,  on, 
			off, off, on, 
			on,  on,  on, 
			on,  off, off, 
			on,  on,  on, 


			on,  on,  on, 
			off, off, on, 
			on,  on,  on, 
			off, off, on,
			on,  on,  on,
			


			on,  off, on, 
			on,  off, on, 
			on,  on,  on, 
			off, off, on, 
			off, off, on, 


			on,  on,  on, 
			on,  off, off, 
			on,  on,  on, 
			off, off, on,
			on,  on,  on,
			


			on,  on,  on, 
			on,  off, off, 
			on,  on,  on, 
			on,  off, on, 
			on,  on,  on, 


			on,  on,  on, 
			off, off, on, 
			off, off, on, 
			off, off, on,
			off, off, on,
			


			on,  on,  on, 
			on,  off, on, 
			on,  on,  on, 
			on,  off, on, 
			on,  on,  on, 


			on,  on,  on, 
			on,  off, on, 
			on,  on,  on, 
			off, off, on,
			on,  on,  on,
			
			
			off, off, off, 
			off, off, off, 
			off, off, off, 
			off, off, off, 
			off, off, on
			
			};

	 public final Image renderDigits(String digits, int digitSize) {
		
		// Width is three cells per glyph plus one gap cell between glyphs; e.g. "12" at size 2 is
		// 2*3*2 + 1*2 = 14 pixels wide and 5*2 = 10 high.
		Image img = Image.createImage(digits.length() * 3 * digitSize + (digits.length() - 1) * digitSize, 5 * digitSize);
		
		/*render digits to image*/
		
		Graphics gfx = img.getGraphics();
		/*fill with black*/
		gfx.setColor(0x000000);
		gfx.fillRect(0, 0, img.getWidth(), img.getHeight());
		
		
		for (int digitPos = 0; digitPos < digits.length(); ++digitPos) {
			
			gfx.setColor(0xFFFFFF);
			int glyphIndex = 0;
			
			if (digits.charAt(digitPos) == '.') {
				glyphIndex = 10;
			} else {
				// Any character other than a digit or '.' makes parseInt throw
				// NumberFormatException.
				glyphIndex = Integer.parseInt(String.valueOf(digits.charAt(digitPos)));
			}
			
			
			for (int yc = 0; yc < 5; ++yc) {
				for (int xc = 0; xc < 3; ++xc) {
				
					// Row-major lookup inside the glyph's 15-entry block; e.g. digit 1, row 2,
					// column 2 reads entry 15 + 6 + 2 = 23.
					boolean color = glyphPixels[glyphIndex * 15 + yc * 3 + xc];
					if (color) {	
						gfx.fillRect(digitPos * 4 * digitSize + xc * digitSize, yc * digitSize, digitSize, digitSize);
					}
					
				}
			}
			
			/* draw black separation */
			gfx.setColor(0x000000);
			// Blanks the gap column just left of this glyph; for the first glyph it starts at
			// -digitSize, outside the image.
			gfx.fillRect(digitPos * 4 * digitSize - digitSize, 0, digitSize, img.getHeight());
		
		}
		
		/*raster to argb, black becomes transparent*/
		
		int[] rgb = new int[img.getWidth() * img.getHeight()];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		
		for (int i = 0; i < rgb.length; ++i) {
			int r = rgb[i] & 0x00FF0000;
			
			int g = rgb[i] & 0x0000FF00;
			
			int b = rgb[i] & 0x000000FF;
			
			int a = 0xFF;
			// Only pure black, the fill and gap colour, becomes fully transparent; every other
			// pixel is made opaque.
			if ((r | g | b) == 0) {
				a = 0x00;
			}
			
			rgb[i] = (r | g | b) + (a << 24);
		}
		
		 // The final true keeps the alpha channel, so the returned image is a new immutable one,
		 // not the drawn image.
		 img = Image.createRGBImage(rgb, img.getWidth(), img.getHeight(), true);

		return img;		
	}

}
