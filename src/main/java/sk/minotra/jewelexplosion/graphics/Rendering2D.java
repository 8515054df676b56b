/*
 * Fills a rectangle with a tiled skin, either one image repeated (the 1 methods) or a framed
 * Sprite whose end or corner frames are painted once and whose middle frames repeat (the 3
 * methods). Each method saves the current clip, narrows it to the band being tiled intersected
 * with that clip so repeated tiles never spill past their band, and puts the saved clip back
 * afterwards. The Sprite methods change the sprite's frame and position and leave them at the last
 * piece painted.
 */
package sk.minotra.jewelexplosion.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.util.Rectangle;

public class Rendering2D {

	/**
	 * Frame 0 is the left cap, 1 the repeated middle and 2 the right cap. Example: skin 8 wide,
	 * bounds x=0 width 50: middle tiles at 8, 16, 24, 32 and 40, the last cut at 42, caps at 0 and
	 * 42.
	 */
	public static void paintImageFromSkin3H(Graphics g, Sprite skin, Rectangle bounds) {

		int skinWidth = skin.getWidth();
		skin.setFrame(1);

		int step = bounds.x + skin.getWidth();
		int to = bounds.getRight() - skin.getWidth();

		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		// The middle span between the caps; clipping to it cuts the last tile at the right cap.
		Rectangle r = new Rectangle(step, bounds.y, to - step, skin.getHeight());
		Rectangle intersect = clip.getIntersectsRectangle(r);
		
		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);

			while( step < to ) {

				skin.setPosition(step, bounds.y);
				skin.paint(g);
				step += skinWidth;
			}

			// Caps are painted under the caller's clip, not the narrowed one.
			g.setClip(clip.x, clip.y, clip.width, clip.height);

			skin.setFrame(0);
			skin.setPosition(bounds.x, bounds.y);
			skin.paint(g);

			skin.setFrame(2);
			skin.setPosition(bounds.getRight() - skin.getWidth(), bounds.y);
			skin.paint(g);

			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Vertical form of paintImageFromSkin3H: frame 0 is the top cap, 1 the repeated middle and 2
	 * the bottom cap.
	 */
	public static void paintImageFromSkin3V(Graphics g, Sprite skin, Rectangle bounds) {

		int skinHeight = skin.getHeight();
		skin.setFrame(1);

		int step = bounds.y + skin.getHeight();
		int to = bounds.getBottom() - skin.getHeight();

		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle r = new Rectangle(bounds.x, step, skin.getWidth(), to - step);
		Rectangle intersect = clip.getIntersectsRectangle(r);
		
		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);

			while( step < to ) {

				skin.setPosition(bounds.x, step);
				skin.paint(g);
				step += skinHeight;
			}

			g.setClip(clip.x, clip.y, clip.width, clip.height);

			skin.setFrame(0);
			skin.setPosition(bounds.x, bounds.y);
			skin.paint(g);

