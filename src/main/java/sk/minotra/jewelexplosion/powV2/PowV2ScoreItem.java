/*
 * Holds one score entry, as parsed from the server reply or kept in the local score list.
 */
package sk.minotra.jewelexplosion.powV2;

/*
 value object
 */
public class PowV2ScoreItem {
    public int powGameId = 0;
    public String userName = "";
    public int scoreValue = 0;
    public int scorePos = 0;
    public int facebookId = 0;
    public int googleId = 0;
}
