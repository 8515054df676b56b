/*
 * Holds the position and frame size of a drawable layer; the fields are package-visible, so Sprite
 * sets width and height directly.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;

public abstract class Layer {
	int x;
	int y;
	int width;
	int height;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public abstract void paint(Graphics g);
}
