/*
 * Looks up strings by numeric id in a binary resource. The resource holds an int count followed by
 * that many pairs of UTF strings, the first of each pair being the id. Found values are trimmed
 * and cached per instance.
 */
package sk.minotra.jewelexplosion.text;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class ResourceBundle {

    private String filename = null;
    private Hashtable hashedStrings = null;
    private MIDlet midlet = null;

    public ResourceBundle(MIDlet midlet, String filename) {
        this.filename = filename;
        this.midlet = midlet;
        hashedStrings = new Hashtable();
    }

    public String getHashedString(int id) {
        String strId = String.valueOf(id);
		String value;
		// Only found strings are cached, as the table takes no null; a missing id reads the file
		// again on each lookup.
		if (hashedStrings.containsKey(strId)) {
            value = (String) hashedStrings.get(strId);
        } else {
            value = getString(strId);
            if (value != null) {
                hashedStrings.put(strId, value);
            }
        }
        return value;
    }

    public String getString(String id) {
        InputStream is = null;
        try {
			is = midlet.getClass().getResourceAsStream("/assets" + filename);
            DataInputStream dis = new DataInputStream(is);
            int count = dis.readInt();
            // Pairs are scanned in order and the first matching id wins. Each call reopens the
            // resource and reads it from the start.
            while (count > 0) {
                String len = dis.readUTF();
                String value = dis.readUTF();
                if (len.equals(id)) {
                    return value.trim();
                }
                count--;
            }
        } catch (Throwable e) {
        } finally {
            if (is != null) {
                try {
					is.close();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

}
