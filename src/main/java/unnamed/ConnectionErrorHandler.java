/*
 * Keeps a SocketServer created with the handler and builds connection-error text from an
 * exception's toString.
 */
package unnamed;

public final class ConnectionErrorHandler
{

    public SocketServer connection;

    public ConnectionErrorHandler()
    {
        connection = new SocketServer();
    }

   public static void reportError(Exception exception)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("Errore connessione ");
        stringbuffer.append(exception.toString());
        stringbuffer.toString();
    }
}
