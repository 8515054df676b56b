/*
 * A marker type; enumerateRecords accepts it but never calls it.
 */
package javax.microedition.rms;

public interface RecordComparator {
}
