/*
 * Keeps records in a sorted map mirrored to a file under files/rms, rewriting the whole file after
 * each add or set. The static open and delete, and the instance methods that change records, all
 * lock RecordStore.class. Each open builds a fresh instance from the file, so two instances of one
 * name hold separate maps and each write replaces the file with its own map.
 */
package javax.microedition.rms;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A record store kept as one file in the application's private files, so that it outlives the
 * activity; every change is written at once.
 */
public class RecordStore {
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	/**
	 * This value is stored in the file, so ids keep rising across runs and start at 1 in a new
	 * store.
	 */
	private int nextRecordId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	private static File fileOf(String recordStoreName) {
		File dir = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms");
		dir.mkdirs();
		return new File(dir, recordStoreName);
	}

	public static synchronized RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore store = new RecordStore(fileOf(recordStoreName));
		if (store.file.exists()) {
			store.read();
		} else if (createIfNecessary) {
			// Writes an empty store, with next id 1 and count 0, so the file exists for later
			// opens.
			store.write();
		} else {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
		return store;
	}

	public static synchronized void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		// File.delete gives false for a missing file, and that is reported as not found.
		if (!fileOf(recordStoreName).delete()) {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
	}

	/**
	 * Nothing to flush, since every change is already written.
	 */
	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			int id = nextRecordId++;
			records.put(id, copy(data, offset, numBytes));
			write();
			return id;
		}
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			// Throws InvalidRecordIDException for an unknown id, so setRecord never creates
			// records.
			getRecord(recordId);
			records.put(recordId, copy(newData, offset, numBytes));
			write();
		}
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InvalidRecordIDException(String.valueOf(recordId));
		}
		// Returns a copy, so callers cannot change the stored bytes.
		return data.clone();
	}

	/**
	 * Gives the record ids in ascending order.
	 */
	public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) {
		// The ids are copied now, so later adds are not seen; filter, comparator and keepUpdated
		// have no effect.
		final Integer[] ids = records.keySet().toArray(new Integer[0]);
		return new RecordEnumeration() {
			private int next;

			public int nextRecordId() throws InvalidRecordIDException {
				if (next >= ids.length) {
					throw new InvalidRecordIDException("No more records");
				}
				return ids[next++];
			}
		};
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] result = new byte[numBytes];
		// An offset or length outside data throws IndexOutOfBoundsException from arraycopy.
		System.arraycopy(data, offset, result, 0, numBytes);
		return result;
	}

	private void read() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextRecordId = in.readInt();
			for (int count = in.readInt(); count > 0; count--) {
				int id = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void write() throws RecordStoreException {
		// The file is big-endian ints: the next id and the count, then an id, a length and the
		// bytes for each record. One 3-byte record makes 4+4+4+4+3 = 19 bytes.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextRecordId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> record : records.entrySet()) {
				out.writeInt(record.getKey());
				out.writeInt(record.getValue().length);
				out.write(record.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
