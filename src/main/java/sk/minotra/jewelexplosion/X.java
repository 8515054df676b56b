/*
 * Acts as the MIDlet entry point: the constructor reads the persisted message-sent flag, stores
 * itself in a static singleton, sets device flags from the Android package name and registers
 * screen resolutions with the activity bridge. startApp builds the shared MainCanvas on its first
 * call and on later calls only re-notifies it, then shows it and starts the game. pauseApp and
 * quitApp assume that the canvas and the singleton already exist. saveTracker and loadTracker
 * persist the flag held in PowV2c2mTracker.sentMessages through one RMSObjects slot.
 */
package sk.minotra.jewelexplosion;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import sk.minotra.jewelexplosion.powV2.PowV2c2mTracker;

public class X extends MIDlet {
	/**
	 * Assigned in the constructor, so quitApp works only after an instance has been created.
	 */
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;
	/**
	 * True when the package name contains ".nook"; that case also disables the wake lock.
	 */
	public static boolean NOOK_DEV = false;
	public static boolean KINDLE_DEV = false;
	private boolean sentMessages = false;
	
	public X(){
		// Read before anything else; when no tracker record exists yet, this is whatever
		// PowV2c2mTracker.sentMessages already holds.
		sentMessages = loadTracker();
		singleton = this;
		// Both tests are substring checks, so a package name holding both ".nook" and ".kindle"
		// sets both flags.
		if( InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") ){
			InlogicMidletActivity.bDisableWakeLock = true;
			NOOK_DEV = true;
		}
		if( InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") ){
			KINDLE_DEV = true;
		}
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		InlogicMidletActivity.addSupportedResolution(540, 960);
		InlogicMidletActivity.addSupportedResolution(720, 1280);
		InlogicMidletActivity.addSupportedResolution(1080, 1776);
		InlogicMidletActivity.addSupportedResolution(1080, 1920);
		// Each call pairs the first width and height with the second as its replacement; every
		// target appears in the supported list above, and 540x960, 720x1280, 1080x1776 and
		// 1080x1920 are both supported and replaced.
		InlogicMidletActivity.addReplacementResolution(540, 960, 480, 854);
		InlogicMidletActivity.addReplacementResolution(600, 1024, 480, 854);
		InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 854);
		InlogicMidletActivity.addReplacementResolution(768, 1024, 480, 854);
		InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
		InlogicMidletActivity.addReplacementResolution(720, 1280, 540, 960);
		InlogicMidletActivity.addReplacementResolution(900, 1440, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1080, 1776, 540, 960);
		InlogicMidletActivity.addReplacementResolution(1080, 1920, 540, 960);
		InlogicMidletActivity.addReplacementResolution(1200, 1920, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1280, 1836, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1280, 1920, 480, 800);
		InlogicMidletActivity.addReplacementResolution(1440, 2560, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1536, 1952, 480, 640);
		InlogicMidletActivity.addReplacementResolution(1536, 2048, 480, 640);
		InlogicMidletActivity.addReplacementResolution(1600, 2464, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1600, 2560, 480, 800);
	}
	
	/**
	 * The flag is written to the static field before save() in both branches, so the stored record
	 * carries the new value; a missing record is created first.
	 */
	public static void saveTracker(boolean sent)
	{
		RMSObjects.createRMSConnect(RMSObjects.RMS_C2M_TRACKER);
		if( RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].isExist() )
		{
			PowV2c2mTracker.sentMessages = sent;
			RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].save();
		} else
		{
			RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].create();			
			PowV2c2mTracker.sentMessages = sent;
			RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].save();
		}
	}
	
	/**
	 * When the record exists and load() fails, it is recreated holding false, saved and read back,
	 * so the method returns false rather than a half-read value.
	 */
	public static boolean loadTracker()
	{
		RMSObjects.createRMSConnect(RMSObjects.RMS_C2M_TRACKER);
		if( RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].isExist() )
		{
			if( RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].load() == false )
			{
				RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].create();	
				PowV2c2mTracker.sentMessages = false;
				RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].save();
				RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].load();
			}else
				RMSObjects.rmsConnects[RMSObjects.RMS_C2M_TRACKER].load();
		}		
		return PowV2c2mTracker.sentMessages;
	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		// mainCanvas is static and survives pause and resume, so it is built on the first start
		// only and later starts just call showNotify.
		if( mainCanvas == null ) {
			mainCanvas = new MainCanvas();
		} else {
			mainCanvas.showNotify();
		}
		
		Display.getDisplay(this).setCurrent(mainCanvas);
		// Runs on every start, including a resume after pauseApp.
		mainCanvas.startGame();
	}
	@Override
	protected void pauseApp() {
		// Needs a prior startApp; before it mainCanvas is still null.
		mainCanvas.hideNotify();
	}
	@Override
	public void destroyApp(boolean unconditional){
	}
	
	
	 /**
	  * Any exception from platformRequest is dropped, so the caller gets no sign that the link
	  * failed to open.
	  */
	 public void requestLink(String link){
	        try{
	        	platformRequest(link);
	        }catch(Exception e){
	        }
	    }

	 /**
	  * Stops the music, then runs destroyApp and finally notifyDestroyed to end the MIDlet.
	  */
	 public static void quitApp() {
			MainCanvas.soundManager.Stop();
			singleton.destroyApp(true);
			singleton.notifyDestroyed();
	}
}
