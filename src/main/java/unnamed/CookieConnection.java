/*
 * Wraps an HttpConnection so cookies travel both ways. The constructor adds a Cookie request
 * header built from the given jar. The first call to any response-side accessor or input stream
 * then triggers loadCookies, which parses the Set-Cookie headers and merges them into the holder's
 * jar. Request setters, URL parts, content type, length and output streams pass straight through
 * without loading cookies. Request properties must therefore be set before any response accessor
 * is called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

final class CookieConnection implements HttpConnection {
	private HttpConnection connection = null;
	/**
	 * Owns the jar that incoming cookies are merged into; it may differ from the jar used for the
	 * outgoing header.
	 */
	private Settings cookieHolder = null;
	/**
	 * Set only after every header has been read, so a failure partway through lets the next
	 * accessor retry.
	 */
	private boolean cookiesLoaded = false;
	
	public CookieConnection(HttpConnection conn, Settings holder, CookieJar cookieJar) throws IOException {
		connection = conn;
		cookieHolder = holder;
		String cookieStr;
		// With no jar, no Cookie header is sent.
		if (cookieJar != null) {
			cookieStr = cookieJar.buildCookieHeader(connection);	
			setRequestProperty("Cookie", cookieStr);	
		}		
	}
	   
	// Reads the Set-Cookie headers of the response once and merges them into the holder's cookie jar.
	private void loadCookies() throws IOException {
		if (cookiesLoaded) return;
		
		CookieJar jar = cookieHolder.cookies;
		String key;
		for (int i = 0; (key = connection.getHeaderFieldKey(i)) != null; i++) {
			if (key.equalsIgnoreCase("Set-Cookie")) {
				String header = connection.getHeaderField(i);
				if (header != null && header.length() != 0) {
					int[] splits = new int[5];
					int count = 0;
					// A comma splits two cookies only if an '=' follows it before the next ';'.
					// For "a=1, b=2; path=/", the comma at index 3 is followed by "b=2", so the
					// parts are "a=1" and " b=2; path=/".
					for (int pos = 0; pos < header.length(); pos++) {
						if (header.charAt(pos) == ',') {
							int scan = pos;
							boolean found = false;
							for (; scan + 1 < header.length() && header.charAt(scan + 1) != ';'; scan++) {
								if (header.charAt(scan) == '=') {
									found = true;
									break;
								}
							}
							if (found) {
								splits[count] = pos;
								count++;
							}
						}
					}
					// count split points give count+1 parts, and the last part runs to the end of
					// the header.
					String[] parts = new String[count + 1];
					int start = 0;
					for (int p = 0; p < parts.length - 1; p++) {
						parts[p] = header.substring(start, splits[p]);
						start = splits[p] + 1;
					}
					parts[count] = header.substring(start, header.length());
					for (int p = 0; p < parts.length; p++) {
						// A part the Cookie constructor rejects is skipped without stopping the
						// rest.
						try {
							Cookie cookie = new Cookie(parts[p]);
							// The jar is keyed by name only. A cookie with a known name replaces
							// the stored one only when the domains match ignoring case and its
							// path is null or equal. A max-age of "0" removes the stored cookie
							// instead, and in any other case the new cookie is dropped.
							if (jar.entries.containsKey(cookie.name)) {
								Cookie existing = (Cookie) jar.entries.get(cookie.name);
								if (cookie.domain.equalsIgnoreCase(existing.domain)
										&& (cookie.path == null || cookie.path.equalsIgnoreCase(existing.path))) {
									if (cookie.maxAge != null && cookie.maxAge.equals("0")) {
										jar.entries.remove(cookie.name);
									} else {
										jar.entries.put(cookie.name, cookie);
									}
								}
							} else {
								jar.entries.put(cookie.name, cookie);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		cookiesLoaded = true;
	}
	   
	public final void setRequestProperty(String s, String s1) throws IOException {
		connection.setRequestProperty(s, s1);
	}
	
	public final void setRequestMethod(String s) throws IOException {
		connection.setRequestMethod(s);
	}

	public final String getURL() {
		return connection.getURL();
	}

	public final String getResponseMessage() throws IOException {
		loadCookies();
		return connection.getResponseMessage();
	}

	public final int getResponseCode() throws IOException {
		loadCookies();
		return connection.getResponseCode();
	}

	public final String getRequestProperty(String s) {
		return connection.getRequestProperty(s);
	}

	public final String getRequestMethod() {
		return connection.getRequestMethod();
	}

	public final String getRef() {
		return connection.getRef();
	}

	public final String getQuery() {
		return connection.getQuery();
	}
	   
	public final String getProtocol() {
		return connection.getProtocol();
	}
	
	public final int getPort() {
		return connection.getPort();
	}
	   
	public final long getLastModified() throws IOException {
		loadCookies();
		return connection.getLastModified();
	}
	   
	public final String getHost() {
		return connection.getHost();
	}
	   
	public final String getHeaderFieldKey(int i) throws IOException {
		loadCookies();
		return connection.getHeaderFieldKey(i);
	}
	   
	public final int getHeaderFieldInt(String s, int i) throws IOException {
		loadCookies();
		return connection.getHeaderFieldInt(s, i);
	}
	   
	public final long getHeaderFieldDate(String s, long l) throws IOException {
		loadCookies();
		return connection.getHeaderFieldDate(s, l);
	}
	   
	public final String getHeaderField(int i) throws IOException {
		loadCookies();
		return connection.getHeaderField(i);
	}
	   
	public final String getHeaderField(String s) throws IOException {
		loadCookies();
		return connection.getHeaderField(s);
	}
	   
	public final String getFile() {
		return connection.getFile();
	}
	   
	public final long getExpiration() throws IOException {
		loadCookies();
		return connection.getExpiration();
	}
	   
	public final long getDate() throws IOException {
		loadCookies();
		return connection.getDate();
	}

	public final String getType() {
		ContentConnection cc = (ContentConnection) connection;
		return cc.getType();
	}
	   
	public final String getEncoding() {
		ContentConnection cc = (ContentConnection) connection;
		return cc.getEncoding();
	}
	   
	public final long getLength() {
		ContentConnection cc = (ContentConnection) connection;
		return cc.getLength();
	}

	public final InputStream openInputStream() throws IOException {
		// Loading first means the Set-Cookie headers are merged before the body is read.
		loadCookies();
		InputConnection ic = (InputConnection) connection;
		return ic.openInputStream();
	}
	   
	public final DataInputStream openDataInputStream() throws IOException {
		loadCookies();
		InputConnection ic = (InputConnection) connection;
		return ic.openDataInputStream();
	}
	   
	/**
	 * Closes only the wrapped connection; cookies already merged stay in the holder's jar.
	 */
	public final void close() throws IOException {
		((Connection)connection).close();
	}
	
	public final OutputStream openOutputStream() throws IOException {
		OutputConnection oc = (OutputConnection) connection;
		return oc.openOutputStream();
	}
	   
	public final DataOutputStream openDataOutputStream() throws IOException {
		OutputConnection oc = (OutputConnection) connection;
		return oc.openDataOutputStream();
	}	
}
