/*
 * Runs the start-up sequence as a screen driven by the canvas. It shows a timed company-logo
 * stage, then a timed splash-image stage, then switches to the menu; a music question stage
 * instead waits for a soft key. update counts down the current stage's remaining time and calls
 * nextMode when it runs out, and key releases can call nextMode early. Touch events are turned
 * into key events on the canvas, so they reach keyReleased by the same path as real keys. Each
 * stage loads its image on entry and frees it on leaving.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.Settings;
import sk.minotra.jewelexplosion.SoundSettings;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.util.Keys;

public class ScreenSplash implements IScreen {
	private MainCanvas mainCanvas;

	private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
	private static final int MODE_COMPANY_LOGO = 1;
	private static final int MODE_SPLASH = 2;
	
	/**
	 * Length of each timed stage in milliseconds, the same unit that update subtracts.
	 */
	private static final int MODE_TIME = 3000;
	
	/**
	 * Milliseconds left in the current timed stage; it can drop below zero by part of a tick.
	 */
	private long modeDelay;

	
	/**
	 * Starting value only; beforeShow overwrites it with the logo stage.
	 */
	private int mode = MODE_ENABLE_MUSIC_QUESTION;
	
	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		SoundSettings.load();
	}

	public void beforeShow() {
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
		modeDelay = MODE_TIME;
		mode = MODE_COMPANY_LOGO;
		
		// Applies the stored sound choice (1 means on) to the shared sound manager.
		if(SoundSettings.load() == 1){
			MainCanvas.soundManager.SetSoundOn(true);
		}else{
			MainCanvas.soundManager.SetSoundOn(false);
		}
		Resources.loadText(Resources.TEXT_MAIN);
		
		
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
	}

	public void afterHide() {
	}

	/**
	 * Holds the remaining stage time across an interruption.
	 */
	long pokus = 0;
	
	public void beforeInteruption() {
		// Saving and restoring the countdown lets the stage resume with the time it had left.
		// Clearing keys stops a key held when the interruption began from acting afterwards.
		pokus = modeDelay;
		Keys.resetAllPressedKeysAndActions();
	}

	public void afterInteruption() {
		modeDelay = pokus;
		Keys.resetAllPressedKeysAndActions();
	}

	public void update(long millis) {
		switch (mode) {
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			// A stage ends one tick after the count reaches zero or less. With 50 ms ticks, 60
			// ticks bring 3000 to 0 and the 61st calls nextMode. The question stage is not timed
			// and waits for keyReleased.
			if (modeDelay > 0L) {
				modeDelay -= millis;
			} else {
				nextMode();
			}
			break;
		}
	}

	private void nextMode() {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
			modeDelay = MODE_TIME;
			mode = MODE_COMPANY_LOGO;
			// repaint followed by serviceRepaints paints the new stage at once instead of at the
			// next frame.
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			break;
		case MODE_COMPANY_LOGO:
			// The logo is freed before the splash image is loaded, so the two are not held
			// together.
			Resources.freeImage(Resources.IMG_INLOGIC_LOGO);
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			Resources.loadImage(Resources.IMG_SPLASH);
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			Image image = Resources.resImgs[Resources.IMG_SPLASH];
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			modeDelay = MODE_TIME;
			mode = MODE_SPLASH;
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			break;
		case MODE_SPLASH:
			Resources.freeImage(Resources.IMG_SPLASH);
			// Reads the stored choice again, so the menu starts with the saved setting.
			if(SoundSettings.load() == 1){
				MainCanvas.soundManager.SetSoundOn(true);
			}else{
				MainCanvas.soundManager.SetSoundOn(false);
			}
			// While the canvas is interrupted the sound is stopped; otherwise menu music starts
			// only when sound is on.
			if(mainCanvas.interuptionIn){
		    	MainCanvas.soundManager.Stop();
		    }else if(MainCanvas.soundManager.IsSoundOn()){
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
			
			// Builds the menu screen with COMP_ID_NONE and hands it to the canvas.
			mainCanvas.changeLastActiveScreen(new ScreenMenu( mainCanvas,ScreenMenu.COMP_ID_NONE));
			
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			break;
		}
	}

	public void paint(Graphics g) {
		switch (mode) {
		case MODE_COMPANY_LOGO:
			   // The clip is reset to the whole screen so that the background fill covers all of
			   // it before the logo is drawn at the centre.
			   g.setClip(0, 0, MainCanvas.WIDTH,MainCanvas.HEIGHT); 
		       g.setColor(15, 60, 130);
		       g.fillRect(0, 0, MainCanvas.WIDTH,MainCanvas.HEIGHT);
		       g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2,96);
			break;
		case MODE_SPLASH:
			g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0,
					20);
			break;
		case MODE_ENABLE_MUSIC_QUESTION:
			g.setColor(0xFFFFFF);
			g.setFont(Font.getDefaultFont());

			// The question is drawn at the screen centre, and the yes and no labels at the
			// bottom-left and bottom-right corners, matching the left and right soft keys handled
			// in keyReleased.
			g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC), MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 80);
			g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_YES), 0, MainCanvas.HEIGHT,6);
			g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_NO), MainCanvas.WIDTH, MainCanvas.HEIGHT,10);
			
		}
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			// The left soft key turns music on and the right one turns it off, in both Settings
			// and the sound manager, then moves on. Other keys are ignored here.
			if (Keys.isFKLeftCode(keyCode)) {
				Settings.musicOn = true;
				MainCanvas.soundManager.SetSoundOn(true);
				nextMode();
			}else if (Keys.isFKRightCode(keyCode)) {
				Settings.musicOn = false;
				MainCanvas.soundManager.SetSoundOn(false);
				nextMode();
			}
			break;
		case MODE_COMPANY_LOGO:
			// In the timed stages the fire action skips the rest of the wait.
			if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
				nextMode();
			}
			break;
		case MODE_SPLASH:
			if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
				nextMode();
			}
			break;
		}
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
            // The screen halves map to the two soft keys. A touch exactly on the middle column,
            // e.g. x = 120 on a 240-wide screen, sends the NUM4 code instead.
            if(x<MainCanvas.WIDTH/2){
            	mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
            }else if(x>MainCanvas.WIDTH/2){
            	mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
            }else{
            	mainCanvas.keyPressed(Keys.KEY_NUM4_CODE);
            }
			break;
		case MODE_COMPANY_LOGO:
			// Presses are only forwarded as key codes; the stage reacts on release, in
			// keyReleased, if the code generates the fire action.
			mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
			break;
		case MODE_SPLASH:
			mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
			break;
		default:
			mainCanvas.keyPressed(Keys.KEY_NUM4_CODE);
		}
	}

	public void pointerReleased(int x, int y) {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			 if(x<MainCanvas.WIDTH/2){
	            	mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
	            }else if(x>MainCanvas.WIDTH/2){
	            	mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
	            }else{
	            	mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
	            }
			break;
		case MODE_COMPANY_LOGO:
			// NUM5 is released only when Keys still reports it pressed; otherwise NUM4 is
			// released.
			if(Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
				mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			else
				mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
			// falls through to the splash handling
		case MODE_SPLASH:
			if(Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
				mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			else
				mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
			break;
		default:
			mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
			break;
		}
	}
}
