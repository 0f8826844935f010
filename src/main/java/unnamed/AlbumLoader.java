/*
 * Loads a conversation's messages page by page into a ReplyScreen's menu and handles the outcome
 * of each request. onChanged decides under the object lock whether a new load is needed and calls
 * scheduleLoad, which starts the busy indicator and hands a RetryTask2 to the thread pool. accept
 * receives the response object, a ThreadMessagesRequest, and either builds the menu or extends it,
 * then clears the fetching flag in its finally block so that a later onChanged can start another
 * load. batchCount tells accept whether a page is the first one (0) or a later one, and hasMore,
 * set from the page size, decides whether a trailing ActionItem stands in for the held-back last
 * entry. onStatusChanged schedules a load with a count of 0, or on status 0 stops and goes home.
 */
package unnamed;

public final class AlbumLoader
extends ErrorHandler
implements InputHandler2, Listener
{
    /**
     * Messages of the latest non-empty page; each accept replaces it rather than appending to it.
     */
    private ThreadMessageItem[] entries;
    /**
     * Conversation shown, read from the shared ActionQueue2's listener on every onShow and
     * onChanged.
     */
    public RecipientList currentAlbum;
    /**
     * Screen whose menu receives the pages; the constructor creates it with this loader and
     * registers it through addController.
     */
    public ReplyScreen fetchTask;
    /**
     * True from the moment onChanged starts a load until accept's finally clears it; while it is
     * true, onChanged starts no other load.
     */
    public boolean fetching;
    public ActionQueue2 session;
    /**
     * Rows already requested: 0 means the coming page is the first, and accept adds 20 per page,
     * so it is 40 after two pages.
     */
    public int batchCount = 0;
    /**
     * Set false by onStatusChanged on status 0; the next onChanged then only sets it true again
     * instead of loading, and scheduleLoad also sets it true.
     */
    public boolean running = true;
    /**
     * Whether the last page had 21 or more entries, meaning a further page exists and the last
     * entry is held back.
     */
    private boolean hasMore = true;
    /**
     * Compared with the album name in onChanged when flagC is off; accept resets it to empty on
     * failure, so for any name other than empty the next comparison is unequal and a load starts.
     */
    volatile String lastKey = "";

    public AlbumLoader() {
        this.fetchTask = new ReplyScreen(this);
        addController(this.fetchTask);
        this.entries = null;
        this.currentAlbum = null;
    }

    /**
     * Only refreshes the session and the current album; no load starts from here.
     */
    public final void onShow() {
        this.session = ActionQueue2.getInstance();
        this.currentAlbum = this.session.listener;
    }

    /**
     * Starts a first-page load of 20 rows when running is true and no load is in flight. While the
     * session's flagC is set this happens always, otherwise only when the album name differs from
     * lastKey.
     */
    public final void onChanged() {
        this.session = ActionQueue2.getInstance();
        this.currentAlbum = this.session.listener;

        // scheduleLoad and applyPendingController hold the same lock, so the check and set of
        // fetching cannot interleave with another onChanged.
        synchronized(this) {
            if (this.running) {
                if (ActionQueue2.getInstance().flagC) {
                    if (!this.fetching) {
                        this.fetching = true;
                        // Resets the reply screen and zeroes batchCount so that accept takes the
                        // coming page as the first one.
                        this.fetchTask.resetReply();
                        this.batchCount = 0;
                        scheduleLoad(20);
                    }
                } else {
                    // Check if controller/state changed
                    if (!this.currentAlbum.name.equals(this.lastKey)) {
                        if (!this.fetching) {
                            this.fetching = true;
                            this.fetchTask.resetReply();
                            this.batchCount = 0;
                            scheduleLoad(20);
                        }
                    }
                }
            } else {
                // Not running after a status-0 failure: this change is used up to re-arm running,
                // and no load starts.
                this.running = true;
            }
        }
    }

    /**
     * count goes to the RetryTask2 unchanged; onChanged passes 20 and onStatusChanged passes 0.
     */
    public final synchronized void scheduleLoad(int count) {
        this.running = true;

        // Shows the indicator before submitting the task.
        AppContext.instance.gameState.setText(Strings.getString((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new RetryTask2(this, count, this));
    }

    /**
     * Starts the same indicator as scheduleLoad but submits a PageLoadTask, and leaves running and
     * batchCount untouched.
     */
    public final synchronized void applyPendingController() {
        AppContext.instance.gameState.setText(Strings.getString((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new PageLoadTask(this, this));
    }

    /**
     * Applies one response. The cast and every step sit in an outer try, so any exception ends in
     * resetting lastKey, including a ClassCastException on a wrong result type and the
     * CacheDownloadException rethrown below. fetching is cleared in every case.
     */
    public final void accept(Object result) {
        try {
            // Reply is enabled only for kind 0 while flagG is not set
            if (this.currentAlbum.kind == 0 && !ActionQueue2.flagG) {
                this.fetchTask.enableReply();
            } else {
                this.fetchTask.disableReply();
            }

            ThreadMessagesRequest response = (ThreadMessagesRequest) result;

            // A null or empty message array goes to the empty-state branch below.
            if (response.messages != null && response.messages.length > 0) {
                this.entries = response.messages;

                // If fewer than 21 items, there are no more pages
                if (this.entries.length < 21) {
                    this.hasMore = false;
                } else {
                    this.hasMore = true;
                }

                // Example: a first page of 21 entries leaves batchCount at 20 and hasMore true, so
                // 20 messages and one ActionItem are shown. A later page of 8 then makes
                // batchCount 40 and shows all 8 with no ActionItem.
                if (this.batchCount == 0) {
                    // First batch
                    this.batchCount += 20;

                    this.fetchTask.session = ActionQueue2.getInstance();
                    this.fetchTask.items = this.entries;

                    try {
                        int itemCount = this.fetchTask.items.length;
                        int allIdsCount = this.fetchTask.session.listener.allIds.length;
                        // Ids to preload are every message's userId followed by every id in the
                        // album's allIds; for example, 21 messages and 3 members make 24 ids.
                        long[] ids = new long[itemCount + allIdsCount];

                        for (int i = 0; i < itemCount; i++) {
                            ids[i] = this.fetchTask.items[i].userId;
                        }

                        for (int i = 0; i < allIdsCount; i++) {
                            ids[itemCount + i] = this.fetchTask.session.listener.allIds[i];
                        }

                        ResourceCache.getInstance().preloadRecords(ids);

                        // The header page depends on kind: 0 builds it from a record for each id
                        // in allIds, 2 from the item looked up by kindId, and 1 from the map
                        // looked up by kindId. Any other kind adds no header.
                        if (this.fetchTask.session.listener.kind == 0) {
                            UserProfile2[] profiles = new UserProfile2[this.fetchTask.session.listener.allIds.length];

                            for (int i = 0; i < this.fetchTask.session.listener.allIds.length; i++) {
                                profiles[i] = ResourceCache.getInstance()
                                        .getRecord(this.fetchTask.session.listener.allIds[i]);
                            }

                            this.fetchTask.menu.addPage(new ThreadMessage(
                                    profiles, this.fetchTask.session.listener.message));
                        } else if (this.fetchTask.session.listener.kind == 2) {
                            this.fetchTask.menu.addPage(new ThreadMessage(
                                    ResourceCache.getInstance().getItem(this.fetchTask.session.listener.kindId),
                                    this.fetchTask.session.listener.message));
                        } else if (this.fetchTask.session.listener.kind == 1) {
                            this.fetchTask.menu.addPage(new ThreadMessage(
                                    ResourceCache.getInstance().getMap(this.fetchTask.session.listener.kindId),
                                    this.fetchTask.session.listener.message));
                        }

                        ActionQueue.getInstance().clearQueue();

                        // Add messages (skip last one if has more)
                        int messageCount = ((AlbumLoader) this.fetchTask.display).hasMore
                                ? this.fetchTask.items.length - 1
                                : this.fetchTask.items.length;

                        for (int i = 0; i < messageCount; i++) {
                            this.fetchTask.menu.addPage(this.fetchTask.items[i]);
                        }

                        // When more pages exist, an ActionItem replaces the held-back entry; a
                        // SeparatorItem then closes the list.
                        if (((AlbumLoader) this.fetchTask.display).hasMore) {
                            this.fetchTask.menu.addPage(new ActionItem());
                        }

                        this.fetchTask.menu.addPage(new SeparatorItem());
                    } catch (Exception e) {
                        // Only a cache download failure is reported: the error event is raised,
                        // the app goes home, and a new CacheDownloadException reaches the outer
                        // catch. Any other exception is dropped here, and the menu keeps what was
                        // added so far.
                        if (e instanceof CacheDownloadException) {
                            ReloadListener3 errorState = new ReloadListener3();
                            ServiceBase.getInstance().handleEvent(
                                    "", ErrorHandler.errorMessageI, 3, (byte) 11, errorState);
                            AppContext.instance.goHome();
                            throw new CacheDownloadException((byte) 0);
                        }
                    } finally {
                        // Repaints in every outcome, including when the exception above is
                        // rethrown.
                        AppContext.instance.requestRepaint();
                    }

                } else {
                    // Subsequent batches - append to existing list
                    this.batchCount += 20;

                    // A later page adds no header, and batchCount has grown by another 20.
                    this.fetchTask.session = ActionQueue2.getInstance();
                    this.fetchTask.items = this.entries;

                    try {
                        int itemCount = this.fetchTask.items.length;
                        int allIdsCount = this.fetchTask.session.listener.allIds.length;
                        long[] ids = new long[itemCount + allIdsCount];

                        for (int i = 0; i < itemCount; i++) {
                            ids[i] = this.fetchTask.items[i].userId;
                        }

                        for (int i = 0; i < allIdsCount; i++) {
                            ids[itemCount + i] = this.fetchTask.session.listener.allIds[i];
                        }

                        ResourceCache.getInstance().preloadRecords(ids);

                        // Remove action item and separator for append
                        for (int i = this.fetchTask.menu.getPageCount() - 1; i >= 0; i--) {
                            // The loop walks from the end so that a removal does not shift indexes
                            // still to be visited. Every ActionItem and SeparatorItem goes, the
                            // message rows stay, and the new page is appended after them.
                            if (this.fetchTask.menu.getItem(i) instanceof ActionItem
                                    || this.fetchTask.menu.getItem(i) instanceof SeparatorItem) {
                                this.fetchTask.menu.removePageAt(i);
                            }
                        }

                        // Add messages (skip last one if has more)
                        int messageCount = ((AlbumLoader) this.fetchTask.display).hasMore
                                ? this.fetchTask.items.length - 1
                                : this.fetchTask.items.length;

                        for (int i = 0; i < messageCount; i++) {
                            this.fetchTask.menu.addPage(this.fetchTask.items[i]);
                        }

                        if (((AlbumLoader) this.fetchTask.display).hasMore) {
                            this.fetchTask.menu.addPage(new ActionItem());
                        }

                        this.fetchTask.menu.addPage(new SeparatorItem());
                    } catch (Exception e) {
                        // Same handling as for the first page, except that a RetryListener2 is
                        // passed to the error event.
                        if (e instanceof CacheDownloadException) {
                            RetryListener2 retryState = new RetryListener2();
                            ServiceBase.getInstance().handleEvent(
                                    "", ErrorHandler.errorMessageI, 3, (byte) 11, retryState);
                            AppContext.instance.goHome();
                            throw new CacheDownloadException((byte) 0);
                        }
                    } finally {
                        AppContext.instance.requestRepaint();
                    }
                }
            } else {
                // No messages - show empty state
                if (this.batchCount == 0) {
                    // An empty first page shows the empty-state text and a separator; an empty
                    // later page adds nothing and leaves the rows and trailers already shown.
                    ReplyScreen screen = this.fetchTask;
                    String emptyMessage = Strings.getString((short) 60);

                    try {
                        // Removes the last SeparatorItem and the last ActionItem found, only when
                        // the AlbumLoader in screen.display has a positive batchCount.
                        if (((AlbumLoader) screen.display).batchCount > 0) {
                            SeparatorItem sep = null;
                            ActionItem action = null;
                            PreparedItem item;

                            for (int i = 0; i < screen.menu.getPageCount(); i++) {
                                if ((item = screen.menu.getItem(i)) instanceof SeparatorItem) {
                                    sep = (SeparatorItem) item;
                                } else if (item instanceof ActionItem) {
                                    action = (ActionItem) item;
                                }
                            }

                            if (sep != null) screen.menu.removePage(sep);
                            if (action != null) screen.menu.removePage(action);
                        }

                        screen.menu.addPage(new TextRow(emptyMessage));
                        screen.menu.addPage(new SeparatorItem());
                    } catch (Exception e) {
                        // Ignore
                    } finally {
                        AppContext.instance.requestRepaint();
                    }
                }
                // Stopped whether or not the empty-state row was added.
                AppContext.instance.gameState.stop();
            }
        } catch (Exception e) {
            // Reset last key on error
            this.lastKey = "";
        } finally {
            // Cleared on every path, so onChanged can start the next load even after a failure.
            this.fetching = false;
        }
    }

    /**
     * Status 0 stops: running goes false, an error event is raised and the app goes home. Any
     * other status schedules a load with a count of 0.
     */
    public final void onStatusChanged(int status) {
        if (status != 0) {
            scheduleLoad(0);
        } else {
            // Makes the next onChanged re-arm running instead of loading.
            this.running = false;
            ServiceBase.getInstance().handleEvent(
                    "", ErrorHandler.errorMessageI, 1, (byte) 11, null);
            MainCanvas.getInstance().goHome();
        }
    }
}
