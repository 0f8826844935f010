/*
 * Posts a fixed set of client details plus caller-supplied form fields to one update URL and
 * returns the parsed reply. post fills in the application name, version, user agent and, when
 * available, the device locale, then hands the table to sendRequest. sendRequest encodes the table
 * as a UTF-8 form body, sends it by POST and lets UpdaterResponse parse the reply stream. The
 * connection and response stream are public fields, and the volatile cancelled flag is reset at
 * the start of each post and checked once the request returns.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpPoster {
  private String url;
  public InputStream responseStream;
  public HttpConnection connection;
  /**
   * Reset to false at the start of every post; when it is true after the request returns, post
   * throws instead of returning the response.
   */
  public volatile boolean cancelled;

  public HttpPoster(final String url) {
    super();
    this.responseStream = null;
    this.connection = null;
    if (url == null) {
      throw new IllegalArgumentException("Update url can't be null");
    }
    this.url = url;
  }

  /**
   * A null table is replaced by an empty one, so the fixed fields are always sent; fields the
   * caller gave under the same keys are overwritten.
   */
  public final UpdaterResponse post(final Hashtable hashtable) throws AppException2 {
    final Hashtable hashtable2 = (hashtable != null) ? hashtable : new Hashtable(4);
    this.cancelled = false;
    hashtable2.put("application", "Facebook");
    hashtable2.put("version", "2.64");
    hashtable2.put("agent", UserAgent.getUserAgent());
    String property;
    // The locale read is guarded, so a failing property lookup only drops the language field.
    try {
      property = System.getProperty("microedition.locale");
    }
    catch (Exception ex) {
      property = null;
    }
    if (property != null) {
      hashtable2.put("language", property);
    }
    final UpdaterResponse sendRequest = this.sendRequest(hashtable2, this.url);
    if (this.cancelled) {
      throw new AppException2();
    }
    if (this.cancelled) {
      throw new AppException2();
    }
    return sendRequest;
  }

  /**
   * Maps the support check to a code: 1 when supported, 2 when not, 3 when the check throws.
   */
  public static int checkVersion(final String versionString) {
    try {
      if (!AppContext.isSupported(versionString)) {
        return 2;
      }
      return 1;
    }
    catch (Exception ex) {
      return 3;
    }
  }

  /**
   * Every failure after the timer is scheduled is caught and recorded as result code 4, so this
   * method never throws; the finally block closes the stream and connection and cancels the timer.
   */
  private UpdaterResponse sendRequest(final Hashtable hashtable, final String s) {
    final UpdaterResponse updaterResponse = new UpdaterResponse();
    // A timer task built with this poster is scheduled for 60000 ms and cancelled in the finally
    // block once the request has finished.
    final TimerTask connectionCloser = new ConnectionCloser(this);
    Scheduler.schedule(connectionCloser, 60000L);
    try {
      // Mode 3 is Connector.READ_WRITE, needed because a body is written before the reply is read;
      // the true argument asks for timeout exceptions.
      this.connection = (HttpConnection)Connector.open(s, 3, true);
      final HttpConnection connection = this.connection;
      final Hashtable hashtable2 = hashtable;
      // Builds key=value pairs joined by '&', for example {a:"1", b:"x y"} gives "a=1&b=..." with
      // both parts passed through UrlDecoder.encode; order follows the Hashtable's enumeration,
      // not insertion.
      final StringBuffer buffer = new StringBuffer();
      final Enumeration keys = hashtable2.keys();
      while (keys.hasMoreElements()) {
        final String s2 = (String)keys.nextElement();
        final String s3 = (String)hashtable2.get(s2);
        buffer.append(UrlDecoder.encode(s2));
        buffer.append('=');
        buffer.append(UrlDecoder.encode(s3));
        if (keys.hasMoreElements()) {
          buffer.append('&');
        }
      }
      final byte[] bytes = new String(buffer).getBytes("UTF-8");
      final String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
      final byte[] array = bytes;
      final HttpConnection httpConnection = connection;
      final String s4 = contentType;
      final byte[] array2 = array;
      final HttpConnection httpConnection2 = httpConnection;
      final String method = "POST";
      UserAgent.getUserAgent();
      OutputStream openOutputStream = null;
      httpConnection2.setRequestProperty("User-Agent", UserAgent.userAgent);
      // An empty Accept-Encoding header is sent with every request.
      httpConnection2.setRequestProperty("Accept-Encoding", "");
      httpConnection2.setRequestMethod(method);
      // The Content-Type header and body are sent only for a non-empty body.
      if (array2 != null && array2.length > 0) {
        httpConnection2.setRequestProperty("Content-Type", s4);
        try {
          (openOutputStream = ((OutputConnection)httpConnection2).openOutputStream()).write(array2);
        }
        catch (IOException ex) {
          throw ex;
        }
        finally {
          try {
            if (openOutputStream != null) {
              openOutputStream.close();
            }
          }
          catch (Exception ex3) {}
        }
      }
      // Reading begins only after the output stream has been written and closed.
      this.responseStream = ((InputConnection)this.connection).openInputStream();
      updaterResponse.parse(this.responseStream);
    }
    catch (Exception ex) {
      updaterResponse.result = 4;
    }
    finally
    {
      try {
        if (this.responseStream != null) {
          this.responseStream.close();
        }
      }
      catch (Exception ex2) {
      }
      try {
        if (this.connection != null) {
          ((Connection)this.connection).close();
        }
      }
      catch (Exception ex2) {}
      connectionCloser.cancel();
    }
    return updaterResponse;
  }
}
