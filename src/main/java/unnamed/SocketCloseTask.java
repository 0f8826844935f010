package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;

import javax.microedition.io.SocketConnection;

// After some time from a socket connection request a TimerTask issue the interruption of this
// connection forcing the close of all obtained resources.
public final class SocketCloseTask extends TimerTask {
    /**
     * An IOException from the input close skips the socket close.
     */
    private final InputStream input;
    private final SocketConnection socket;

    public SocketCloseTask(InputStream inputStream, SocketConnection socketConnection) {
        this.input = inputStream;
        this.socket = socketConnection;
    }

    public final void run() {
        try {
            this.input.close();
            this.socket.close();
        } catch (IOException e) {
        }
    }
}
