/*
 * Keeps one wrapper per record store name and reads and writes UTF-8 string records by id. open
 * also compares a version string kept in record 1 of a separate support store and reports a first
 * run or a version change to the listener before updating it. Each read or write opens the store
 * only if it is closed and closes it again afterward, so no store stays open between calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreWrapper {
    /* Caches named record stores and reads and writes string records in them. */

    private static Hashtable /* String,RecordStoreWrapper */ openStores = new Hashtable();

    /**
     * Only forgets the cached wrappers; later calls to open build new ones.
     */
    public static synchronized void closeAll() { openStores.clear(); }

    public static synchronized RecordStoreWrapper open(String name, StoreVersionListener resultListener) throws RecordStoreException {
        // Names are cut to 32 characters, the longest record store name MIDP accepts, and the cut
        // name also serves as the cache key.
        if (name.length() > 32) name = name.substring(0, 32);

        RecordStoreWrapper result;

        if (openStores.containsKey(name)) {
            result = (RecordStoreWrapper)openStores.get(name);
        } else {
            result = new RecordStoreWrapper(name);
            cacheStore(name, result);
        }

        String readSupportRecord;

        // the version stored in record 1 tells whether the data is new or from another version
        if ((readSupportRecord = readSupportRecord(1)) == null && resultListener != null) {
            resultListener.onFirstRun(result);
            writeSupportRecord("2.64", 1);
        } else {
            if (!"2.64".equals(readSupportRecord) && resultListener != null) {
                resultListener.onVersionChange(readSupportRecord, result);
                writeSupportRecord("2.64", 1);
            }
        }

        return result;
    }

    /**
     * Any failure, including a missing record, returns null; errors while closing in finally are
     * ignored.
     */
    public static String readSupportRecord(int index) {
        RecordStore store = null;

        try {
            byte[] record;

            return new String((record = (store = RecordStore.openRecordStore("MP_SUPP", true)).getRecord(index)), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try { store.closeRecordStore(); } catch (Exception e) { }
        }
    }

    public static void writeSupportRecord(String str, int index) throws RecordStoreException {
        byte[] filler, bytes;
        RecordStore store = RecordStore.openRecordStore("MP_SUPP", true);
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }

        // One-byte filler records are added until record id index exists, because setRecord needs
        // an existing id; on an empty store with index 1, one filler becomes record 1 and is then
        // overwritten.
        for (; store.getNextRecordID() <= index; store.addRecord(filler, 0, filler.length))
            filler = EMPTY_RECORD;

        store.setRecord(index, bytes, 0, bytes.length);
        store.closeRecordStore();
    }

    private static synchronized void cacheStore(String str, RecordStoreWrapper store) {
        openStores.put(str, store);
    }

    private String storeName;
    private RecordStore store;
    private static byte[] EMPTY_RECORD = new byte[] {1};

    /**
     * Opening and closing once creates the store if it is absent; failures are swallowed here and
     * surface on later access.
     */
    private RecordStoreWrapper(String str) {
        storeName = null;
        store = null;

        try {
            storeName = str;
            openStore();
            closeStore();
        } catch (RecordStoreException e) {
        }
    }

    private synchronized void openStore() throws RecordStoreException { store = RecordStore.openRecordStore(storeName, true); }

    private synchronized void closeStore() throws RecordStoreException {
        store.closeRecordStore();
        store = null;
    }

    /**
     * Ids start at 1, as in RecordStore. A store that is already open is left open, and one opened
     * here is closed afterward.
     */
    private synchronized void writeRecord(byte[] data, int index) throws RecordStoreException {
        if (index <= 0) {
            throw new IllegalArgumentException("Id must be >= 1");
        }
        boolean opened;
        if (opened = this.store == null) {
            openStore();
        }
        int num = index - this.store.getNextRecordID() + 1;
        for (int i = 0; i <= num; i++) {
            this.store.addRecord(EMPTY_RECORD, 0, EMPTY_RECORD.length);
        }
        this.store.setRecord(index, data, 0, data.length);
        if (opened) {
            closeStore();
        }
    }

    private synchronized byte[] readRecord(int index) throws RecordStoreException {
        boolean opened;
        if (opened = this.store == null) {
            openStore();
        }
        try {
            // A missing record gives null instead of an exception.
            return this.store.getRecord(index);
        } catch (InvalidRecordIDException e) {
            return null;
        } finally {
            if (opened) {
                closeStore();
            }
        }
    }

    /**
     * Returns null when the record does not exist; otherwise decodes it as UTF-8.
     */
    public final synchronized String readString(int index) throws RecordStoreException {
        try {
            if (readRecord(index) == null) {
                return null;
            }
            return new String(readRecord(index), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }
    }

    public final synchronized void writeString(String text, int index) throws RecordStoreException {
        try {
            writeRecord(text.getBytes("UTF-8"), index);
        } catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }
    }
}
