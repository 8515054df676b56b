/*
 * Stand-in for the floating in-game button: an image button showing the drawable, laid over the
 * activity at the gravity and hidden, since nothing in the game shows it.
 */
package com.software.shell.fab;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class InGameButton {

	public InGameButton(final Activity activity, int drawableResId, final int gravity) {
		final ImageButton button = new ImageButton(activity);
		button.setImageResource(drawableResId);
		button.setVisibility(View.GONE);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
			}
		});
	}
}
