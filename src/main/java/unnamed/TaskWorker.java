package unnamed;

/**
 * A TaskWorker is a thread running endlessly and letting
 * each queued task perform its job.
 * 
 */
final class TaskWorker extends Thread {

	/**
	 * Runs queued tasks one after another.
	 * 
	 */
	public final void run() {
		// work forever
		while (true) {
			Task job = null;

			// take the next job from the queue
			synchronized (Scheduler.queue) {
				// wait for new tasks
				try {
					while (Scheduler.queue.isEmpty())
						Scheduler.queue.wait();
				} catch (final InterruptedException e) {
					// An interrupt only restarts the wait loop. The worker never exits.
					continue;
				}

				// remove the first pending job and bind it to this worker
				job = (Task) Scheduler.queue.elements[0];
				// The job is taken and removed under the queue lock, so two workers cannot take
				// the same job.
				Scheduler.queue.removeAt(0);
				job.callback = this;
			}

			// one more job running
			Scheduler.pendingCount++;

			// run the job, ignoring its exceptions
			try {
				// The job's work runs in reset(). Exceptions are dropped so one failing job does
				// not stop the worker.
				job.perform();
			} catch (final Exception ignored) {
			}

			// remove reference to worker
			job.callback = null;

			// one job less running
			Scheduler.pendingCount--;
		}
	}
}
