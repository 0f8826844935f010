/*
 * Keeps a fixed number of TimedValue slots and recycles the oldest one. add fills free slots
 * first, then reuses the slot with the smallest createdAt and removes its old value from the
 * table. touch refreshes a slot's timestamp so it lasts longer, and remove zeroes it so it is
 * reused first.
 */
package unnamed;

import java.util.Hashtable;

public final class LruCache {
    private int capacity = 0;

    private TimedValue[] nodes;

    private int count;

    /**
     * Creates LRUCache with specified size.
     * 
     * @param size maximum number of cached entries
     */
    public LruCache(int size) {
        this.capacity = size;
        this.count = 0;
        this.nodes = new TimedValue[this.capacity];
    }

    /**
     * A missing key yields null, whose NullPointerException is swallowed, so removing an absent
     * key does nothing.
     */
    public static void remove(final String key, final Hashtable table) {
        final ValueHolder val;
        try {
            val = (ValueHolder) table.get(key);
            val.data.createdAt = 0L;
            table.remove(key);
        } catch(final Exception ex) {
        }
    }

    public final void add(final ValueHolder holder, final Object value,
            final Hashtable table)
    {
        long c;
        int indxExtracted;
        if(this.count < this.capacity) {
            this.nodes[this.count] = new TimedValue(value);
            holder.data = this.nodes[this.count];
            // The table is keyed by the cached value itself.
            table.put(value, holder);
            this.count++;
            return;
        }

        // find LRU timed object
        c = this.nodes[0].createdAt;
        indxExtracted = 0;
        // Linear scan for the smallest timestamp; with times 500, 200 and 900, slot 1 is reused.
        for(int i = 1; i < this.count; i++) {
            if(this.nodes[i].createdAt < c) {
                c = this.nodes[i].createdAt;
                indxExtracted = i;
            }
        }

        table.remove(this.nodes[indxExtracted].value);

        this.nodes[indxExtracted].createdAt = System.currentTimeMillis();
        this.nodes[indxExtracted].value = value;
        holder.data = this.nodes[indxExtracted];
        table.put(value, holder);
    }

    public final synchronized void touch(final ValueHolder item) {
        try {
            item.data.createdAt = System.currentTimeMillis();
        } catch(final Exception ex) {
            return;
        }
    }

    public final String toString() {
        String cons = "\nCache Element List Status:\n";

        for(int i = 0; i < this.count; i++)
            cons = cons + "\t[" + i + "]:" + this.nodes[i].createdAt +
                    " Key:" + this.nodes[i].value + "\n";
        return cons;
    }
}
