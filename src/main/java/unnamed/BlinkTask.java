/*
 * Timer task that blinks a text field's cursor: each run flips its visibility and requests a
 * repaint, unless input is pending, which clears that flag and resets the blink to off.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {

	private final TextInputField2 owner;
	private boolean blinkOn;
	
	BlinkTask(TextInputField2 aOwner) {
		owner = aOwner;
	}

	public final synchronized void run() {
		if (TextInputField2.isInputPending(owner)) {
			TextInputField2.clearInputPending(owner);
			blinkOn = false;
		}
		else {
			blinkOn = !blinkOn;
			TextInputField2.setCursorVisible(owner, blinkOn);
			AppContext.instance.requestRepaint();
		}
	}

}
