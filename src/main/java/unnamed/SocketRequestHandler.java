/*
 * Serves one accepted socket connection on its own thread. It opens the input and parses an
 * HttpRequest under a 5-second scheduled task, then drops methods other than GET and POST. It
 * opens the output under a second 5-second task and lets PanelController write the reply. The
 * finally block closes the socket on every path, and the foreground switch runs only after streams
 * and connection closed without error.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimerTask;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class SocketRequestHandler extends Thread
{
    private final SocketConnection socket;
    
    SocketRequestHandler(final SocketConnection socket) {
        this.socket = socket;
    }
    
    public final void run() {
        TimerTask closeInputStream = null;
        InputStream inputStream = null;
        TimerTask closeOutputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                try {
                	final SocketConnection connection = this.socket;
                    try {
                        inputStream = ((InputConnection)connection).openInputStream();
                    }
                    catch (IOException ex) {
                        // Returning here still reaches the finally block, which closes the socket.
                        return;
                    }
                    // The task holds the stream and connection and is cancelled once parsing ends,
                    // so it fires only if reading the request takes more than 5000 ms.
                    Scheduler.schedule(closeInputStream = new SocketCloseTask(inputStream, connection), 5000L);
                    HttpRequest request = new HttpRequest(inputStream);
                    try {
                        // The input is closed with the output, once the answer is written: in
                        // MicroEmulator the streams are the Java socket's own, and closing one
                        // closes the connection (MIDP keeps it open until the connection closes).
                        try {
                            closeInputStream.cancel();
                        }
                        catch (Exception ex4) {}
                    }
                    catch (RuntimeException ex2) {
                        try {
							((Connection)connection).close();
                        }
                        catch (IOException ex5) {
                            return;
                        }
                        return;
                    }
                    // Other methods get no reply, and the finally block closes the connection; a
                    // null method throws and lands in the cleanup catch.
                    if (!request.method.equalsIgnoreCase("GET") && !request.method.equalsIgnoreCase("POST")) {
                        return;
                    }
                    try {
                        outputStream = ((OutputConnection)connection).openOutputStream();
                    }
                    catch (IOException ex) {
                        return;
                    }
                    Scheduler.schedule(closeOutputStream = new OutputCloseTask(outputStream, connection), 5000L);
                    // handleRequest writes the reply and returns whether to bring the app forward;
                    // that step waits until the streams and connection are closed.
                    boolean bringToFront = PanelController.handleRequest(request, outputStream);
                    try {
                        outputStream.close();
                        inputStream.close();
                        try {
                            closeOutputStream.cancel();
                        }
                        catch (Exception ex8) {}
                    }
                    catch (IOException ex2) {
                        try {
							((Connection)connection).close();
                        }
                        catch (IOException ex5) {
                            return;
                        }
                        return;
                    }
                    try {
						((Connection)connection).close();
                    }
                    catch (IOException ex) {
                    	new StringBuffer().append("error closing connection").append(ex.toString()).toString();
                    }
                    if (bringToFront) {
                        RequestRouter.bringToForeground(request);
                    }
                }
                catch (Exception ex9) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception ex10) {}
                    try {
                        closeInputStream.cancel();
                    }
                    catch (Exception ex11) {}
                    try {
                        outputStream.close();
                    }
                    catch (Exception ex12) {}
                    try {
                        closeOutputStream.cancel();
                    }
                    catch (Exception ex13) {}
                    return;
                }
            }
            finally {
                // Runs on every path, including early returns, and closes the socket again even
                // when it was already closed; errors are ignored.
                try {
					((Connection)this.socket).close();
                }
                catch (Exception ex14) {}
            }
        }
        catch (Exception ex15) {
            // Passes any exception that escapes the handling above to the shared error reporter.
            ConnectionErrorHandler.reportError(ex15);
        }
    }
}
