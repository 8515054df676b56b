/*
 * Lists the callbacks every screen gets: showing and hiding, the start and end of an interruption,
 * key and pointer events, per-frame update and painting.
 */
package sk.minotra.jewelexplosion.screen;

import javax.microedition.lcdui.Graphics;

public interface IScreen {
	public void beforeShow();
	public void afterHide();
	public void beforeInteruption();
	public void afterInteruption();
	public void keyPressed(int keyCode);
	public void keyReleased(int keyCode);
	public void paint(Graphics g);
	public void update(long lastRunLenght);
	public void pointerPressed(int x, int y);
	public void pointerDragged(int x, int y);
	public void pointerReleased(int x, int y);
}
