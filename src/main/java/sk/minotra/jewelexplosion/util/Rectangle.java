package sk.minotra.jewelexplosion.util;

/**
 * Integer rectangle with public fields; contains is half-open, [x, x + width) by [y, y + height).
 */
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		// Integer division rounds down. Example: x 0 and width 5 give 2.
		return x + width / 2;
	}

	public int getCenterY() {
		return y + height / 2;
	}

	/**
	 * Example: (0, 0, 10, 10) contains (9, 9) but not (10, 0).
	 */
	public boolean contains(int px, int py) {
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	/**
	 * The overlap of both rectangles, or null when they do not overlap.
	 */
	public Rectangle getIntersectsRectangle(Rectangle other) {
		int left = Math.max(x, other.x);
		int top = Math.max(y, other.y);
		int right = Math.min(getRight(), other.getRight());
		int bottom = Math.min(getBottom(), other.getBottom());
		// Rectangles that only touch do not overlap. Example: (0, 0, 10, 10) and (10, 0, 5, 5)
		// give left 10 and right 10, so null.
		if (right <= left || bottom <= top) {
			return null;
		}
		return new Rectangle(left, top, right - left, bottom - top);
	}
}
