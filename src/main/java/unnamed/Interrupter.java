package unnamed;

/**
 * Internal task that stops the owner's current work: it calls the owner's
 * start, interrupts the owner's thread and, while the owner still has a
 * worker, hands itself to the thread pool in its place.
 */
final class Interrupter extends Task {
    private final Task owner;

    Interrupter(Task owner) {
        super((byte) 0);
        this.owner = owner;
    }

    /**
     * Runs with the owner's lock held. Waiters on that lock are woken only after the worker
     * replacement is done.
     */
    protected final Object execute() {
        synchronized (owner.lock) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            owner.start();

            if (owner.callback != null) {
                owner.callback.interrupt();
            }

            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            // Yields at minimum priority so the interrupted thread gets a chance to run before the
            // worker is checked.
            Thread.yield();

            synchronized (owner.monitor) {
                if (owner.worker != null) {
                    ThreadPool.replaceWorker(this);
                }
            }

            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            owner.lock.notifyAll();
        }

        queued = false;
        return null;
    }
}
