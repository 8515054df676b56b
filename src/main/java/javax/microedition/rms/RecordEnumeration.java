/*
 * Walks the record ids; nextRecordId throws once none remain.
 */
package javax.microedition.rms;

public interface RecordEnumeration {
	int nextRecordId() throws InvalidRecordIDException;
}
