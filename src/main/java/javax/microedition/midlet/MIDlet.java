package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

/**
 * A MIDlet hosted by InlogicMidletActivity, which starts and pauses it with the activity.
 */
public abstract class MIDlet {
	/**
	 * The most recently constructed MIDlet, set in the constructor.
	 */
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** Called by the hosting activity when it resumes. */
	public final void resumeFromActivity() throws MIDletStateChangeException {
		startApp();
	}

	/** Called by the hosting activity when it pauses. */
	public final void pauseFromActivity() {
		pauseApp();
	}

	public Activity getActivity() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	/**
	 * "locale" gives the device's two-letter language code, "MIDlet-Name" and "MIDlet-Version" the
	 * application's label and version name; other keys give null.
	 */
	public final String getAppProperty(String key) {
		Activity activity = getActivity();
		if ("locale".equals(key)) {
			// The first of the device's locales.
			return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
		}
		if ("MIDlet-Name".equals(key)) {
			return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		}
		if ("MIDlet-Version".equals(key)) {
			try {
				// The version name of the application's own package. The lookup exception gives
				// null.
				return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return null;
	}

	public final void notifyDestroyed() {
		getActivity().finish();
	}

	public final boolean platformRequest(String URL) {
		// Throws ActivityNotFoundException when no application handles the URI.
		getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		// False: the MIDlet need not exit for the request to be served.
		return false;
	}
}
