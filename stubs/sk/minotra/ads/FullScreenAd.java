/*
 * Stand-in for the full-screen ad: there is no ad service here, so show() shows nothing.
 */
package sk.minotra.ads;

import android.app.Activity;

public class FullScreenAd {

	public FullScreenAd(Activity activity, String adUnitId) {
	}

	public void show() {
	}
}
