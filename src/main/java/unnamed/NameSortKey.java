/*
 * Sort key ordered by key alone; value rides along. Comparing with any other type throws
 * ClassCastException.
 */
package unnamed;

public final class NameSortKey implements Indexer {
    public String key;
    public String value;

    public NameSortKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final int compareTo(Object other) {
        NameSortKey otherKey = (NameSortKey) other;
        return this.key.compareTo(otherKey.key);
    }
}
