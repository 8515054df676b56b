/*
 * Checks where drawImage places the logo for two anchors. It draws into a transparent 240x320
 * bitmap, then measures the box of non-transparent pixels in the upper and lower parts.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.jewelexplosion.MidpTestRunner;
import sk.minotra.jewelexplosion.Resources;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	@Test
	public void anchorsAreReadAsTheGamesOwnTextCodeReadsThem() {
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).create().get();
		Resources.initGraphicsDirs(240, 320);
		Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
		Image logo = Resources.resImgs[Resources.IMG_INLOGIC_LOGO];
		Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new android.graphics.Canvas(bitmap), 240, 320);

		// 96 is 64 | 32, which centres the logo both ways on (120, 100).
		g.drawImage(logo, 120, 100, 96);
		// BOTTOM | LEFT is 36, which anchorY reads as vertical centre, so the expected top is 250
		// - h/2.
		g.drawImage(logo, 0, 250, Graphics.BOTTOM | Graphics.LEFT);

		int w = logo.getWidth();
		int h = logo.getHeight();
		// The expected box is the whole logo, so the logo's edge rows and columns need drawn
		// pixels. Each drawing must also stay on its own side of row 200.
		assertEquals(new Bounds(120 - w / 2, 100 - h / 2, w, h), Bounds.of(bitmap, 0, 0, 240, 200));
		assertEquals(new Bounds(0, 250 - h / 2, w, h), Bounds.of(bitmap, 0, 200, 240, 120));
	}

	/** The box of the drawn pixels in a part of the bitmap. */
	private static final class Bounds {
		final int x, y, width, height;

		Bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		static Bounds of(Bitmap bitmap, int left, int top, int width, int height) {
			int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
			for (int y = top; y < top + height; y++) {
				for (int x = left; x < left + width; x++) {
					// Any non-zero pixel counts, since the bitmap starts fully transparent.
					if (bitmap.getPixel(x, y) != 0) {
						minX = Math.min(minX, x);
						minY = Math.min(minY, y);
						maxX = Math.max(maxX, x);
						maxY = Math.max(maxY, y);
					}
				}
			}
			return new Bounds(minX, minY, maxX - minX + 1, maxY - minY + 1);
		}

		@Override
		public boolean equals(Object o) {
			Bounds b = (Bounds) o;
			return x == b.x && y == b.y && width == b.width && height == b.height;
		}

		@Override
		public int hashCode() {
			// Consistent with equals, which compares x along with the other fields.
			return x;
		}

		@Override
		public String toString() {
			return x + "," + y + " " + width + "x" + height;
		}
	}
}
