package unnamed;

/**
 * Key input state of the on-screen keypad (SystemCommands): the key held down repeats through a
 * KeyRepeatTask until it is released; while suspended, repeats are skipped.
 */
final class InputState
{
	volatile boolean suspended;
	private KeyRepeatTask repeatTask;

	/**
	 * Starts repeating the pressed key and gives the key code to send for it.
	 */
	synchronized int map(final int keyCode)
	{
		// Any earlier repeat is cancelled first, so only one key repeats at a time.
		release(Integer.MIN_VALUE);
		repeatTask = new KeyRepeatTask(this, keyCode);
		// The first repeat comes after 500 ms, then one every 100 ms.
		Scheduler.scheduleRepeating(repeatTask, 500L, 100L);
		return keyCode;
	}

	/**
	 * Stops the held key's repeat: the keypad releases the key it pressed, or Integer.MIN_VALUE when
	 * it is reset.
	 */
	synchronized void release(final int keyCode)
	{
		// The key code is not checked; whatever key is repeating stops.
		if (repeatTask != null)
		{
			repeatTask.cancel();
			repeatTask = null;
		}
	}
}
