package unnamed;

import java.util.TimerTask;

/**
 * TimerTask that manages firing a certain key repeatedly when it is pressed
 * and held.
 */
final class KeyRepeatTask extends TimerTask {

  /**
   * The key code to repeat.
   */
  private int keyCode;

  /**
   * The owning input state.
   */
  private final InputState owner;

  /**
   * Creates the task.
   *
   * @param   owner   The owning input state.
   * @param   keyCode The key code to repeat.
   */
  public KeyRepeatTask(InputState owner, int keyCode) {
    this.owner = owner;
    this.keyCode = keyCode;
  }

  /**
   * The task runner.
   */
  public final void run() {
    // While the owning input state is suspended, ticks are skipped but the task keeps running.
    if (!owner.suspended) {
      AppContext.instance.keyRepeated(keyCode);
    }
  }

}
