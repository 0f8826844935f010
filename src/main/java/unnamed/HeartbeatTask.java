/*
 * Timer task whose run calls close2 on the HttpClient given at construction.
 */
package unnamed;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	private final HttpClient target;

	HeartbeatTask(HttpClient target) {
		this.target = target;
	}

	public final void run() {
		this.target.close2();
	}
}
