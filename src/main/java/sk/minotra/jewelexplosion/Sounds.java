/*
 * Index constants for the two file tables: MUSIC_* pick entries of GAME_MUSIC_FILES (9 files, 0 to
 * 8), which the canvas loads as a playlist, and SOUND_* pick entries of GAME_SOUND_FILES (8 files,
 * 0 to 7), loaded as effects.
 */
package sk.minotra.jewelexplosion;

public class Sounds {
    public static int  played = 0;

    public static int MUSIC_MENU    = 0;
    public static int MUSIC_GAME    = 1;
    public static int MUSIC_OVER    = 2;
    public static int MUSIC_WIN     = 3;
    public static int MUSIC_TAP     = 4;
    public static int MUSIC_TAP2    = 5;
    public static int MUSIC_EXPLODE = 6;
    public static int MUSIC_SWAP    = 7;
    public static int MUSIC_DESTROY= 8;

    public static int SOUND_BONUS      = 0;
    public static int SOUND_CROSS      = 1;
    public static int SOUND_DESTROY    = 2;
    public static int SOUND_EXPLODE    = 3;
    public static int SOUND_SPECTRUM   = 4;
    public static int SOUND_TAP        = 5;
    public static int SOUND_TAP2       = 6;
    public static int SOUND_SWAP       = 7;
    

    /**
     * Music paths carry a leading slash and sound names do not; each constant must match its
     * file's position, e.g. SOUND_SWAP 7 is "swap.wav".
     */
    public static final String GAME_MUSIC_FILES[] = {"/menu.mp3", "/game.mp3", "/over.mp3", "/win.mp3", "/tap.wav", "/tap2.wav", "/explode.wav", "/swap.wav", "/destroy.wav"};
    public static final String GAME_SOUND_FILES[]   = {"bonus.wav", "cross.wav", "destroy.wav", "explode.wav", "spectrum.wav", "tap.wav", "tap2.wav", "swap.wav"};

}
