/*
 * Timer task whose run method calls close2 on the HttpClient it was constructed with.
 */
package unnamed;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask {
	private final HttpClient target;

	PeriodicRefreshTask(HttpClient target) {
		this.target = target;
	}

	public final void run() {
		this.target.close2();
	}
}
