/*
 * Timer task that calls close2 on its HttpClient whenever it runs.
 */
package unnamed;

import java.util.TimerTask;

public final class TickTask extends TimerTask {
	private final HttpClient target;

	public TickTask(HttpClient target) {
		this.target = target;
	}

	public final void run() {
		target.close2();
	}
}
