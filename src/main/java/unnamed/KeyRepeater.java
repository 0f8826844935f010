package unnamed;

/**
 * 
 * Thread that repeatedly fires the key held on a virtual keyboard, with a
 * shrinking delay between repeats.
 */
final class KeyRepeater extends Thread {

	/**
	 * Flag used to indicate that this thread should stop.
	 */
	private boolean running;

	/**
	 * The key code to be fired.
	 */
	private int keyCode;

	/**
	 * A reference to the keyboard.
	 */
	private final VirtualKeyboard keyboard;

	/**
	 * Creates a new thread that repeatedly fires a key event while the key
	 * stays active on the keyboard.
	 * 
	 * @param keyboard
	 *            the keyboard this thread acts in
	 * @param keyCode
	 *            the code of the key that should be repetitively fired
	 */
	public KeyRepeater(final VirtualKeyboard keyboard, final int keyCode) {
		this.keyboard = keyboard;
		this.running = true;
		this.keyCode = keyCode;
	}

	/**
	 * Fires the key on the main canvas as long as it stays the keyboard's
	 * active key and the thread has not been stopped.
	 */
	public final void run() {
		// The delay shrinks after each wait: 1000 ms, then 500, then 200. At 200 it stops
		// changing, so after two waits the key repeats every 200 ms.
		int interval = 1000;
		while (running) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException ie) {

			}
			if (interval > 200) {
				interval = Math.max(200, interval - 500);
			}
			// A repeat fires only while this key is still the keyboard's active key and the thread
			// has not been stopped, so a key released during the sleep does not repeat.
			if ((VirtualKeyboard.getActiveKey(keyboard) == keyCode)
					&& running) {
				MainCanvas.getInstance().keyPressed(keyCode);
				MainCanvas.getInstance().keyReleased(
						keyCode);
			}
		}
	}

	/**
	 * Stops the key repetition and wakes the thread if it is sleeping.
	 */
	public final void stopRepeating() {
		running = false;
		// The interrupt ends any current sleep early, so the loop sees running is false without
		// waiting for the full delay.
		interrupt();
	}

}
