/*
 * Draws bitmap text from one image whose glyphs sit side by side in rows. The constructor turns
 * the character list, where '\n' starts a new row, and the per-glyph widths into each glyph's
 * offset in the image. Drawing clips to a glyph's cell and draws the whole image shifted so that
 * cell lands at the target point. Characters not in the font, such as a space, advance by
 * spaceWidth and draw nothing, and stringWidth and charsWidth measure with the same rule
 * drawString uses to advance.
 */
package sk.minotra.jewelexplosion.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.jewelexplosion.util.Rectangle;

public class GFont {
	private Image font = null;
	/**
	 * One width per non-newline character, in the same order as chrs.
	 */
	private short[] charLenght = null;
	private short[] charXPos = null;
	private short[] charYPos = null;
	private char[] chrs = null;
	/**
	 * Row height: image height divided by the number of rows.
	 */
	private int height = 0;

	private int baseLineHeight = 0;
	
	private int spaceWidth = 0;
	private int charSpaceWidth = 0;

	public GFont(Image fontImg, char[] chars, short[] lenghts, int charSpaceWidth, int spaceWidth) {
		this.font = fontImg;
		this.charLenght = lenghts;
		this.spaceWidth = spaceWidth;
		this.charSpaceWidth = charSpaceWidth;

		// Example: chars "AB\nC" with widths {10,12,9} on a 40-pixel-high image gives 2 rows of
		// height 20, A at (0,0), B at (10,0) and C at (0,20).
		int lines = 1;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\n') {
				lines++;
			}
		}
		this.height = fontImg.getHeight() / lines;
		this.setBaseLineHeight(height);
		
		// Newlines are not glyphs, so chrs is shorter than chars by one per '\n'.
		this.chrs = new char[chars.length - (lines - 1)];
		this.charXPos = new short[chrs.length];
		this.charYPos = new short[chrs.length];
		int k = 0;
		int xPos = 0;
		int yPos = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '\n') {
				this.chrs[k] = chars[i];
				this.charXPos[k] = (short) xPos;
				this.charYPos[k] = (short) yPos;
				xPos += lenghts[k];
				k++;
			} else {
				xPos = 0;
				yPos += this.height;
			}
		}
	}
	
	public int getSpaceWidth(){
		return spaceWidth;
	}
	
	/**
	 * ch must be in the font: for any other character getIndex gives -1 and the width lookup
	 * throws. Leaves the clip set to the glyph's cell.
	 */
	public void drawChar(Graphics g, int x, int y, char ch) {

		int index = getIndex(ch);
		g.setClip(x, y, this.charLenght[index], this.height);
		g.drawImage(this.font, x - this.charXPos[index], y - this.charYPos[index], 20);
	}

	public void drawString(Graphics g, char[] str, int x, int y, int anchor) {

		int length = str.length;
		int index;
		// The caller's clip, kept both to bound each glyph and to be restored at the end.
		Rectangle view = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

		// Anchor bits follow the bridge's Graphics: 2 BOTTOM and 32 VCENTER move up a full height or
		// half.
		if ((anchor & 2) == 2) {

			y -= this.height;

		} else if ((anchor & 32) == 32) {

			y -= this.height / 2;
		}

		// Bit 4 or 64 draws left to right from x, and 64 first moves x left by half the string
		// width. Example: A 10 wide, charSpaceWidth 2, spaceWidth 5, "A A" measures 12+5+12=29, so
		// x moves left by 14.
		if (((anchor & 4) == 4) || ((anchor & 64) == 64)) {

			if ((anchor & 64) == 64) {

				x -= stringWidth(str) / 2;
			}

			for (int i = 0; i < length; i++) {

				index = getIndex(str[i]);

				if (index == -1) {

					x += this.spaceWidth;

				} else {
					
					drawChar(g, view, x, y, index);
					x += this.charLenght[index] + this.charSpaceWidth;
				}
			}

		} else if ((anchor & 8) == 8) {

			// Bit 8 takes x as the right edge and walks the string backwards, stepping back over
			// each glyph before drawing it.
			for (int i = length - 1; i >= 0; i--) {

				index = getIndex(str[i]);

				if (index == -1) {

					x -= this.spaceWidth;

				} else {
					
					x -= this.charLenght[index];
					drawChar(g, view, x, y, index);
					x -= this.charSpaceWidth;
				}
			}
		}
		
		// When none of bits 4, 8 or 64 is set nothing is drawn, but the clip is still restored.
		g.setClip(view.x, view.y, view.width, view.height);
	}
	
	/**
	 * Skips a glyph wholly outside view, otherwise clips to its cell cut to view. Example: view
	 * from x=0 to 100 and a 10-wide glyph at x=-4 gives a clip at x=0, 6 wide.
	 */
	private void drawChar(Graphics g, Rectangle view, int x, int y, int index) {

		if(x + charLenght[index] > view.x && x < view.x + view.width && y + height > view.y && y < view.y + view.height) {

			Rectangle charView = new Rectangle(x, y, charLenght[index], height);
		
			if( x < view.x ) {

				charView.x = view.x;
				charView.width = charLenght[index] - (view.x - x);
			}
		
			if( y < view.y ) {

				charView.y = view.y;
				charView.height = height - (view.y - y);
			}
		
			if( charView.x + charView.width > view.x + view.width ) {

				charView.width -= (charView.x + charView.width) - (view.x + view.width);
			}
		
			if( charView.y + charView.height > view.y + view.height ) {

				charView.height -= (charView.y + charView.height) - (view.y + view.height);
			}

			g.setClip(charView.x, charView.y, charView.width, charView.height);
			g.drawImage(this.font, x - this.charXPos[index], y - this.charYPos[index], 20);
		}
	}
	
	/**
	 * Linear search returning the first match, or -1 when the character is not in the font.
	 */
	private int getIndex(char ch) {
		for( int i =0; i<chrs.length; i++ ){
			if( chrs[i]==ch )
				return i;
		}
		return -1;
	}

	/**
	 * Sums positions offset to offset+length-1; every glyph, the last included, adds
	 * charSpaceWidth after its width.
	 */
	public int charsWidth(char[] str, int offset, int length) {
		int length2 = offset + length;
		int result = 0;

		for (int i = length2 - 1, index; i >= offset; i--) {
			index = getIndex(str[i]);
			if (index == -1) {
				result += this.spaceWidth;
			} else {
				result += this.charLenght[index] + this.charSpaceWidth;
			}

		}
		return result;
	}

	/**
	 * Same sum over the whole array, so it matches how far drawString advances x.
	 */
	public int stringWidth(char[] str) {
		int result = 0;

		for (int i = str.length - 1, index; i >= 0; i--) {
			index = getIndex(str[i]);
			if (index == -1) {
				result += this.spaceWidth;
			} else {
				result += this.charLenght[index] + this.charSpaceWidth;
			}
		}
		return result;
	}

	public int getHeight() {
		return height;
	}

	public int getBaseLineHeight() {
		return baseLineHeight;
	}

	public void setBaseLineHeight(int height) {
		this.baseLineHeight = height;
	}	
}
