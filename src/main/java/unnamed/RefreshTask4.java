package unnamed;

import java.util.TimerTask;

/**
 * Runs when typing has paused: ends the typing state of the field and drops its pending task.
 */
final class RefreshTask4 extends TimerTask {
	private final TextInputField field;

	RefreshTask4(TextInputField field) {
		this.field = field;
	}

	public final void run() {
		field.onTypingStopped();
		// The task runs once; the field's reference to it is cleared after the typing state ends.
		TextInputField.clearCommitTask(field);
	}
}
