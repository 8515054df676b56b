/*
 * A marker type; enumerateRecords accepts a filter but keeps every record.
 */
package javax.microedition.rms;

public interface RecordFilter {
}
