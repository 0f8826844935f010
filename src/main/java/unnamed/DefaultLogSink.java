package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Log sink ("rms") that appends each line as a record of the record store "log".
 */
final class DefaultLogSink implements Transport {

    DefaultLogSink() {
    }

    /**
     * A failing store drops the line, so logging never throws to the caller.
     */
    public final void send(String text) {
        RecordStore store = null;
        try {
            // Each line opens and closes the store, creating it on first use.
            store = RecordStore.openRecordStore("log", true);
            byte[] bytes = text.getBytes("UTF-8");
            store.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
        } finally {
            try {
                // If opening failed, store is still null here, and the catch below takes what
                // close throws.
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    public final Transport open() {
        return new DefaultLogSink();
    }

    /**
     * The sizes are ignored; the sink stays the same.
     */
    public final Transport withSize(int width, int height) {
        return this;
    }
}
