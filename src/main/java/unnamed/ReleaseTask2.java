package unnamed;

import java.util.TimerTask;

final class ReleaseTask2 extends TimerTask {
	private final RetryListener host;

	ReleaseTask2(final RetryListener host) {
		this.host = host;
	}

	/**
	 * Runs on the timer thread; sets the host client's loading flag and asks for a repaint.
	 */
	public final void run() {
		host.client.setLoading(true);
		MainCanvas.getInstance().requestRepaint();
	}
}
