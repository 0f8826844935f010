/*
 * Accepts socket connections in an endless loop and starts one SocketRequestHandler thread per
 * client. serverSocket must already be opened before acceptLoop is called.
 */
package unnamed;

import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnectionNotifier;

public final class SocketServer {
    public int port = 50116;
    public ServerSocketConnection serverSocket;

    public final void acceptLoop() {

        SocketConnection clientSocket;

        try {

            // Only an exception, from accept or from setting an option, ends the loop; it is
            // reported and no later clients are accepted.
            while (true) {
                // Wait for a connection
                clientSocket = (SocketConnection) ((StreamConnectionNotifier) serverSocket).acceptAndOpen();

                // Set socket options
                clientSocket.setSocketOption((byte) 0, 0);
                clientSocket.setSocketOption((byte) 2, 2);

                // Serve request on a separate thread
                new SocketRequestHandler(clientSocket).start();
            }

        } catch (Exception exception) {

            // Report error
            ConnectionErrorHandler.reportError(exception);
        }
    }
}
