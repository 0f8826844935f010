/*
 * Process-wide singleton that returns already cached results for ImageRequest objects or schedules
 * their loading, and keeps a shared Vector of pending requests. fetchOrQueue asks the request's
 * listener for a cached object and, on a miss, submits an EnqueueTask to the Scheduler.
 * processNext removes the head of the queue and submits a LoadTask for it. The static accessors
 * let other classes read the queue and the running flag and trigger processNext.
 */
package unnamed;

import java.util.Vector;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class ActionQueue {
	private Vector queue;
	private static ActionQueue instance = null;

	private ActionQueue() {
		this.queue = new Vector();
	}

	public static synchronized ActionQueue getInstance() {
		if (instance == null) {
			instance = new ActionQueue();
		}
		return instance;
	}

	/**
	 * Returns the listener's cached object for src.index when there is one; otherwise it schedules
	 * the request and returns null, so null means "not available yet". A request without a
	 * listener throws IllegalArgumentException.
	 */
	public final Object fetchOrQueue(ImageRequest src) {
		if (!Midlet.isEnabled()
				&& src.index == 0)
			return null;

		if (src.listener != null) {
			Object cached = src.listener.getCached(src.index);
			if (cached != null) {
				return cached;
			} else {
				Scheduler.submit(new EnqueueTask(this, this, src));
				return null;
			}
		} else {
			throw new IllegalArgumentException("ActionSerialized not well inited!");
		}
	}

	public final synchronized void clearQueue() {
		this.queue.removeAllElements();
	}

	/**
	 * running stays true while there was an element to take, and it turns false once a call finds
	 * the queue empty.
	 */
	private synchronized void processNext() {
		if (!this.running) {
			this.running = true;
		}
		if (this.queue.size() > 0) {
			this.current = (ImageRequest) this.queue.elementAt(0);
			this.queue.removeElementAt(0);
			LoadTask task = new LoadTask(this.current, this);
			Scheduler.submit(task);
		} else {
			this.running = false;
		}
	}

	private volatile ImageRequest current = null;
	private volatile boolean running = false;

	static Vector getQueue(ActionQueue self) {
		return self.queue;
	}

	static boolean isRunning(ActionQueue self) {
		return self.running;
	}

	static void advance(ActionQueue self) {
		self.processNext();
	}
}
