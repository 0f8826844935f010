package unnamed;

import java.util.TimerTask;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class MidletLifecycle implements Lifecycle {

    private TimerTask task;
    Midlet midlet;
    public MidletLifecycle(Midlet midlet) {
        this.midlet = midlet;
    }
    /**
     * Schedules DestroyTask to run once after 120 s; resume cancels it.
     */
    public final void pause() {
        task = new DestroyTask(midlet);
        Scheduler.schedule(task, 120000L);
    }

    public final void resume() {
        try {
            // Exceptions are ignored, which also covers resume called before pause, when task
            // is still null.
            task.cancel();
        } catch(Exception e) {
        // ignore
        }
    }

    public MidletLifecycle() {}
}
