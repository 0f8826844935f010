/*
 * Base for background jobs. perform runs execute and swallows any exception, then, under monitor,
 * clears worker and running and wakes every waiter. request marks the task as requested and, while
 * it runs, submits at most one Interrupter to the thread pool until the next perform resets
 * queued.
 */
package unnamed;

import java.util.TimerTask;

public abstract class Task {
	protected Object worker;
	Thread callback;
	public final Object lock = new Object();
	protected final Object monitor = new Object();
	private volatile boolean running;
	private volatile boolean requested;
	private static int count = 0;
	protected volatile boolean queued;
	private volatile boolean finished;
	TimerTask timerTask;

	public Task(final byte marker) {
		new StringBuffer().append("Task-").append(count).toString();
		count++;
	}

	public Task() {
		count++;
	}

	protected void start() {

	}

	public final void request() {
		this.requested = true;
		final Task t = this;
		if ((!queued) && t.running) {
			t.queued = true;
			ThreadPool.submit(new Interrupter(t));
		}
	}

	protected abstract Object execute() throws CacheDownloadException;

	public final void perform() {
		running = true;
		requested = false;
		queued = false;
		finished = false;
		try {
			execute();
		}
		catch (final Exception e) {

		}
		// Waiters on monitor see running as false only after worker has been cleared.
		synchronized (monitor) {
			worker = null;
			running = false;
			monitor.notifyAll();
		}
	}

}
