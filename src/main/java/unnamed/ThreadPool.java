/*
 * All static: init starts poolSize WorkerThread instances that take the Task objects queued by
 * submit, replaceWorker swaps one worker for a fresh thread, and schedule runs delayed TimerTasks
 * on one shared Timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs background tasks on a fixed pool of worker threads and schedules
 * timer tasks.
 */
public final class ThreadPool {
    
    private static ThreadPool instance = null;

    private static Vector workers = null;

    private static int poolSize = 4;

    static final ObjectList taskQueue = new ObjectList(10);

    static volatile int runningCount = 0;

    private static Timer timer = new Timer();
    
    /**
     * Must run before submit, which stores the instance created here in each task. Calling it
     * again discards queued tasks and starts a fresh set of poolSize workers.
     */
    public static void init() {
        
        instance = null;
        taskQueue.clear();
        workers = null;
        
        instance = new ThreadPool();
        workers = new Vector();
        
        Thread temp;
        for (int i = 0; i < poolSize; i++) {
            
            temp = new WorkerThread();
            workers.addElement(temp);
            temp.start();
            
            Thread.yield();
        }
    }
    
    /**
     * java.util.Timer runs its tasks one at a time on a single background thread, so a slow task
     * delays later ones.
     */
    public static void schedule(TimerTask task, long delay) {
        
        timer.schedule(task, delay);        
    }

    /**
     * Holding the taskQueue lock makes the add and the notify one step for threads waiting on that
     * monitor; notify wakes one of them.
     */
    public static void submit(Task action) {

        synchronized (taskQueue) {
            action.worker = instance;
            taskQueue.add(action);
            taskQueue.notify();
        }
    }
    
    /**
     * Removes the thread held in the task's callback field and starts a new one, so the count
     * stays the same when that thread was in the list.
     */
    public static void replaceWorker(Task caller) {

        workers.removeElement(caller.callback);
        
        Thread temp = new WorkerThread();
        workers.addElement(temp);
        temp.start();
    }
}
