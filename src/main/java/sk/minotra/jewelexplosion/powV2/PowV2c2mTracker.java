/*
 * Persists one static flag, sentMessages, as a single boolean record. setDefault writes false, so
 * a freshly created store loads as not sent, and the flag is shared by all instances.
 */
package sk.minotra.jewelexplosion.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.jewelexplosion.rms.RMSHandler;

public class PowV2c2mTracker implements RMSHandler {
    public static boolean sentMessages = false;

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeBoolean(sentMessages);
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        sentMessages = dis.readBoolean();
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeBoolean(false);
    }
}
