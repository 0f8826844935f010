/*
 * Fetches a thread's messages on a worker thread into the source loader, asking for attempt + 1.
 * On success it records the album name as lastKey and, for a local album with a non-zero count,
 * marks the thread read. Errors clear lastKey, then go to the source's handler for service errors
 * or to the target's status callback with the attempt number otherwise.
 */
package unnamed;

final class RetryTask2 extends Task {

    private final AlbumLoader target;
    private final int attempt;
    private final AlbumLoader source;
    RetryTask2(AlbumLoader target, int attempt, AlbumLoader source) {
        super((byte) 0);
        this.target = target;
        this.attempt = attempt;
        this.source = source;
    }
    protected final Object execute() {
        ThreadMessagesRequest request = new ThreadMessagesRequest(
                attempt + 1,
                source.currentAlbum.name, (byte) 0);
        try {
            // Send
            request.fetch(source);
            source.lastKey = source.currentAlbum.name;
            // Mark thread as read (if present)
            if (source.currentAlbum.count > 0 && source.currentAlbum.local) {
                try {
                    // mark read
                    MarkReadRequest markRead = new MarkReadRequest(source.currentAlbum.name);
                    markRead.send();
                    // untag and update notification counter
                    source.currentAlbum.count = 0;
                    NotificationCounter nc = AppState.getInstance().eventSink;
                    nc.count--;
                    NotificationCounter.updateBadge(nc.count);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            source.lastKey = "";
            if (e instanceof ServiceException) {
                source.handleException(e);
            } else {
                target.onStatusChanged(attempt);
            }
        } finally {
            AppContext.instance.gameState.stop();
            target.fetching = false;
        }
        // end loading
        source.session.flagC = false;
        return null;
    }
}
