/*
 * Background task that fills an ItemListScreen with cached friend records. If AppState has no
 * friend id list yet, it requests one first. It then preloads the records into ResourceCache and
 * rebuilds the screen's items from the cache. Last it stops the game state and marks the screen
 * loaded; any exception shows the load error instead.
 */
package unnamed;

final class PictureLoadTask extends Task
{
    private final ItemListScreen owner;

    PictureLoadTask(final ItemListScreen owner)
    {
        super((byte) 0);
        this.owner = owner;
    }

    protected final Object execute()
    {
        try
        {
            if (AppState.getInstance().friendIds == null)
            {
                // If friendIds is still null after this request, the empty-list branch below runs.
                new FriendsRequest().send();
            }
            if (AppState.getInstance().friendIds != null)
            {
                final ResourceCache cache = ResourceCache.getInstance();
                int preloadStart = 0;
                if (AppState.getInstance().friendIds.length > 50)
                {
                    // records are preloaded in batches of 50, reusing one buffer
                    final long[] preloadIds = new long[50];
                    // Only full batches run here: with 120 ids the loop preloads 0-49 and 50-99,
                    // then stops at preloadStart 100 because 100 > 120 - 50.
                    for (; preloadStart <= AppState.getInstance().friendIds.length - 50; preloadStart += 50)
                    {
                        System.arraycopy(AppState.getInstance().friendIds,
                                         preloadStart,
                                         preloadIds,
                                         0,
                                         50);
                        cache.preloadRecords(preloadIds);
                    }
                    // The remainder, 20 ids in that example, goes in one call; for an exact
                    // multiple such as 100 this array is empty.
                    final long[] remainingIds = new long[AppState.getInstance().friendIds.length - preloadStart];
                    System.arraycopy(AppState.getInstance().friendIds,
                                     preloadStart,
                                     remainingIds,
                                     0,
                                     AppState.getInstance().friendIds.length - preloadStart);
                    cache.preloadRecords(remainingIds);
                }
                else
                {
                    cache.preloadRecords(AppState.getInstance().friendIds);
                }

                this.owner.items.removeAllElements();
                final long[] friendIds = AppState.getInstance().friendIds;

                // Ids the cache has no record for are skipped, so items can be shorter than
                // friendIds but keeps its order.
                for (int p = 0; p < friendIds.length; p++)
                {
                    UserProfile2 record = null;
                    if ((record = cache.getRecord(friendIds[p])) != null)
                        this.owner.items.addElement(record);
                }

                AppContext.instance.gameState.stop();
                this.owner.loading = false;
                this.owner.loaded = true;
                this.owner.applyPendingController();
                return null;
            }
            // No friend list could be obtained, so the screen is still marked loaded but shows the
            // empty list.
            AppContext.instance.gameState.stop();
            this.owner.loading = false;
            this.owner.loaded = true;
            this.owner.controller.showEmptyList();
            return null;
        }
        catch (Exception e)
        {
            ItemListScreen.showLoadError();
        }
        return null;
    }
}
