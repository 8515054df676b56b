package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Something that Display can show; its size is the canvas size that the activity chose.
 */
public abstract class Displayable {

	/**
	 * Every Displayable shares the canvas size chosen in the activity's onCreate.
	 */
	public int getWidth() {
		return InlogicMidletActivity.canvasWidth;
	}

	public int getHeight() {
		return InlogicMidletActivity.canvasHeight;
	}

	abstract View createView(Context context);
}
