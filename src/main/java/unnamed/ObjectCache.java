/*
 * Fixed-size cache of up to 20 objects keyed by InternedKey, evicting the least recently used key.
 * The Hashtable holds the values, while slots records each key with the time it was last put or
 * read.
 */
package unnamed;

import java.util.Hashtable;

public final class ObjectCache {
    Hashtable entries = null;
    int size = 0;
    int capacity = 0;
    IdValuePair[] slots;

    public ObjectCache() {
        this.capacity = 20;

        this.slots = new IdValuePair[capacity];

        this.entries = new Hashtable(20);
    }

    /**
     * Refreshes the key's timestamp if it is cached, then returns its value, or null when it is
     * absent.
     */
    public final synchronized Object get(String key) {
        InternedKey lookup = new InternedKey(key);
        InternedKey cacheKey = lookup;
        ObjectCache self = this;

        for (int i = 0; i < self.size; i++) {
            if (self.slots[i].value.equals(cacheKey)) {
                self.slots[i].id = System.currentTimeMillis();
                break;
            }
        }

        return entries.get(lookup);
    }

    public final synchronized void put(String key, Object value) {
        InternedKey cacheKey = new InternedKey(key);

        // A key already present is left alone, so put never replaces an existing value.
        if (!entries.containsKey(cacheKey)) {
            if (size < capacity) {
                slots[size] = new IdValuePair(System.currentTimeMillis(), cacheKey);

                entries.put(cacheKey, value);

                ++size;
            } else {
                // When full, the slot with the smallest timestamp is reused. With equal times the
                // lowest index wins, because only a strictly smaller time replaces the candidate.
                ObjectCache self = this;

                int oldestIndex = 0;

                long oldestId = self.slots[0].id;

                for (int i = 0; i < self.slots.length; ++i) {
                    if (self.slots[i].id < oldestId) {
                        oldestId = self.slots[i].id;
                        oldestIndex = i;
                    }
                }

                int slot = oldestIndex;
                entries.remove(slots[slot].value);

                slots[slot].value = cacheKey;
                slots[slot].id = System.currentTimeMillis();

                entries.put(cacheKey, value);
            }
        }
    }
}
