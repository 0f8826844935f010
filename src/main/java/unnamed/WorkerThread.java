/*
 * Pool worker that loops forever at the lowest thread priority. Each pass waits on
 * ThreadPool.taskQueue while it is empty, removes the first Task under the queue lock, and runs it
 * outside the lock while runningCount counts it.
 */
package unnamed;

final class WorkerThread extends Thread {
    public final void run() {
        setPriority(1);
        while (true) {
            Task task;
            synchronized (ThreadPool.taskQueue) {
                try {
                    while (ThreadPool.taskQueue.isEmpty()) {
                        ThreadPool.taskQueue.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt restarts the loop, so the worker waits again instead of
                    // exiting.
                    continue;
                }
                task = (Task) ThreadPool.taskQueue.elements[0];
                ThreadPool.taskQueue.removeAt(0);
                // callback points at this worker while the task runs and is cleared afterwards.
                task.callback = this;
            }
            ThreadPool.runningCount++;

            try {
                // Exceptions from a task are swallowed so the worker keeps serving the queue.
                task.perform();
            } catch (Exception e) {
            }

            task.callback = null;
            ThreadPool.runningCount--;
        }
    }
}
