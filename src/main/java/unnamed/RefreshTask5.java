/*
 * Loads a StreamScreen's cached items if none are loaded yet, stops the progress indicator, and
 * may then start one fresh load.
 */
package unnamed;

final class RefreshTask5 extends Task {

    private final StreamScreen client;
    private final StreamScreen parent;

    RefreshTask5(StreamScreen parent, StreamScreen client) {
        super((byte) 0);
        this.parent = parent;
        this.client = client;
    }

    protected final Object execute() {
        try {
            if (this.parent.resultItems == null) {
                this.parent.loadCachedItems();
            }
        } catch (Exception e) {
        }

        // Cache load failures were ignored above, so the indicator stops either way.
        AppContext.instance.gameState.stop();

        synchronized (StreamScreen.class) {
            // Locking StreamScreen.class makes checking and clearing enabled a single step. Among
            // threads using this lock, only the first starts a load, and only when nothing is
            // cached and no load is running.
            if (this.parent.enabled) {
                this.parent.enabled = false;
                if (this.parent.cachedItems.size() == 0 && !this.parent.loading) {
                    this.client.load(true, this.client, true, null);
                }
            }
        }

        return null;
    }
}
