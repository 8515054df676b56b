package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A canvas painted into an off-screen bitmap of the canvas size on the UI thread; its view shows
 * that bitmap scaled to fill itself. Android key codes arrive as they are, but BACK and MENU come
 * as the soft keys -7 and -6; touches arrive in canvas pixels.
 */
public abstract class Canvas extends Displayable {
	private static final int SOFT_KEY_LEFT = -6;
	private static final int SOFT_KEY_RIGHT = -7;
	/**
	 * Milliseconds that serviceRepaints waits off the UI thread.
	 */
	private static final long SERVICE_REPAINTS_WAIT = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Object paintLock = new Object();
	/**
	 * Guarded by paintLock. It is true from repaint until paintNow starts, so repeated repaint
	 * calls post one paint.
	 */
	private boolean paintAsked;
	private Bitmap buffer;
	private Graphics graphics;
	private View view;

	private final Runnable paintTask = new Runnable() {
		public void run() {
			paintNow();
		}
	};

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * The D-pad codes 19 to 23 (up, down, left, right, centre) come back as they are, others give 0.
	 */
	public int getGameAction(int keyCode) {
		return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER ? keyCode : 0;
	}

	/**
	 * Callable from any thread. Further calls before the paint runs do nothing.
	 */
	public final void repaint() {
		synchronized (paintLock) {
			if (paintAsked) {
				return;
			}
			paintAsked = true;
		}
		handler.post(paintTask);
	}

	/**
	 * Returns once the asked paints are done; the UI thread paints at once, another thread waits
	 * for it a second at most, since a hidden activity paints nothing.
	 */
	public final void serviceRepaints() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			boolean asked;
			synchronized (paintLock) {
				asked = paintAsked;
			}
			if (asked) {
				// Drop the posted task so this paint is not done a second time.
				handler.removeCallbacks(paintTask);
				paintNow();
			}
			return;
		}
		long end = System.currentTimeMillis() + SERVICE_REPAINTS_WAIT;
		synchronized (paintLock) {
			long left;
			// Loops because wait can return early or spuriously. It ends when paintNow has cleared
			// the flag, when the time runs out, or on an interrupt.
			while (paintAsked && (left = end - System.currentTimeMillis()) > 0) {
				try {
					paintLock.wait(left);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void paintNow() {
		synchronized (paintLock) {
			// Cleared before painting, so a repaint asked during paint posts another paint.
			paintAsked = false;
		}
		if (buffer == null) {
			// Sized once, at the first paint, from the canvas size at that moment.
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			graphics = new Graphics(new android.graphics.Canvas(buffer), getWidth(), getHeight());
		}
		graphics.reset(getWidth(), getHeight());
		paint(graphics);
		synchronized (paintLock) {
			// Wakes threads waiting in serviceRepaints.
			paintLock.notifyAll();
		}
		// The view is null until Display has asked for it.
		if (view != null) {
			view.invalidate();
		}
	}

	View createView(Context context) {
		view = new CanvasView(context);
		return view;
	}

	private static int keyCode(int androidKeyCode) {
		if (androidKeyCode == KeyEvent.KEYCODE_BACK) {
			// BACK becomes the right soft key and MENU the left one. All other codes pass
			// unchanged.
			return SOFT_KEY_RIGHT;
		}
		return androidKeyCode == KeyEvent.KEYCODE_MENU ? SOFT_KEY_LEFT : androidKeyCode;
	}

	private class CanvasView extends View {
		/**
		 * Bitmap filtering smooths the scaling of the buffer to the view size.
		 */
		private final Paint scalePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			if (buffer != null) {
				// The whole buffer is stretched to the view, so width and height scale separately.
				canvas.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), scalePaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// View pixels to canvas pixels. Example: a 480x640 view over a 240x320 canvas maps a
			// touch at (100, 300) to (50, 150).
			int x = (int) (event.getX() * Canvas.this.getWidth() / getWidth());
			int y = (int) (event.getY() * Canvas.this.getHeight() / getHeight());
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				break;
			}
			// Returning true keeps the MOVE and UP events of the gesture coming. Other actions are
			// ignored.
			return true;
		}

		@Override
		public boolean onKeyDown(int code, KeyEvent event) {
			// Volume keys go to the system so they still change the volume.
			if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return super.onKeyDown(code, event);
			}
			// Auto-repeat events are dropped, giving one keyPressed per press.
			if (event.getRepeatCount() == 0) {
				keyPressed(keyCode(code));
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int code, KeyEvent event) {
			if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return super.onKeyUp(code, event);
			}
			keyReleased(keyCode(code));
			return true;
		}
	}
}
