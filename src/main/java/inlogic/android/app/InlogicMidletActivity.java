package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Hosts the MIDlet that the manifest names in the meta-data "MIDlet": creates it, starts it on
 * resume and pauses it on pause, and chooses the canvas size from the sizes it registers.
 */
public class InlogicMidletActivity extends Activity {
	/**
	 * Set in onCreate. Display, Image, Manager, RecordStore and MIDlet read it, so they work only
	 * after an activity has been created.
	 */
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	/**
	 * Read only in onCreate, so it must be set before the activity is created to keep the screen
	 * from staying on.
	 */
	public static boolean bDisableWakeLock = false;
	public static int canvasWidth;
	public static int canvasHeight;

	/**
	 * Keys are "WxH". Insertion order is kept, so when two sizes tie on area the first one
	 * registered wins in chooseCanvasSize.
	 */
	private static final Map<String, int[]> supportedResolutions = new LinkedHashMap<String, int[]>();
	private static final Map<String, int[]> replacementResolutions = new LinkedHashMap<String, int[]>();

	public boolean bScreenLocked = false;
	private MIDlet midlet;

	/**
	 * Restarts the MIDlet on unlock after a resume that found the keyguard locked. Clearing the
	 * flag makes any further unlock broadcast do nothing until the next resume.
	 */
	private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (bScreenLocked) {
				bScreenLocked = false;
				startMidlet();
			}
		}
	};

	public static void addSupportedResolution(int width, int height) {
		supportedResolutions.put(width + "x" + height, new int[] { width, height });
	}

	/**
	 * A display of deviceWidth x deviceHeight pixels uses the canvas size useWidth x useHeight.
	 */
	public static void addReplacementResolution(int deviceWidth, int deviceHeight, int useWidth, int useHeight) {
		replacementResolutions.put(deviceWidth + "x" + deviceHeight, new int[] { useWidth, useHeight });
	}

	/**
	 * The replacement listed for the display size, else that size when it is supported, else the
	 * largest supported size that fits the display and that no replacement replaces, else the
	 * smallest supported size.
	 */
	public static int[] chooseCanvasSize(int displayWidth, int displayHeight) {
		String key = displayWidth + "x" + displayHeight;
		if (replacementResolutions.containsKey(key)) {
			return replacementResolutions.get(key);
		}
		if (supportedResolutions.containsKey(key)) {
			return supportedResolutions.get(key);
		}
		int[] largest = null;
		int[] smallest = null;
		// Example: with 240x320 and 320x480 supported and a 300x400 display, only 240x320 fits, so
		// it is returned. A 200x200 display fits neither and also gets 240x320, the smallest. With
		// no sizes registered the result is null.
		for (Map.Entry<String, int[]> entry : supportedResolutions.entrySet()) {
			int[] size = entry.getValue();
			if (smallest == null || size[0] * size[1] < smallest[0] * smallest[1]) {
				smallest = size;
			}
			// A size that is itself a replaced display size is never chosen by fit, only through
			// its own display key.
			if (size[0] <= displayWidth && size[1] <= displayHeight
					&& !replacementResolutions.containsKey(entry.getKey())
					&& (largest == null || size[0] * size[1] > largest[0] * largest[1])) {
				largest = size;
			}
		}
		return largest != null ? largest : smallest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		try {
			String name = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
					.metaData.getString("MIDlet");
			// The named class needs a no-argument constructor. Any failure, including a missing
			// "MIDlet" entry, ends onCreate with IllegalStateException. The MIDlet constructor
			// runs before the canvas size is set.
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Can't create the MIDlet", e);
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Chosen once per creation from the display's pixel size. The static canvas size is what
		// every Displayable reports.
		int[] size = chooseCanvasSize(metrics.widthPixels, metrics.heightPixels);
		canvasWidth = size[0];
		canvasHeight = size[1];
		if (!bDisableWakeLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MIDlet is started on every resume, even behind the keyguard. The flag only marks
		// that the unlock receiver should start it again.
		bScreenLocked = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
		startMidlet();
	}

	@Override
	protected void onPause() {
		super.onPause();
		midlet.pauseFromActivity();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(unlockReceiver);
		super.onDestroy();
	}

	private void startMidlet() {
		try {
			midlet.resumeFromActivity();
		} catch (MIDletStateChangeException e) {
			// A MIDlet that refuses to start ends the activity.
			finish();
		}
	}
}
