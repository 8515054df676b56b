/*
 * Draws one frame of a sheet image at the layer position through Graphics.drawRegion, passing its
 * transform along.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames are cut row by row from the image; the reference pixel is the frame's top left.
 */
public class Sprite extends Layer {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;

	private final Image image;
	private final int columns;
	private int frame;
	private int transform;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("Frame size does not divide the image");
		}
		this.image = image;
		// A 96x64 sheet with 32x32 frames gives 3 columns, so frame 4 is cut at (32, 32).
		this.columns = image.getWidth() / frameWidth;
		width = frameWidth;
		height = frameHeight;
	}

	public void setFrame(int sequenceIndex) {
		frame = sequenceIndex;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x, y);
	}

	public final void paint(Graphics g) {
		// TOP | LEFT is 20, which sets none of the centre, right or bottom bits, so x and y are
		// the frame's top left.
		g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height,
				transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
