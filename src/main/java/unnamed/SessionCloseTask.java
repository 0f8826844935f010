/*
 * Task that loads cached items into the owner's screen, clears its first-load flag and reloads its
 * items. It then stops the game state, which is stopped even when an earlier step throws.
 */
package unnamed;

final class SessionCloseTask extends Task {
    private final ThreadListScreen owner;

    SessionCloseTask(ThreadListScreen owner) {
        super((byte) 0);
        this.owner = owner;
    }

    protected final Object execute() {
        try {
            ((StreamScreen) owner.display).loadCachedItems();
            owner.firstLoad = false;
            owner.loadItems();
            AppContext.instance.gameState.stop();
        } catch (Exception e) {
            AppContext.instance.gameState.stop();
        }
        return null;
    }
}
