/*
 * Ties one named record store to an RMSHandler that serialises its data. create deletes any
 * existing store and writes the handler's default record; save and load then use the first record
 * the enumeration returns, remembered in rmsId. Every method swallows failures: save gives no
 * result, while load and delete report failure as false.
 */
package sk.minotra.jewelexplosion.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps one record in a record store, written and read by an RMSHandler.
 *
 */
public class RMSConnect {
    /**
     * Id of the record used last; it stays -1 until a method finds or adds one.
     */
    private int rmsId;
    private String rmsName;
    private RMSHandler handler;

    public RMSConnect(String rmsName, RMSHandler handler) {
        this.rmsId = -1;
        this.rmsName = rmsName;
        this.handler = handler;
    }

    public void save() {
        RecordStore state = null;
        try {
            // Passing false means save never creates the store, so create must have run first;
            // with a missing store, save does nothing.
            state = RecordStore.openRecordStore(rmsName, false);
            RecordEnumeration en = state.enumerateRecords(null, null, false);
            // Uses the first record from the enumeration, which is the one create added when the
            // store holds only that record.
            rmsId = en.nextRecordId();

            ByteArrayOutputStream array = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(array);
            handler.save(dos, rmsName);
            // Replaces the record's bytes in place rather than adding a new record.
            state.setRecord(rmsId, array.toByteArray(), 0, array.toByteArray().length);
            state.closeRecordStore();
        } catch (Exception e) {
        } finally {
            try {
                state.closeRecordStore();
            } catch (Throwable t) {
            }
        }
    }

    public boolean load() {
        boolean ret = false;
        RecordStore state = null;
        try {
            state = RecordStore.openRecordStore(rmsName, false);
            RecordEnumeration en = state.enumerateRecords(null, null, false);
            rmsId = en.nextRecordId();

            byte[] record = state.getRecord(rmsId);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));

            handler.load(dis, rmsName);
            state.closeRecordStore();
            // Set only after the handler has read the record without an exception.
            ret = true;
        } catch (Exception e) {
        } finally {
            try {
                state.closeRecordStore();
            } catch (Throwable t) {
            }
        }
        return ret;
    }

    public final void create() {
        try {
            // Deleting first means the open below normally finds an empty store, so the handler's
            // default record is written.
            RecordStore.deleteRecordStore(rmsName);
        } catch (Exception e) {
            //ignore exception
        }

        RecordStore state = null;

        try {

            state = RecordStore.openRecordStore(rmsName, true);
            if (state.getNumRecords() == 0) {
                ByteArrayOutputStream array = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(array);
                handler.setDefault(dos, rmsName);
                rmsId = state.addRecord(array.toByteArray(), 0, array.toByteArray().length);
            }
            state.closeRecordStore();
        } catch (Exception e) {
        } finally {
            try {
                state.closeRecordStore();
            } catch (Throwable t) {
            }
        }
    }

    public boolean delete() {
        boolean ret = false;
        try {
            RecordStore.deleteRecordStore(rmsName);
            ret = true;
        } catch (RecordStoreNotFoundException e) {
            // nothing to delete
            ret = true;
        } catch (RecordStoreException e) {
        }
        return ret;
    }

    /**
     * Returns true when the store opens, or when opening fails for any reason other than the store
     * being absent.
     */
    public boolean isExist() {
        boolean ret = false;
        RecordStore state = null;
        try {
            state = RecordStore.openRecordStore(rmsName, false);
            ret = true;
        } catch (RecordStoreNotFoundException e) {
        } catch (Exception e) {
            ret = true;
        } finally {
            try {
                state.closeRecordStore();
            } catch (Throwable t) {
            }
        }
        return ret;
    }
}
