/*
 * Turns MIDP calls into calls on the Android canvas it was built on, keeping one pen color, font
 * and clip for the life of a paint. setClip and drawRegion both restore the canvas state
 * afterwards, so clips and flips do not pile up.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP drawing on an android.graphics.Canvas. Anchors are read as the game's own text code reads
 * them: 2 bottom, 32 vertical centre, 8 right, 64 horizontal centre, else top and left.
 */
public class Graphics {
	public static final int LEFT = 4;
	public static final int TOP = 16;
	/**
	 * BOTTOM shares bit 32 with ANCHOR_VCENTER, so BOTTOM | LEFT centres the image vertically
	 * instead of aligning its bottom.
	 */
	public static final int BOTTOM = 32;

	private static final int ANCHOR_BOTTOM = 2;
	private static final int ANCHOR_RIGHT = 8;
	private static final int ANCHOR_VCENTER = 32;
	private static final int ANCHOR_HCENTER = 64;

	private final Canvas canvas;
	/**
	 * The canvas save count taken at construction; setClip returns to it, so each clip replaces
	 * the last one instead of intersecting with it.
	 */
	private final int baseSave;
	private final Paint paint = new Paint();
	private Font font = Font.getDefaultFont();
	private int clipX, clipY, clipWidth, clipHeight;

	Graphics(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		baseSave = canvas.save();
		reset(width, height);
	}

	/**
	 * Starts a new paint: the whole canvas as the clip, black and the default font.
	 */
	void reset(int width, int height) {
		setClip(0, 0, width, height);
		setColor(0);
		font = Font.getDefaultFont();
	}

	public void setColor(int RGB) {
		// Forces full alpha: 0x00FF00 becomes 0xFF00FF00, so colors never come out transparent.
		paint.setColor(0xFF000000 | RGB);
	}

	public void setColor(int red, int green, int blue) {
		// Each part is expected in 0 to 255; larger values spill into the next part.
		setColor((red << 16) | (green << 8) | blue);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		// The half-pixel shift puts the hairline stroke on pixel centres, so it falls on whole
		// pixels.
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint textPaint = font.paint;
		// The font's Paint is shared, so its color is copied from this pen before each string.
		textPaint.setColor(paint.getColor());
		x = anchorX(x, font.stringWidth(str), anchor);
		y = anchorY(y, font.getHeight(), anchor);
		// Subtracting the negative ascent moves the baseline down, so the top of the text sits at
		// y.
		canvas.drawText(str, x, y - textPaint.ascent(), textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Draws part of an image; transform 0 is none, 1 turns it upside down, 2 mirrors it left to
	 * right (MIDP's TRANS_MIRROR_ROT180 and TRANS_MIRROR).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		int left = anchorX(xDest, width, anchor);
		int top = anchorY(yDest, height, anchor);
		Bitmap bitmap = src.bitmap;
		canvas.save();
		if (transform == 1) {
			// Flips about the destination's horizontal midline: a top of 10 and a height of 20
			// give a pivot at y 20, so the image stays in place upside down.
			canvas.scale(1, -1, left, top + height / 2f);
		} else if (transform == 2) {
			canvas.scale(-1, 1, left + width / 2f, top);
		}
		canvas.drawBitmap(bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(left, top, left + width, top + height), null);
		canvas.restore();
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & ANCHOR_HCENTER) != 0) {
			// Centre wins over right. Odd widths round toward zero, so x 120 with width 15 gives
			// 113.
			return x - width / 2;
		}
		return (anchor & ANCHOR_RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & ANCHOR_VCENTER) != 0) {
			return y - height / 2;
		}
		return (anchor & ANCHOR_BOTTOM) != 0 ? y - height : y;
	}
}
