/*
 * Timer task that closes an output stream and then its socket connection.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.TimerTask;

import javax.microedition.io.SocketConnection;

public final class OutputCloseTask extends TimerTask {
    private final OutputStream output;
    private final SocketConnection socket;

    public OutputCloseTask(OutputStream outputStream, SocketConnection socketConnection) {
        this.output = outputStream;
        this.socket = socketConnection;
    }

    public final void run() {
        try {
            // If closing the stream throws, the socket close is skipped and the exception is
            // swallowed.
            this.output.close();
            this.socket.close();
        } catch (IOException e) {
        }
    }
}