			skin.setFrame(2);
			skin.setPosition(bounds.x, bounds.getBottom() - skin.getHeight());
			skin.paint(g);

			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Tiles start at bounds.x so the pattern stays fixed to the rectangle, stop at the visible
	 * right edge and skip tiles that end left of it.
	 */
	public static void paintImageFromSkin1H(Graphics g, Image skin, Rectangle bounds) {

		int skinWidth = skin.getWidth();
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect = clip.getIntersectsRectangle(bounds);

		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
			int step = bounds.x;
			int to = intersect.getRight();

			while( step < to ) {

				if( step + skinWidth >= intersect.x )
					g.drawImage(skin, step, intersect.y, 20);
				step += skinWidth;
			}
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Tiles the image down from bounds.y at bounds.x until the visible bottom edge.
	 */
	public static void paintImageFromSkin1V(Graphics g, Image skin, Rectangle bounds) {

		int skinHeight = skin.getHeight();
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect = clip.getIntersectsRectangle(bounds);

		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
			// Starts at bounds.y, as 1H starts at bounds.x, so tiles stay aligned under any clip.
			int step = bounds.y;
			int to = intersect.getBottom();

			while( step < to ) {

				g.drawImage(skin, bounds.x, step, 20);
				step += skinHeight;
			}
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Uses nine frames: 0, 2, 6 and 8 for corners, 1 and 7 for top and bottom edges, 3 and 5 for
	 * side edges, 4 for the centre. Example: skin 8x8, bounds 40x32 at the origin: top and bottom
	 * tiles at x 8, 16 and 24, side tiles at y 8 and 16, six centre tiles.
	 */
	public static void paintImageFromSkin3HV(Graphics g, Sprite skin, Rectangle bounds) {

		int skinWidth = skin.getWidth();
		int skinHeight = skin.getHeight();
		int stepX = bounds.x + skinWidth;
		int stepY = bounds.y + skinHeight;
		int toHorizontal = bounds.getRight() - skinWidth;
		int toVertical = bounds.getBottom() - skinHeight;
		
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		// A band between the side columns over the full height; one intersect test covers the top
		// and bottom edges.
		Rectangle r = new Rectangle(stepX, bounds.y, bounds.width - (skinWidth * 2), bounds.height);
		Rectangle intersect = clip.getIntersectsRectangle(r);
		
		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);

			while( stepX < toHorizontal ) {

				skin.setFrame(1);
				skin.setPosition(stepX, bounds.y);
				skin.paint(g);
				skin.setFrame(7);
				skin.setPosition(stepX, toVertical);
				skin.paint(g);
				stepX += skinWidth;
			}
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}

		// Each band is tested on its own, so a clip over a side or a corner still paints it.
		r.x = bounds.x;
		r.y = stepY;
		r.width = bounds.width;
		r.height = bounds.height - (skinHeight * 2);
		intersect = clip.getIntersectsRectangle(r);
		
		if(intersect != null) {
			
			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
			
			while( stepY < toVertical ) {

				skin.setFrame(3);
				skin.setPosition(bounds.x, stepY);
				skin.paint(g);
				skin.setFrame(5);
				skin.setPosition(toHorizontal, stepY);
				skin.paint(g);
				stepY += skinHeight;
			}
			
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}

		// Corners are painted under the caller's clip with no intersect test.
		skin.setFrame(0);
		skin.setPosition(bounds.x, bounds.y);
		skin.paint(g);

		skin.setFrame(2);
		skin.setPosition(bounds.getRight() - skinWidth, bounds.y);
		skin.paint(g);
		skin.setFrame(6);
		skin.setPosition(bounds.x, bounds.getBottom() - skinHeight);
		skin.paint(g);
		skin.setFrame(8);
		skin.setPosition(bounds.getRight() - skinWidth, bounds.getBottom() - skinHeight);
		skin.paint(g);
		
		// The inner area; the nested loops fill it column by column, resetting stepY at each new
		// column.
		r.x = bounds.x + skinWidth;
		r.y = bounds.y + skinHeight;
		r.width = bounds.width - (skinWidth * 2);
		r.height = bounds.height - (skinHeight * 2);
		intersect = clip.getIntersectsRectangle(r);
		
		if(intersect != null) {
			
			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
			int count = 0;
			stepX = bounds.x + skinWidth;
			stepY = bounds.y + skinHeight;
			
			while( stepX < toHorizontal ) {
				while( stepY < toVertical ) {

					count++;
					skin.setFrame(4);
					skin.setPosition(stepX, stepY);
					skin.paint(g);
					stepY += skinHeight;
				}
				stepX += skinWidth;
				stepY = bounds.y + skinHeight;
			}
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Tiles row by row from the top-left corner of bounds up to the visible right and bottom
	 * edges, skipping tiles that end left of or above the clip.
	 */
	public static void paintImageFromSkin1HV(Graphics g, Image skin, Rectangle bounds) {

		int skinWidth = skin.getWidth();
		int skinHeight = skin.getHeight();

		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect = clip.getIntersectsRectangle(bounds);
		
		if(intersect != null) {

			g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
			int stepX = bounds.x;
			int stepY = bounds.y;
			int toHorizontal = intersect.getRight();
			int toVertical = intersect.getBottom();
			
			while( stepY < toVertical ) {

				while( stepX < toHorizontal ) {

					if( stepX + skinWidth >= intersect.x && stepY + skinHeight >= intersect.y )
						g.drawImage(skin, stepX, stepY, 20);
					stepX += skinWidth;
				}
				stepY += skinHeight;
				stepX = bounds.x;
			}
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}
}
