package unnamed;

import java.util.TimerTask;

/**
 * TimerTask that calls the async task when it fires.
 */
final class PollingTask extends TimerTask {

  /**
   * The current asynch task.
   */
  private final Task asyncTask;

  PollingTask(Task asyncTask) {
    this.asyncTask = asyncTask;
  }

  /**
   * The task runner.
   */
  public final void run() {
    // Each time the timer fires, the task only calls suspend on the async task.
    asyncTask.request();
  }

}
