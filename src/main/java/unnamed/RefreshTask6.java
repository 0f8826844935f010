/*
 * Timer task whose run just invokes close2 on the held HttpClient.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask6 extends TimerTask {
	private final HttpClient poller;

	RefreshTask6(final HttpClient poller) {
		this.poller = poller;
	}

	public final void run() {
		poller.close2();
	}
}
