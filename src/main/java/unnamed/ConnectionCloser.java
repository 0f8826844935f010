/*
 * Timer task that closes an HttpPoster's response stream and then its connection, ignoring any
 * failure.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.io.Connection;

final class ConnectionCloser extends TimerTask {
    private final HttpPoster owner;

    ConnectionCloser(HttpPoster owner) {
        this.owner = owner;
    }

    public final void run() {
        // Each close has its own try, so an error on the stream still lets the connection close.
        try {
            if (this.owner.responseStream != null) {
                this.owner.responseStream.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.owner.connection != null) {
                ((Connection) this.owner.connection).close();
            }
        } catch (Exception e) {
        }

    }
}
