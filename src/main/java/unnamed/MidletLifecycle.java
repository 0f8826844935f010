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
     * Schedules DestroyTask to run once after 120 s; call cancel to stop it.
     */
    public final void schedule() {
        task = new DestroyTask(this);
        Scheduler.schedule(task, 120000L);
    }

    public final void cancel() {
        try {
            // Exceptions are ignored, which also covers cancel called before schedule, when task
            // is still null.
            task.cancel();
        } catch(Exception e) {
        // ignore
        }
    }

    public MidletLifecycle() {}
}
