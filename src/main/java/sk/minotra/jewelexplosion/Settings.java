/*
 * Holds the music, sound and vibration switches as static flags and stores them as three booleans
 * in that fixed order; load, save and setDefault must keep the same order and count.
 */
package sk.minotra.jewelexplosion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.jewelexplosion.rms.RMSHandler;

public class Settings implements RMSHandler {

    public static boolean musicOn;
    public static boolean soundsOn;
    public static boolean vibrationOn;

    /**
     * Each new instance turns all three flags back on, matching what setDefault writes.
     */
    public Settings() {
        musicOn = true;
        soundsOn = true;
        vibrationOn = true;
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        musicOn = dis.readBoolean();
        soundsOn = dis.readBoolean();
        vibrationOn = dis.readBoolean();
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeBoolean(musicOn);
        dos.writeBoolean(soundsOn);
        dos.writeBoolean(vibrationOn);
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeBoolean(true);
        dos.writeBoolean(true);
        dos.writeBoolean(true);
    }
}
