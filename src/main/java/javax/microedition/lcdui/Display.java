/*
 * Keeps one shared Display, whatever MIDlet is passed. setCurrent swaps the content view of the
 * activity in InlogicMidletActivity.DEFAULT_ACTIVITY and asks a Canvas to repaint.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

/**
 * Shows one Displayable at a time under the activity's other views.
 */
public class Display {
	private static final Display DISPLAY = new Display();

	private Displayable current;
	private View currentView;

	public static Display getDisplay(MIDlet m) {
		return DISPLAY;
	}

	public void setCurrent(Displayable nextDisplayable) {
		Activity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		// A new view is built when the displayable changes or the activity was recreated, since
		// the old view still belongs to the old activity.
		if (nextDisplayable != current || currentView.getContext() != activity) {
			if (currentView != null && currentView.getParent() != null) {
				((ViewGroup) currentView.getParent()).removeView(currentView);
			}
			current = nextDisplayable;
			currentView = nextDisplayable.createView(activity);
			ViewGroup content = activity.findViewById(android.R.id.content);
			// Index 0 puts the view beneath views that were added earlier.
			content.addView(currentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			currentView.requestFocus();
		}
		// A repaint is asked even when the same Canvas is set again.
		if (current instanceof Canvas) {
			((Canvas) current).repaint();
		}
	}
}
