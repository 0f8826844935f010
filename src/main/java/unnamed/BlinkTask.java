package unnamed;

import java.util.TimerTask;

/**
 * Cursor blink timer for a text field.
 */
final class BlinkTask extends TimerTask {

	private final TextInputField2 owner;
	private boolean blinkOn;
	
	BlinkTask(TextInputField2 aOwner) {
		owner = aOwner;
	}

	public final synchronized void run() {
		// Pending input keeps the cursor state reset instead of toggling it this tick.
		if (owner.isInputPending()) {
			owner.clearInputPending();
			blinkOn = false;
		}
		else {
			blinkOn = !blinkOn;
			owner.setCursorVisible(blinkOn);
			AppContext.instance.refreshAll();
		}
	}

}
