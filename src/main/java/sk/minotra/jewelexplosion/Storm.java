/*
 * Draws a jagged lightning chain across board cells: points holds cell ids in order, reset starts
 * a chain at one cell, addPoint appends the next, and paint draws one jittered bolt between each
 * pair of neighbouring points. Cell ids number an 8-column board row by row.
 */
package sk.minotra.jewelexplosion;

import javax.microedition.lcdui.Graphics;

import sk.minotra.jewelexplosion.util.RandomNum;
import sk.minotra.jewelexplosion.util.Rectangle;

public class Storm {
	public static int points[] = new int[64]; // one entry per cell of the 8x8 board, -1 marks the end


	/**
	 * Returns the index of the last stored point, which is the number of bolts paint draws; e.g.
	 * points 5, 13, 21 then -1 give 2.
	 */
	public static int getCount() {
		int last = 0;
		for (int i = 0; i < points.length; i++) {
			if (points[i] == -1) {
				last = i - 1;
				break;
			}
		}

		return last;
	}

	/**
	 * Must run before addPoint, since the array starts as zeros and addPoint appends at the first
	 * -1.
	 */
	public static void reset(int startPoint) {
		points[0] = startPoint;
		for (int i = 1; i < points.length; i++) {
			points[i] = -1;
		}
	}

	public static void addPoint(int point) {
		int last = 0;
		for (int i = 0; i < points.length; i++) {
			if (points[i] != -1) {
				last = i + 1;
			} else {
				break;
			}
		}
		points[last] = point;
	}

	public static void paint(Graphics g, Rectangle bg) {
		for (int i = 1; i < points.length; i++) {
			if (points[i] != -1) {
				paintOne(g, points[i - 1], points[i], bg);
			} else {
				break;
			}
		}
	}

	static private void paintOne(Graphics g, int arc1Id, int arc2Id, Rectangle bg) {
		// Cell id to pixel centre: id 10 is column 2, row 1, so its centre lies two and a half
		// blocks right of bg.x and one and a half down from bg.y.
		int arc1X = bg.x + (arc1Id % 8) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2;
		int arc1Y = bg.y + (arc1Id / 8) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2;

		int arc2X = bg.x + (arc2Id % 8) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2;
		int arc2Y = bg.y + (arc2Id / 8) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2;

		int defaultSkip = Jewel.BLOCKSIZE >> 1;
		int halfJewel = Jewel.BLOCKSIZE >> 2;
		int color = 0xe6e3;

		int last_x = arc2X;
		int last_y = arc2Y;
		int dx = arc2X - arc1X;
		int dy = arc2Y - arc1Y;
		int Length;

		// Length is the larger axis distance, so the walk below moves one pixel per step along
		// that axis.
		if (Math.abs(dx) > Math.abs(dy)) {
			Length = Math.abs(dx);
		}else {
			Length = Math.abs(dy);
		}

		int skip_count = RandomNum.getRandomUInt(defaultSkip);
		int x_inc, y_inc;
		if (Length != 0) {
			// Fixed point with 8 fraction bits: dx 30 over Length 40 gives 30*256/40 = 192, i.e.
			// 0.75 pixel per step.
			x_inc = (dx << 8 << 8) / (Length << 8);
			y_inc = (dy << 8 << 8) / (Length << 8);
		}else {
			x_inc = y_inc = 0;
		}
		int xx = arc1X << 8;
		int yy = arc1Y << 8;

		for (int j = 1; j <= Length; j++) {
			xx += x_inc;
			yy += y_inc;
			// After a random number of steps a segment is drawn from the previous bend to the
			// current position plus an offset from getRandomInt(halfJewel), and that point becomes
			// the next bend.
			if (skip_count > 0) {
				skip_count--;
			}else {
				skip_count = RandomNum.getRandomUInt(defaultSkip);
				arc2X = (xx >> 8) + RandomNum.getRandomInt(halfJewel);
				arc2Y = (yy >> 8) + RandomNum.getRandomInt(halfJewel);
				g.setColor(color);
				g.drawLine(arc1X, arc1Y, arc2X, arc2Y);
				arc1X = arc2X;
				arc1Y = arc2Y;
			}
			// The last step joins the final bend to the exact cell centre, so consecutive bolts
			// meet; with Length 0, the same cell twice, nothing is drawn.
			if (j == Length) {
				g.drawLine(arc1X, arc1Y, last_x, last_y);
			}
		}

	}

}
