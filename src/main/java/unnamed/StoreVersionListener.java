package unnamed;

import javax.microedition.rms.RecordStoreException;

/**
 * Told by RecordStoreWrapper.open when the stored data is new or comes from another application version.
 */
public interface StoreVersionListener {
    /**
     * Unlike onVersionChange, cannot report a RecordStoreException.
     */
    void onFirstRun(RecordStoreWrapper store);

    void onVersionChange(String lastVersion, RecordStoreWrapper store) throws RecordStoreException;
}
