package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;

/**
 * Opens the local control server's socket (port 50116) and serves it until it fails.
 */
public final class ServerThread extends Thread {

    public ServerThread() {
    }

    public final void run() {
        try {
            SocketServer server = new SocketServer();
            server.serverSocket = (ServerSocketConnection) Connector.open("socket://:" + server.port);
            server.acceptLoop();
        } catch (Exception e) {
            // A failure while opening or in the accept loop ends the thread; the server is not
            // restarted.
            ConnectionErrorHandler.reportError(e);
        }
    }
}
