/*
 * Persists the static sound setting as one int in a record store. The value starts at 1, and
 * because it is static, load overwrites it for every instance.
 */
package sk.minotra.jewelexplosion.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.jewelexplosion.rms.RMSHandler;

public class PowV2Sounds implements RMSHandler {
    public static int soundSetting = 1;

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(soundSetting);
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        soundSetting = dis.readInt();
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
    }
}
