/*
 * Fetches a batch of thread messages on a worker thread into the target loader, using the source's
 * batchCount and the target's album name. A failure clears the target's lastKey, then goes to the
 * target's handler for service errors or to the source's status callback otherwise. The finally
 * block stops the progress indicator and clears the source's fetching flag on every path.
 */
package unnamed;

final class PageLoadTask extends Task {

    private final AlbumLoader target;
    private final AlbumLoader source;
    PageLoadTask(AlbumLoader source, AlbumLoader target) {
        super((byte) 0);
        this.source = source;
        this.target = target;
    }
    protected final Object execute() {
        ThreadMessagesRequest request = new ThreadMessagesRequest(source.batchCount, target.currentAlbum.name);
        try {
            // Send
            request.fetch(target);
        } catch (Exception e) {
            target.lastKey = "";
            if (e instanceof ServiceException) {
                target.handleException(e);
            } else {
                source.onStatusChanged(20);
            }
        } finally {
            AppContext.instance.gameState.stop();
            source.fetching = false;
        }
        // end loading
        target.session.flagC = false;
        return null;
    }

}
