/*
 * Callbacks that RMSConnect uses to write, read and initialise one record's bytes; load must read
 * fields in the order that save and setDefault write them.
 */
package sk.minotra.jewelexplosion.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * save & load states
 *
 */

public interface RMSHandler {
    public abstract void save(DataOutputStream dos, String rmsName) throws IOException;

    public abstract void load(DataInputStream dis, String rmsName) throws IOException;

    public abstract void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
