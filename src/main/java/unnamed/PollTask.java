/*
 * Timer task that calls close2 on its HttpClient each time it fires.
 */
package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	private final HttpClient poller;

	PollTask(final HttpClient poller) {
		this.poller = poller;
	}

	public final void run() {
		poller.close2();
	}
}
