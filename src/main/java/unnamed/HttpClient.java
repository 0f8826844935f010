/*
 * HTTP client for the MIDP connection API. get and post open a connection through the given
 * Settings or through Connector, apply caller headers, and let sendRequest add default headers and
 * any body. A task wrapping this client is scheduled for 60 seconds around sending and reading the
 * status, and cancelled afterwards. A 2xx reply's stream goes to the parser, a 301, 302 or 307 is
 * followed with GET, and any other status reaches the parser as null; failures leave through
 * rethrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.midlet.MIDlet;

public final class HttpClient {
	private HttpConnection connection;
	private OutputStream outputStream;
	private InputStream inputStream;
	/**
	 * Default agent string; loadUserAgent replaces it when the application declares a User-Agent
	 * property.
	 */
	private static String userAgent = "Profile/MIDP-2.0 Configuration/CLDC-1.0";
	
	/**
	 * Each close has its own try, so a failure on one resource still lets the others close.
	 */
	public final void close2() {
		try {
			if (this.outputStream != null)
			{
				this.outputStream.close();
			}
		} catch (final Exception ex) {
		}
		try {
			if (this.inputStream != null)
			{
				this.inputStream.close();
			}
		} catch (final Exception ex2) {
		}
		try {
			if (this.connection != null)
			{
				this.connection.close();
			}
		} catch (final Exception ex3) {
		}
	}
	
	public static void loadUserAgent() {
		final String agent = ((MIDlet)AppContext.getMidlet()).getAppProperty("User-Agent");
		if (agent != null)
		{
			HttpClient.userAgent = agent;
		}
	}
	
	private static void setRequestHeaders(final HttpConnection con, final Hashtable headers) throws IOException {
		final Enumeration en = headers.keys();
		while (en.hasMoreElements()) {
			final String key = (String)en.nextElement();
			con.setRequestProperty(key, (String)headers.get(key));
		}
	}
	
	/**
	 * Loops while the server redirects: each 301, 302 or 307 puts the URL just tried as Referer
	 * into the header table, which may be the caller's own, and reconnects to the Location value.
	 * Only after the loop does the 2xx body reach the handler.
	 */
	public final void get(final Settings api, String url, Hashtable headers, final StreamParser handler) {
		try {
			// Follows redirects until a non-redirect response arrives
			while (true) {
				if (api != null) {
					this.connection = api.openConnection(url);
				} else {
					this.connection = (HttpConnection)Connector.open(url);
				}
				if (headers != null) {
					setRequestHeaders(this.connection, headers);
				}
				// The scheduled task covers sending and reading the status only, not reading the
				// body.
				final TimerTask task = new PollTask(this);
				Scheduler.schedule(task, 60000L);
				int responseCode;
				try {
					this.sendRequest("GET", this.connection, null, null);
					responseCode = this.connection.getResponseCode();
				} catch (final Exception e) {
					throw e;
				} finally {
					task.cancel();
				}
				if (responseCode >= 200 && responseCode < 300) {
					break;
				}
				if (responseCode == 301 || responseCode == 302 || responseCode == 307) {
					final String location = this.connection.getHeaderField("location");
					if (headers == null) {
						headers = new Hashtable();
					}
					headers.put("Referer", url);
					url = location;
					continue;
				} else {
					// A null stream tells the handler the status was not a success.
					handler.read(null);
				}
				this.connection.close();
				return;
			}
			this.inputStream = this.connection.openInputStream();
			handler.read(this.inputStream);
			this.inputStream.close();
			this.connection.close();
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Encodes data as key=value pairs joined by &, in the table's enumeration order, as UTF-8
	 * bytes; e.g. a table holding only a=1 gives a=1. A redirect is followed by get, so the form
	 * body is not sent again.
	 */
	public final void post(final Settings api, String url, final Hashtable data, Hashtable headers, final StreamParser handler) {
		try {
			byte[] body = null;
			if (data != null) {
				final StringBuffer buffer = new StringBuffer();
				final Enumeration en = data.keys();
				while (en.hasMoreElements()) {
					final String key = (String)en.nextElement();
					final String value = (String)data.get(key);
					buffer.append(UrlDecoder.encode(key));
					buffer.append('=');
					buffer.append(UrlDecoder.encode(value));
					if (en.hasMoreElements()) {
						buffer.append('&');
					}
				}
				body = new String(buffer).getBytes("UTF-8");
			}
			if (api != null) {
				this.connection = api.openConnection(url);
			} else {
				this.connection = (HttpConnection)Connector.open(url);
			}
			if (headers != null) {
				setRequestHeaders(this.connection, headers);
			}
			final TimerTask task = new RefreshTask6(this);
			Scheduler.schedule(task, 60000L);
			int responseCode;
			try {
				this.sendRequest("POST", this.connection, body, "application/x-www-form-urlencoded; charset=UTF-8");
				responseCode = this.connection.getResponseCode();
			} catch (final Exception e) {
				throw e;
			} finally {
				task.cancel();
			}
			if (responseCode >= 200 && responseCode < 300) {
				this.inputStream = this.connection.openInputStream();
				handler.read(this.inputStream);
				this.inputStream.close();
				this.connection.close();
			} else if (responseCode == 301 || responseCode == 302 || responseCode == 307) {
				final String location = this.connection.getHeaderField("location");
				if (headers == null) {
					headers = new Hashtable();
				}
				headers.put("Referer", url);
				this.get(api, location, headers, handler);
			} else {
				handler.read(null);
				this.connection.close();
			}
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Always sets the agent and an empty Accept-Encoding, and keeps a caller's Accept-Charset. It
	 * opens an output stream only for a non-empty body, setting Content-Type before the stream
	 * opens.
	 */
	private void sendRequest(final String method, final HttpConnection connection, final byte[] body, final String contentType) {
		try {
			connection.setRequestProperty("User-Agent", HttpClient.userAgent);
			connection.setRequestProperty("Accept-Encoding", "");
			connection.setRequestMethod(method);
			if (connection.getRequestProperty("Accept-Charset") == null) {
				connection.setRequestProperty("Accept-Charset", "UTF-8");
			}
			if (body == null) {
				return;
			}
			if (body.length > 0) {
				connection.setRequestProperty("Content-Type", contentType);
				try {
					this.outputStream = ((OutputConnection)connection).openOutputStream();
					this.outputStream.write(body);
				} catch (final Exception ex) {
					throw ex;
				} finally {
					try {
						if (this.outputStream != null) {
							this.outputStream.close();
						}
					} catch (final Exception ex2) {}
				}
			}
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}
	
	// Passes a checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// Erasure makes this cast unchecked, so any throwable passes through. The RuntimeException
		// return type only lets callers write throw rethrow(t), so the compiler treats that path
		// as ending.
		throw (T) thrown;
	}
}
