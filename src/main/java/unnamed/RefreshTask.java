package unnamed;

import java.util.TimerTask;

/**
 * Timer task that triggers the task manager's update check
 */
final class RefreshTask extends TimerTask {

    private final TaskManager task;

    RefreshTask(TaskManager task) {
        this.task = task;
    }

    /**
     * Runs on the Timer's thread, not the UI thread.
     */
    public void run() {
        task.checkAndUpdate();
    }
}
