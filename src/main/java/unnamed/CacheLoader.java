package unnamed;

/**
 * Background task that fills the owner's album list from the record cache, asking the fallback
 * loader for the timestamp list first when none is held.
 */
final class CacheLoader extends Task {

    private final FriendsRequest fallbackLoader;
    private final MainDisplay owner;

    CacheLoader(MainDisplay owner, FriendsRequest fallbackLoader) {
        super((byte) 0);
        this.owner = owner;
        this.fallbackLoader = fallbackLoader;
    }

    protected final Object execute() {

        try {

            // If local timestamp list is null, fetch it from remote
            if (AppState.getInstance().friendIds == null) {

                // Send request
                this.fallbackLoader.send();
            }

            // Check the local friend ids
            if (AppState.getInstance().friendIds != null) {

                // Get instance of cache
                ResourceCache cache = ResourceCache.getInstance();

                // Records are preloaded in batches of at most 50 ids. With 120 friend ids: two
                // full chunks at offsets 0 and 50, then a 20-element remainder from offset 100.
                AppState state = AppState.getInstance();

                // More than 50 friend ids are preloaded in chunks of 50
                if (state.friendIds.length > 50) {

                    // Remaining friend ids to fetch
                    long[] next;

                    // Preload chunks of friend ids
                    int offset = 0;
                    // One scratch array is reused for every full chunk, so preloadRecords must
                    // finish with its contents before the next copy overwrites them.
                    long[] tmp = new long[50];
                    for (; offset <= state.friendIds.length - 50; offset += 50) {
                        System.arraycopy(state.friendIds, offset, tmp, 0, 50);
                        cache.preloadRecords(tmp);
                    }

                    // Preload the remaining friend ids
                    next = new long[state.friendIds.length - offset];
                    // The remainder can be zero-length when the count is an exact multiple of 50;
                    // preloadRecords then gets an empty array.
                    System.arraycopy(state.friendIds, offset, next, 0, state.friendIds.length - offset);
                    cache.preloadRecords(next);

                } else {

                    // Preload all records from cache
                    cache.preloadRecords(state.friendIds);
                }

                // Prepare local store for fetched profiles
                owner.albums.removeAllElements();

                // Fetch each profile from cache
                long[] friendIds = AppState.getInstance().friendIds;
                // Ids with no cached record are skipped, so the album list can be shorter than the
                // timestamp list.
                for (int i = 0; i < friendIds.length; i++) {
                    long timestamp;
                    timestamp = friendIds[i];
                    UserProfile2 profile = cache.getRecord(timestamp);
                    if (profile != null) {
                        owner.albums.addElement(profile);
                    }
                }

                // Flush pending requests
                AppContext.instance.gameState.stop();

                // Signal finished loading
                owner.loadingAlbums = false;
                // Both flags are set before applyPendingController so that it sees the load as
                // complete.
                owner.albumsLoaded = true;

                // Recheck pending controller
                owner.applyPendingController();

                // Escape execution
                return null;
            }

            // Flush pending requests
            AppContext.instance.gameState.stop();

            // Signal finished loading
            owner.loadingAlbums = false;
            // The same completion flags are set on the no-friendIds path so the owner does not
            // wait forever.
            owner.albumsLoaded = true;

            // Show a single text row instead of the content
            MainScreen4 mainScreen = owner.mainScreen;
            mainScreen.friendMap.clear();
            // The empty key holds the single placeholder row, after clear() has removed all other
            // items.
            mainScreen.friendMap.add("", new TextRow(ResourceBundleBase.getString((short) 101)));
            mainScreen.completer.setIndex(mainScreen.friendMap);

        } catch (Exception exception) {

            // Report exception
            MainDisplay.showLoadError();
        }

        // Reached after the placeholder path or a caught exception; the task never returns a
        // value.
        return null;
    }
}
