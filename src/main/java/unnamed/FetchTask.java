/*
 * Starts a stream fetch for a StreamScreen on a worker thread. It marks the screen as loading,
 * builds a StreamGetCall whose arguments depend on the screen's streamType and the requested
 * category, and attaches the listener to it. On failure the screen's loading flags are cleared,
 * and the error goes either to the screen or to a generic error event followed by a return home.
 */
package unnamed;

final class FetchTask extends Task {

    private final StreamScreen client;
    private final int category;
    private final Listener listener;
    private final boolean notify;

    FetchTask(StreamScreen client, int category, Listener listener) {
        super((byte) 0);
        this.client = client;
        this.category = category;
        this.listener = listener;
        // Fixed to true by the only constructor, so the gameState stop calls always run.
        this.notify = true;
    }

    protected final Object execute() {
        try {
            client.loading = true;
            client.reachedEnd = true;
            StreamGetCall streamget;
            // Type 0 passes the user id with the category, or uses a two-argument form when the
            // category is 0. Type 1 passes the user id twice, and any other type uses the tab
            // bar's current item id.
            if (client.streamType == 0) {
                if (category != 0) {
                    streamget = new StreamGetCall(AppState.getInstance().userId, category);
                } else {
                    streamget = new StreamGetCall(25, AppState.getInstance().userId);
                }
            } else if (client.streamType == 1) {
                streamget = new StreamGetCall(40, AppState.getInstance().userId, AppState.getInstance().userId);
            } else {
                streamget = new StreamGetCall(40, AppState.getInstance().userId, TabBar.getInstance().getCurrentItemId());
            }

            streamget.setListener(listener);
        } catch (Exception e) {
            if (notify) {
                AppContext.instance.gameState.stop();
            }

            client.refreshing = false;
            client.loading = false;
            if (e instanceof ServiceException) {
                client.handleException(e);
            } else {
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 1, (byte) 11, null);
                MainCanvas.getInstance().goHome();
            }
        }
        if (notify) {
            AppContext.instance.gameState.stop();
        }

        return null;
    }
}
