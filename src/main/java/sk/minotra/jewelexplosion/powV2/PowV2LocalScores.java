/*
 * Keeps the player's identity (device id, name, social ids) and a list of local score items, and
 * writes them to or reads them from a record through the RMSHandler callbacks. save and load use
 * the same field order. setDefault writes that same order with default values and a score count of
 * zero, so a freshly created record loads cleanly. The score list is shared by insertScoreItem,
 * getScoresForGame and both serialisers.
 */
package sk.minotra.jewelexplosion.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.jewelexplosion.rms.RMSHandler;

public class PowV2LocalScores implements RMSHandler {
    private static final String DEFAULT_USER_NAME = "ME";
    public int userDeviceId;
    public String userName;
    public int facebookId;
    public int googleId;
    /**
     * Holds PowV2ScoreItem objects only; the casts in this class rely on that.
     */
    private Vector scores = null;

    public PowV2LocalScores() {
        setAllToDefaults();
    }

    public void setAllToDefaults() {
        userDeviceId = 0;
        userName = DEFAULT_USER_NAME;
        facebookId = 0;
        googleId = 0;
        scores = new Vector();
    }

    /**
     * Returns null, not an empty Vector, when no item has the given game id; the returned items
     * are the same objects as in the stored list.
     */
    public Vector getScoresForGame(int gameId) {
        Vector scoresForGame = null;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((PowV2ScoreItem) scores.elementAt(i)).powGameId == gameId) {
                if (scoresForGame == null) {
                    scoresForGame = new Vector();
                }
                scoresForGame.addElement((PowV2ScoreItem) scores.elementAt(i));
            }
        }
        return scoresForGame;
    }

    /**
     * An item is appended when the list is empty or holds at most level items. Otherwise nothing
     * is added; instead, every stored item with the same user name and a lower score is replaced.
     * Example: with 3 items and level 2, an item for ME scoring 700 replaces a stored ME entry at
     * 500 and leaves one at 900 alone.
     */
    public void insertScoreItem(PowV2ScoreItem scoreItem,int level) {
        System.out.println("size: "+scores.size()+"  level: "+level);
        if (scores.isEmpty()) {
            System.out.println("som tu 1");
            scores.addElement(scoreItem);
        } else {
            if (scores.size()<=level) {
            System.out.println("som tu 2");
                scores.addElement(scoreItem);
        }else{
                PowV2ScoreItem siTmp;
                for (int i = 0; i < scores.size(); i++) {
                    siTmp = (PowV2ScoreItem) scores.elementAt(i);
                    if (scoreItem.userName.equals(siTmp.userName)) {
                        if (scoreItem.scoreValue > siTmp.scoreValue) {
                            scores.setElementAt(scoreItem,i);
                        }
                    }
                }
            }
        }
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        userDeviceId = dis.readInt();
        userName = dis.readUTF();
        facebookId = dis.readInt();
        googleId = dis.readInt();
        // Cleared first so that loading twice does not duplicate entries.
        scores.removeAllElements();
        int localScoresCount = dis.readInt();
        PowV2ScoreItem score;
        for (int i = 0; i < localScoresCount; i++) {
            score = new PowV2ScoreItem();
            // Only game id, name, position and score are stored per item, so an item's social ids
            // come back as 0.
            score.powGameId = dis.readInt();
            score.userName = dis.readUTF();
            score.scorePos = dis.readInt();
            score.scoreValue = dis.readInt();
            scores.addElement(score);
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(userDeviceId);
        dos.writeUTF(userName);
        dos.writeInt(facebookId);
        dos.writeInt(googleId);
        int localScoresCount = scores.size();
        dos.writeInt(localScoresCount);
        PowV2ScoreItem score;
        for (int i = 0; i < localScoresCount; i++) {
            score = (PowV2ScoreItem) scores.elementAt(i);
            dos.writeInt(score.powGameId);
            dos.writeUTF(score.userName);
            dos.writeInt(score.scorePos);
            dos.writeInt(score.scoreValue);
        }
    }

    /**
     * Must mirror save: ids of 0, the default name, and a score count of 0.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(0);
        dos.writeUTF(DEFAULT_USER_NAME);
        dos.writeInt(0);
        dos.writeInt(0);
        dos.writeInt(0);
    }
}
