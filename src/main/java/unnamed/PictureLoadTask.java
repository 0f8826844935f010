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
            if (AppState.getInstance().timestamps == null)
            {
                new FriendsRequest().send();
            }
            if (AppState.getInstance().timestamps != null)
            {
                final ResourceCache cache = ResourceCache.getInstance();
                int preloadStart = 0;
                if (AppState.getInstance().timestamps.length > 50)
                {
                    // records are preloaded in batches of 50, reusing one buffer
                    final long[] preloadIds = new long[50];
                    for (; preloadStart <= AppState.getInstance().timestamps.length - 50; preloadStart += 50)
                    {
                        System.arraycopy(AppState.getInstance().timestamps,
                                         preloadStart,
                                         preloadIds,
                                         0,
                                         50);
                        cache.preloadRecords(preloadIds);
                    }
                    final long[] remainingIds = new long[AppState.getInstance().timestamps.length - preloadStart];
                    System.arraycopy(AppState.getInstance().timestamps,
                                     preloadStart,
                                     remainingIds,
                                     0,
                                     AppState.getInstance().timestamps.length - preloadStart);
                    cache.preloadRecords(remainingIds);
                }
                else
                {
                    cache.preloadRecords(AppState.getInstance().timestamps);
                }

                this.owner.items.removeAllElements();
                final long[] timestamps = AppState.getInstance().timestamps;

                for (int p = 0; p < timestamps.length; p++)
                {
                    UserProfile2 record = null;
                    if ((record = cache.getRecord(timestamps[p])) != null)
                        this.owner.items.addElement(record);
                }

                AppContext.instance.gameState.stop();
                this.owner.loading = false;
                this.owner.loaded = true;
                this.owner.applyPendingController();
                return null;
            }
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
