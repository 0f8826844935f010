/*
 * Runs queued tasks on a pool of TaskWorker threads (four by default) and schedules TimerTasks on
 * one shared Timer. submit and submitDelayed go through the instance set by start, so start must
 * run first. Queue access is synchronized on the queue itself, and notify wakes one thread waiting
 * on it.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * A pool of worker threads fed from a shared queue, plus a shared timer.
 * <p>
 * This singleton must be explicitly started using {@link #start()}.
 */
public final class Scheduler {
    private static Scheduler instance = null;
    private static Vector workers = null;
    private static int poolSize = 4;

    static final ObjectList queue = new ObjectList(10);
    static volatile int pendingCount = 0;

    private static Timer timer = new Timer();

    /**
     * Calling start again discards any queued tasks and builds a new worker list.
     */
    public static void start() {
        instance = null;
        queue.clear();
        workers = null;

        instance = new Scheduler();
        workers = new Vector();
        for (int i = 0; i < poolSize; i++) {
            TaskWorker t = new TaskWorker();
            workers.addElement(t);
            t.start();
            Thread.yield();
        }
    }

    public static void schedule(TimerTask t, long delay) {
        timer.schedule(t, delay);
    }

    public static void scheduleRepeating(TimerTask t, long delay, long interval) {
        timer.schedule(t, delay, interval);
    }

    public static void submit(Task task) {
        instance.enqueue(task);
    }

    /**
     * The task is queued at once, and a PollingTask for it fires after timeoutMillis. The poller
     * is stored on task.timerTask.
     */
    public static void submitDelayed(Task task, long timeoutMillis) {
        instance.enqueue(task);
        PollingTask poller = new PollingTask(task);
        timer.schedule(poller, timeoutMillis);
        task.timerTask = poller;
    }

    private void enqueue(Task task) {
        synchronized (queue) {
            task.worker = this;
            queue.add(task);
            queue.notify();
        }
    }

    public static void replaceWorker(Task task) {
        // Removes the entry referenced by task.callback from the worker list and starts a fresh
        // TaskWorker in its place.
        workers.removeElement(task.callback);

        // Bring up a new worker.
        TaskWorker t = new TaskWorker();
        workers.addElement(t);
        t.start();
    }
}
