/*
 * Background thread that sends queued strings through a sink's writer in order, sleeping on the
 * queue's monitor while the queue is empty.
 */
package unnamed;

final class QueueWriterThread extends Thread {
    private final SocketMessageSink writer;

    QueueWriterThread(SocketMessageSink smw) {
        this.writer = smw;
    }

    public final void run() {
        String str;
        while (true) {
            try {
                synchronized (writer.queue) {
                    while (writer.queue.isEmpty()) {
                        writer.queue.wait();
                    }
                }
                while (!writer.queue.isEmpty()) {
                    str = (String) writer.queue.firstElement();
                    writer.writer.write(str);
                    // The string is removed only after write returns, so a failed write leaves it
                    // at the head; any exception ends the thread.
                    writer.queue.removeElementAt(0);
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
