/*
 * Screen that lists friend profiles through a FriendListScreen controller. onShow triggers
 * loadItems, which either builds the list from cached profiles or hands loading to a background
 * task while a progress indicator runs. applyItems and applyPendingController push results into
 * the controller. The loading flag keeps loads from overlapping, and loaded records that a list
 * has been built.
 */
package unnamed;

import java.util.Vector;

public final class ItemListScreen extends ErrorHandler {
    FriendListScreen controller;
    boolean loading;
    boolean loaded;
    Vector items = new Vector();
    Vector selectedItems = new Vector();
    public String label;
    int offset = 0;
    int pageSize = 0;

    public ItemListScreen() {
        this.controller = new FriendListScreen(this);
        addController(this.controller);
    }

    public final void onShow() {
        // Loads on the first show and again whenever AppState.activated is set, clearing that flag
        // so the next show does not reload.
        if (!loaded || AppState.getInstance().activated) {
            loadItems();
            AppState.getInstance().activated = false;
        }
    }

    public final void applyPendingController() {
        controller.replaceFriends(items);
    }

    public final synchronized void loadItems() {
        controller.showOnline();
        // The method is synchronized, so this check-and-set keeps a second load from starting
        // while one is running.
        if (loading) {
            return;
        }
        loading = true;
        // Without friend ids, loading moves to PictureLoadTask on the thread pool, and loading
        // stays true on this path.
        if (null == AppState.getInstance().friendIds) {
            PictureLoadTask task = new PictureLoadTask(this);
            AppContext.instance.gameState.setText(Strings.getString((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(task);
        } else {
            try {
                items.removeAllElements();

                long[] ids = AppState.getInstance().friendIds;
                for (int i = 0; i < ids.length; i++) {
                    UserProfile2 profile;

                    // Ids with no cached record are skipped, so items can be shorter than
                    // friendIds.
                    if ((profile = ResourceCache.getInstance().getRecord(ids[i])) != null) {
                        items.addElement(profile);
                    }
                }
            } catch (Exception e) {
                showLoadError();
            } finally {
                // Runs even on failure so the progress indicator stops and another load can start;
                // loaded is then set and the controller updated even after an error.
                AppContext.instance.gameState.stop();
                loading = false;
            }
            loaded = true;
            applyPendingController();
        }
    }

    /**
     * Shows string 18 as an error dialog whose answer goes to ReloadListener, then returns to the
     * home screen.
     */
    static void showLoadError() {
        ReloadListener listener = new ReloadListener();
        ServiceBase.getInstance().handleEvent("", Strings.getString((short) 18), 1, (byte) 11, listener);
        MainCanvas.getInstance().goHome();
    }

    public final void loadByName(String name, boolean reload) {
        LoadByNameTask task = new LoadByNameTask(this, reload, name);
        AppContext.instance.gameState.setText(Strings.getString((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(task);
    }

    public final void onResult(BaseComponent src, int result) {
        // Result 1111 reruns the name search with the controller's current text as a forced
        // reload.
        if (result == 1111) {
            loadByName(controller.getSearchText(), true);
            return;
        }
        super.onResult(src, result);
    }

    static void applyItems(ItemListScreen screen, Vector items, boolean isOnline, int offset, int pageSize) {
        if (items == null) {
            if (isOnline) {
                screen.controller.showOffline();
                screen.controller.showEmptyMessage();
            }

            return;
        }
        // An offset different from pageSize selects the full filters; equal values keep the
        // default ones.
        if (offset != pageSize) {
            screen.controller.useFullFilters();
        } else {
            screen.controller.useDefaultFilters();
        }

        screen.controller.showOffline();
        screen.controller.setFriends(items, !isOnline);
    }
}
