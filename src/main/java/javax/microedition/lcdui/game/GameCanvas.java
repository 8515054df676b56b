/*
 * A game canvas that ignores its flag and paints nothing unless a subclass overrides paint.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends Canvas {

	protected GameCanvas(boolean suppressKeyEvents) {
	}

	public void paint(Graphics g) {
	}
}
