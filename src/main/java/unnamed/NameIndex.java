package unnamed;

/**
 * Abstract index over a collection of names and the resource bundle items
 * they map to.
 */
public abstract class NameIndex {
    /**
     * Return all entries currently known to the index.
     *
     * @return Array of string entries.
     */
    public abstract String[] getAccountNames();

    /**
     * Provide a human readable label describing this index.
     *
     * @return Label suitable for presentation in the user interface.
     */
    public abstract String getDisplayName();

    /**
     * Retrieve the resource bundle entry matching the provided key.
     *
     * @param key Identifier of the entry to look up.
     *
     * @return The bundle or null if no such entry exists.
     */
    public abstract ResourceBundleBase findItem(String key);

    /**
     * Convenience helper that determines whether the index already contains an
     * entry with the supplied key.
     *
     * @param key Identifier of the item to check.
     *
     * @return true if an entry exists, false otherwise.
     */
    public final boolean hasItem(String key) {
        // Relies on findItem returning null for a missing key.
        return findItem(key) != null;
    }
}
