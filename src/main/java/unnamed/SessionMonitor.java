/*
 * Keeps its ProfileScreen controller on the item selected in TabBar and starts a background
 * LoadRecordTask whenever that selection changes.
 */
package unnamed;

public final class SessionMonitor extends ErrorHandler {
    /**
     * Last item id loaded. It starts at -1, so the first non-negative id always loads.
     */
    private volatile long lastSeenId = -1;
    private ProfileScreen updater;
    public final void onShow(){
            long itemId = TabBar.getInstance().getCurrentItemId();
            // A negative id means no current item: the screen resets and the friend list (header) is
            // shown.
            if (itemId < 0) {
                updater.reset();
                TabBar.getInstance().setCurrentItemId(TabBar.getInstance().header);
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorRateLimited, 3, (byte)11,null);
                // lastSeenId is left alone here, so returning later to the same item does not
                // reload it.
                AppContext.instance.goHome();
            }
    }
    public final void onChanged() {
        if(TabBar.getInstance().getCurrentItemId()<0) return;
        else {
            synchronized(this){
                long itemId;
                // reload only when the current item changed
                if ((itemId=TabBar.getInstance().getCurrentItemId()) != lastSeenId) {
                    // reset comes before getRequestId, so the task carries the id that is current
                    // after the reset. The busy indicator starts before the task is queued.
                    updater.reset();
                    int requestId =updater.getRequestId();
                    LoadRecordTask task = new LoadRecordTask(itemId,updater,requestId);
                    AppContext.instance.gameState.setText(Strings.get((short)43));
                    AppContext.instance.gameState.start();
                    ThreadPool.submit(task);
                    lastSeenId = itemId;
                }
            }
        }
    }
    public SessionMonitor(){
        updater = new ProfileScreen(this,(short)1);
        this.addController(updater);
    }
}
