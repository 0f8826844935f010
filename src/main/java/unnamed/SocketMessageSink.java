package unnamed;

import java.io.Writer;
import java.util.Vector;

/**
 * Log sink "socket": lines are queued for a QueueWriterThread that writes them to a connection's
 * writer. No log host is configured anywhere in the application, so no connection is opened: the
 * writer stays null and send() drops the lines.
 */
final class SocketMessageSink implements Transport {
    final Vector queue = new Vector();
    Writer writer;

    SocketMessageSink() {
    }

    public final void send(String text) {
        // Without a writer the lines are dropped rather than queued, so the queue cannot grow.
        if (writer == null) {
            return;
        }
        synchronized (queue) {
            queue.addElement(text);
            // Wakes a thread waiting on the queue's monitor.
            queue.notify();
        }
    }

    public final Transport open() {
        // Each opened sink starts with no writer.
        return new SocketMessageSink();
    }

    public final Transport withSize(int width, int height) {
        // The size plays no part in this sink.
        return this;
    }
}
