package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The HTTP transport settings: the cookie jar, and the connections that send and store its cookies.
 */
public final class Settings {
	/**
	 * Shared by every connection this Settings opens, so cookies carry over between requests.
	 */
	public CookieJar cookies = new CookieJar();

	public Settings() {
	}

	/**
	 * Opens the url for reading and writing, with timeout exceptions, wrapped so that the jar's
	 * cookies are sent and the response's cookies are kept.
	 */
	public final HttpConnection openConnection(String url) throws IOException {
		// Mode 3 is Connector.READ_WRITE; true asks for timeout exceptions.
		return new CookieConnection((HttpConnection) Connector.open(url, 3, true), this, cookies);
	}
}
