package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * An immutable image read from the application's assets.
 */
public class Image {
	/**
	 * Static: applies to every image decoded after it is set.
	 */
	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The Bitmap.Config that the next images are decoded with.
	 */
	public static void setImageConfig(Bitmap.Config imageConfig) {
		// Only later createImage calls are affected; existing images keep their config.
		config = imageConfig;
	}

	/**
	 * Reads "/WxH/name.png" as the asset WxH/name.png.
	 */
	public static Image createImage(String name) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		Bitmap bitmap;
		// The first character, the leading "/", is dropped. Example: "/240x320/logo.png" opens the
		// asset 240x320/logo.png. DEFAULT_ACTIVITY must be set.
		try (InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(name.substring(1))) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		// decodeStream gives null for data it cannot decode.
		if (bitmap == null) {
			throw new IOException("Can't decode " + name);
		}
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
