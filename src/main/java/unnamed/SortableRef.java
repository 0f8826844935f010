/*
 * Pairs an index with a record key: compareTo orders by index in ascending order, and getItem
 * looks the key up in ResourceCache, returning null if the lookup throws.
 */
package unnamed;

public final class SortableRef implements Indexer {
   int index;
   private long key;

   public SortableRef(int index, long key) {
      super();
      this.index = index;
      this.key = key;
   }

   public final int compareTo(Object o) {
      SortableRef fr;
      return this.index - (fr = (SortableRef)o).index;
   }

   public final UserProfile2 getItem() {
      try {
         return ResourceCache.getInstance().getRecord(this.key);
      } catch (Exception e) {
         return null;
      }
   }
}
