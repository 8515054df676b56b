/*
 * Keeps one antialiased 16-pixel Paint, shared by every use of the default font.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * The system font, measured with Paint's metrics.
 */
public final class Font {
	private static final Font DEFAULT = new Font();

	final Paint paint = new Paint();

	private Font() {
		paint.setAntiAlias(true);
		paint.setTextSize(16);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// ascent is negative, so for example an ascent of -15 and a descent of 4 give 19.
		return metrics.descent - metrics.ascent;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
