/*
 * Keeps one lazily created record-store connection per slot, each binding a store name to the
 * object that is saved to it and loaded from it. Callers call createRMSConnect with a slot
 * constant before using rmsConnects at that index. The data objects are static and shared, so all
 * eight game-mode slots read and write the same Game instance under different store names.
 */
package sk.minotra.jewelexplosion;

import sk.minotra.jewelexplosion.powV2.PowV2LocalScores;
import sk.minotra.jewelexplosion.powV2.PowV2Sounds;
import sk.minotra.jewelexplosion.powV2.PowV2c2mTracker;
import sk.minotra.jewelexplosion.rms.RMSConnect;

public class RMSObjects {
    /**
     * Slot indexes into rmsConnects; TOTAL_RMSS sizes the array, so indexes 0 to 11 are valid and
     * any other throws ArrayIndexOutOfBoundsException.
     */
    public static final int RMS_LOCAL_SCORE = 0;
    public static final int RMS_GAME_MODE1 = 1;
    public static final int RMS_GAME_MODE2 = 2;
    public static final int RMS_GAME_MODE3 = 3;
    public static final int RMS_GAME_MODE4 = 4;
    public static final int RMS_GAME_MODE5 = 5;
    public static final int RMS_GAME_MODE6 = 6;
    public static final int RMS_GAME_MODE7 = 7;
    public static final int RMS_GAME_MODE8 = 8;
    public static final int RMS_C2M_TRACKER = 9;
    public static final int RMS_LOCAL_SCORE_BONUS =10;
    public static final int RMS_SOUND =11;
    public static final int TOTAL_RMSS = 12;

    public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];

    public static Game game = new Game();
    public static PowV2LocalScores localScores = new PowV2LocalScores();
    public static PowV2LocalScores localScoresBonus = new PowV2LocalScores();
    public static PowV2c2mTracker tracker = new PowV2c2mTracker();
    public static PowV2Sounds sound =new PowV2Sounds();

    
    /**
     * Does nothing if the slot already has a connection, so repeated calls reuse it; each index
     * from 0 to 11 has a case.
     */
    public static void createRMSConnect(int rmsIdx) {
        if (rmsConnects[rmsIdx] == null) {
            switch (rmsIdx) {
                case RMS_LOCAL_SCORE:
                    rmsConnects[rmsIdx] = new RMSConnect("local.scores", localScores);
                    break;
                case RMS_GAME_MODE1:
                    rmsConnects[rmsIdx] = new RMSConnect("game1.conf", game);
                    break;
                case RMS_GAME_MODE2:
                    rmsConnects[rmsIdx] = new RMSConnect("game2.conf", game);
                    break;
                case RMS_GAME_MODE3:
                    rmsConnects[rmsIdx] = new RMSConnect("game3.conf", game);
                    break;
                case RMS_GAME_MODE4:
                    rmsConnects[rmsIdx] = new RMSConnect("game4.conf", game);
                    break;
                case RMS_GAME_MODE5:
                    rmsConnects[rmsIdx] = new RMSConnect("game5.conf", game);
                    break;
                case RMS_GAME_MODE6:
                    rmsConnects[rmsIdx] = new RMSConnect("game6.conf", game);
                    break;
                case RMS_GAME_MODE7:
                    rmsConnects[rmsIdx] = new RMSConnect("game7.conf", game);
                    break;
                case RMS_GAME_MODE8:
                    rmsConnects[rmsIdx] = new RMSConnect("game8.conf", game);
                    break;
                case RMS_C2M_TRACKER:
                    rmsConnects[rmsIdx] = new RMSConnect("c2m.tracker", tracker);
                    break;
                case RMS_LOCAL_SCORE_BONUS:
                    rmsConnects[rmsIdx]= new RMSConnect("localBonus.scores",localScoresBonus);
                    break;
                case RMS_SOUND:
                    rmsConnects[rmsIdx]=new RMSConnect("sound.sound",sound);
                    break;
            }
        }
    }

    /**
     * Only drops the reference; the next createRMSConnect for the slot builds a fresh connection
     * with the same store name and data object.
     */
    public static void freeRMSConnect(int rmsIdx) {
        rmsConnects[rmsIdx] = null;
    }
}
