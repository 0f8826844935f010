package unnamed;

/**
 * Interrupts the target's thread at raised priority and, if the target still
 * has an executor, hands this task to the scheduler.
 */
final class ThreadStopTask extends Task {
	private final Task target;
	ThreadStopTask(final Task target) {
		super((byte) 0);
		this.target = target;
	}
	
	/**
	 * Holds target.lock throughout, so anyone waiting on it is only woken after the interrupt and
	 * scheduling hand-off are done.
	 */
	protected final Object execute() {
	synchronized(target.lock) {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		target.start();
		if(target.callback != null)
			target.callback.interrupt();
		
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		Thread.yield();
		
		// The executor is checked under stateLock so it cannot change between the null test and
		// the hand-off.
		synchronized(target.monitor) {
			if(target.worker != null)
				Scheduler.replaceWorker(this);
		}
		
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		target.lock.notifyAll();
	}
		// Cleared outside the lock, after waiters have been notified.
		queued = false;
		return null;
	}
}
