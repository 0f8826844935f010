package unnamed;

import java.util.TimerTask;

final class ReleaseTask2 extends TimerTask {
	private final RetryListener host;

	ReleaseTask2(final RetryListener host) {
		this.host = host;
	}

	/**
	 * Runs on the timer thread; merges the feed items deferred while paused, then asks for a repaint.
	 */
	public final void run() {
		host.client.flushDeferred(true);
		MainCanvas.getInstance().requestRepaint();
	}
}
