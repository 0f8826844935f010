/*
 * Finishes a stream load on a worker thread. It loads cached items, stops the progress indicator
 * and refreshes the counter, then updates the photos view if one exists.
 */
package unnamed;

final class FinishTask extends Task {

    private final StreamScreen client;

    FinishTask(StreamScreen client) {
        super((byte) 0);
        this.client = client;
    }

    protected final Object execute() {

        client.loadCachedItems();

        AppContext.instance.gameState.stop();
        StreamScreen screen;
        (screen = client).refreshCounter();
        if (screen.photosView != null) {
            ThreadListScreen list;
            // A view that is not ready yet is flagged with firstLoad instead of loading its items
            // now.
            if (((BaseScreen2) (list = screen.photosView)).ready) {
                list.loadItems();
            } else {
                list.firstLoad = true;
            }
        }

        return null;
    }
}
