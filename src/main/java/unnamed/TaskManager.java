/*
 * Drives automatic refresh of posts: startAutomaticUpdate replaces any running RefreshTask with a
 * new one on a fixed 60-second period. checkAndUpdate sends a posts request only when more than
 * intervalMillis has passed since lastUpdateTime and activation checks out. The first start also
 * registers a PersistenceHelper listener on MainCanvas.
 */
package unnamed;

import java.util.TimerTask;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class TaskManager {
    /**
     * volatile, so a write here is seen by any thread that later reads it.
     */
    public volatile long intervalMillis = 0;
    public long lastUpdateTime;
    private TimerTask updateTask;
    private boolean firstRun = true;
    
    public final void startAutomaticUpdate(long interval, long deley) {
        new StringBuffer().append("Starting automaitcNewsUpdate with ").append(interval).toString();
        intervalMillis = interval;
        // Passing false keeps the interval just set while dropping the previous task, so repeated
        // calls never leave two timers running.
        cancelUpdateTask(false);
        updateTask = new RefreshTask(this);
        // The period is always 60000 ms; interval only gates requests inside checkAndUpdate.
        Scheduler.scheduleRepeating(updateTask, deley, 60000L);
        if(this.firstRun) {
            PersistenceHelper apl = new PersistenceHelper(this);
            this.firstRun = false;
            MainCanvas.getInstance().addListener(apl);
        }
    }

    /**
     * With resetInterval true the interval becomes 0, which makes checkAndUpdate do nothing.
     */
    public final void cancelUpdateTask(boolean resetInterval) {
        if(resetInterval)
            intervalMillis = 0;
        if(updateTask != null) {
            try {
                updateTask.cancel();
            } catch (Exception e) {
                // ignore
            }
            updateTask = null;
        }
    }

    public final void checkAndUpdate() {
        if(intervalMillis > 0) {
            long currTime = System.currentTimeMillis();
            // Strictly greater: with lastUpdateTime 1000 and interval 60000, 61000 does not
            // qualify but 61001 does; lastUpdateTime is not changed here.
            if(currTime - lastUpdateTime > intervalMillis) {
                new StringBuffer().append("NewsAutomaticUpdate at ").append(System.currentTimeMillis()).toString();
                if(AppState.getInstance().checkActivation()) 
                sendNewsRequest();
            } else {
                new StringBuffer().append("time not ready for NewsAutomaticUpdate(Last: ").append(lastUpdateTime).append(", Diff: ").append(currTime - lastUpdateTime).append(", Deley: ").append(intervalMillis).append(")").toString();
            }
        }
    }

    
    /**
     * Returns true once the listener is attached and false if setListener throws; checkAndUpdate
     * ignores the result.
     */
    private static boolean sendNewsRequest() {
        Midlet midlet = (Midlet) AppContext.getMidlet();
        midlet.touchIdleTimer();
        StreamGetCall call = new FqlPostsRequest(AppState.getInstance().userId);
        try {
            call.setListener(new StreamResultListener());
            return true;
        } catch(Exception x) {
            return false;
        }
    }
}
