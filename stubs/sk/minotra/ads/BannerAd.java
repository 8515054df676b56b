/*
 * Stand-in for the ad banner: there is no ad service here. It lays a plain banner with the word AD
 * over the activity; the game calls it from its own thread, so the view work goes to the UI thread.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAd {
	private static final int HEIGHT_DP = 50;

	private final Activity activity;
	private final TextView adView;
	private volatile boolean visible;

	public BannerAd(Activity activity, String adUnitId, final int gravity, View.OnClickListener listener) {
		this.activity = activity;
		adView = new TextView(activity);
		adView.setText("AD");
		adView.setGravity(Gravity.CENTER);
		adView.setTextColor(Color.BLACK);
		adView.setBackgroundColor(Color.LTGRAY);
		adView.setVisibility(View.GONE);
		adView.setOnClickListener(listener);
		final int height = (int) (HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				BannerAd.this.activity.addContentView(adView,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
			}
		});
	}

	public boolean isVisible() {
		return visible;
	}

	public void forceShowAd() {
		if (!visible) {
			visible = true;
			setVisibility(View.VISIBLE);
		}
	}

	public void hideAd() {
		if (visible) {
			visible = false;
			setVisibility(View.GONE);
		}
	}

	public void closeAd() {
		hideAd();
	}

	public View getAdView() {
		return adView;
	}

	public int getRealDisplayHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	private void setVisibility(final int visibility) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}
}
