/*
 * Plays two kinds of audio: music through MIDP Players indexed by position in the list given to
 * LoadPlayList, and short effects through one shared Android SoundPool keyed by asset file name.
 * The on/off flags, the effect map and the pool are static, so every SoundManager instance shares
 * the same settings and effects, while the Player arrays belong to each instance. Play, Stop and
 * pauseAll do nothing until LoadPlayList has run. Effects can be preloaded with LoadSfxList or are
 * loaded on first use by playSfx.
 */
package sk.minotra.jewelexplosion.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundManager {

	/**
	 * Checked by Play only; Stop and pauseAll act whatever its value.
	 */
	public static boolean	bMusicOn	= true;
	public static boolean	bSoundsOn	= true;

	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
	/**
	 * Plays at most 10 effects at once, on the music stream.
	 */
	static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

	private Player[]		apPlayers	= null;
	private boolean[]		abPaused	= null;

	/**
	 * The position of each name in asSoundFiles becomes its ID for Play; names not ending in wav,
	 * mid or mp3, and files that fail to open, leave a null slot that Play skips.
	 */
	public void LoadPlayList(String[] asSoundFiles) {
		apPlayers = null;
		System.gc();
		apPlayers = new Player[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for (int i = 0; i < asSoundFiles.length; i++) {
			abPaused[i] = false;
			if( asSoundFiles[i].endsWith("wav")||
				asSoundFiles[i].endsWith("mid")||
				asSoundFiles[i].endsWith("mp3") ) {
				try {	
					apPlayers[i] = Manager.createPlayer(asSoundFiles[i]);
				} catch(IOException e)  {					
					apPlayers[i] = null;
					e.printStackTrace();
				} catch(MediaException e) {
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
		
	}

	public void Stop() {
		
			if (apPlayers != null) {
				for (int i = 0; i < apPlayers.length; i++) {
					// state 4: player is currently playing
					if (apPlayers[i] != null && apPlayers[i].getState() == 4){
						try {
							apPlayers[i].stop();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
				}
			}
	}
	
	/**
	 * Marks in abPaused each player it actually stopped; Play clears the mark when that player
	 * starts again.
	 */
	public void pauseAll(){
			if (apPlayers != null) {			
				for (int i = 0; i < apPlayers.length; i++) {
					if (apPlayers[i] != null && apPlayers[i].getState() == 4){
						abPaused[i] = true;
						try {
							apPlayers[i].stop();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
				}
			}
	}
	
	public boolean IsSoundOn() {
		return bSoundsOn;
	}
	public boolean IsMusicOn() {
		return bMusicOn;
	}

	public void SetSoundOn(boolean bSoundOn) {
		bSoundsOn = bSoundOn;
	}
	public void SetMusicOn(boolean musicOn) {
		bMusicOn = musicOn;
	}
	
	/**
	 * iSoundID indexes the array given to LoadPlayList, and an index outside it throws before the
	 * try is reached; each call rewinds to the start, sets the loop count and prefetches before
	 * starting.
	 */
	public void Play(int iSoundID, int iLoops) 
    {
        if( !bMusicOn || apPlayers == null ) {
            return;
        }

        if( apPlayers[iSoundID] != null ) {
            try {
            	apPlayers[iSoundID].setMediaTime(0);
            	apPlayers[iSoundID].setLoopCount(iLoops);
            	apPlayers[iSoundID].prefetch();
                apPlayers[iSoundID].start();
                abPaused[iSoundID] = false;
            } catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
    }

	/**
	 * Clears the map and loads each file into the pool; a file that fails is logged and left out,
	 * so playSfx tries to load it again on first use.
	 */
	public static void LoadSfxList(String[] asSoundFiles) {
		mapSfxPlayers.clear();
		
		for( int i=0; i<asSoundFiles.length; i++ ){
			try {
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(asSoundFiles[i]);
				Integer pID = pSoundPool.load(pAFD, 1);
				mapSfxPlayers.put(asSoundFiles[i], pID);
				pAFD.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void playSfx(String strFileName){
		playSfx(strFileName, 1.f);
	}

    /**
     * A name not yet in the map is loaded and cached here; if that fails pID stays null, nothing
     * plays and the next call retries. Plays at full volume on both channels, priority 1, no loop,
     * at rate fRate.
     */
    public static void playSfx(String strFileName, float fRate){
    	if( bSoundsOn ){
	    	Integer pID = null;
	    	if( mapSfxPlayers.containsKey(strFileName) )
	    		pID = mapSfxPlayers.get(strFileName);
	    	else{
	    		try {
	    			AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
	    			pID = pSoundPool.load(pAFD, 1);
					mapSfxPlayers.put(strFileName, pID);
					pAFD.close();
	    		} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
	    	if( pID != null )
				pSoundPool.play(pID, 1.f, 1.f, 1, 0, fRate);
    	}
	}

}
