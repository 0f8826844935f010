/*
 * Parses an HTTP request read from a stream into its method, path and query parameters. The
 * constructor reads CRLF-terminated lines one byte at a time: the first line sets method and,
 * through parseQuery and parseParameter, path and params. Later lines are headers, of which only
 * Content-Length is kept, and a blank line ends parsing once the body has been consumed. End of
 * stream or an IOException stops parsing early and leaves the fields as filled so far.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class HttpRequest {

    public HttpRequest(InputStream in) {
        contentLength = 0;
        params = new Hashtable();
        // lines read since the last non-empty header line; 2 means the blank line ending the headers
        int lineCount = 0;
        // Each pass collects one line; the inner loop stops only once the buffer ends in \r\n, so
        // a bare \n does not end a line.
        while (true) {
            StringBuffer line = new StringBuffer(150);
            while (!(line.length() >= 2 &&
                     line.charAt(line.length() - 1) == '\n' &&
                     line.charAt(line.length() - 2) == '\r')) {
                try {
                    byte[] bytes = new byte[1];
                    int read = in.read(bytes);
                    // End of stream returns at once, leaving method, path and params as parsed so
                    // far.
                    if (read < 0) {
                        return;
                    }
                    if (read > 0) {
                        line.append((char) bytes[0]);
                    }
                } catch (IOException e) {
                    return;
                }

            }
            lineCount++;

            // Only the first line is read as the request line; once method is set, every later
            // line is handled as a header.
            if (method == null) {
                lineCount = 1;
                String methodLineStr = line.toString().substring(0, line.length() - 2);
                if (methodLineStr == null) {
                    throw new IllegalStateException("Erroraccio");
                }
                if (methodLineStr.length() < 0) {
                    break;
                }
                if (methodLineStr.toUpperCase().startsWith("GET")) {
                    method = "GET";
                } else {
                    if (methodLineStr.toUpperCase().startsWith("POST")) {
                        method = "POST";
                    } else {
                        if (methodLineStr.toUpperCase().startsWith("HEAD")) {
                            method = "HEAD";
                        } else {
                            // An unknown method is recorded as UNSUPPORTED and its line is not
                            // parsed further, so path stays null and params stays empty.
                            method = "UNSUPPORTED";
                            continue;
                        }
                    }
                }

                // The target sits between the first two spaces: "GET /a?x=1 HTTP/1.1" becomes
                // "/a?x=1 HTTP/1.1" here, and parseQuery receives "/a?x=1".
                methodLineStr = methodLineStr.substring(methodLineStr.indexOf(" ") + 1);
                parseQuery(methodLineStr.substring(0, methodLineStr.indexOf(" ")));
                methodLineStr = methodLineStr.substring(methodLineStr.indexOf(" ") + 1);

                continue;
            }
            // A line longer than its CRLF is a header and resets the count, so only a bare CRLF
            // right after another line brings lineCount to 2.
            if (line.toString().length() > 2) {
                lineCount = 1;
            }
            if (lineCount == 2) {
                // The body is read and discarded in chunks of at most 512 bytes until
                // contentLength bytes are consumed or the stream ends; 1200 bytes take at least
                // three reads of 512, 512 and 176.
                if (contentLength > 0) {
                    byte[] body = new byte[Math.min(contentLength, 512)];
                    int remaining = contentLength;
                    try {
                        while (remaining > 0) {
                            int read = in.read(body, 0, Math.min(remaining, body.length));
                            if (read < 0) {
                                break;
                            }
                            remaining -= read;
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
                return;
            }
            // The header name is matched case-sensitively and with no space before the colon; an
            // unparsable value is ignored and contentLength keeps its previous value.
            if (line.toString().startsWith("Content-Length:")) {
                try {
                    contentLength = Integer.parseInt(line.toString().substring("Content-Length:".length()).trim());
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Splits the target at the first '?': everything before it becomes path, and the rest is cut
     * at each '&', with every piece, including the last one after the loop, going to
     * parseParameter. "/p?a=1&b" gives path "/p", a="1" and b=""; with no '?' the whole string is
     * the path.
     */
    private void parseQuery(String queryStr) {
        if (queryStr.indexOf('?') < 0) {
            path = queryStr;
            return;
        }

        int pathEnd = queryStr.indexOf('?');
        path = queryStr.substring(0, pathEnd);
        queryStr = queryStr.substring(pathEnd + 1);

        pathEnd = queryStr.indexOf('&');
        do {
            if (pathEnd < 0) {
                break;
            }
            String paramStr = queryStr.substring(0, pathEnd);
            queryStr = queryStr.substring(pathEnd + 1);
            parseParameter(paramStr);
            pathEnd = queryStr.indexOf('&');
        } while (true);

        parseParameter(queryStr);
    }

    /**
     * A parameter without '=' is stored with an empty value. The value offset uses the decoded key length, so it can be
     * wrong when the encoded key is longer.
     */
    private void parseParameter(String param) {
        if (param.indexOf('=') < 0) {
            params.put(UrlDecoder.decode(param), "");
            return;
        }
        String key = UrlDecoder.decode(param.substring(0, param.indexOf('=')));
        String value = UrlDecoder.decode(param.substring(key.length() + 1));
        params.put(key, value);
    }

    /**
     * Returns null for a key that was never parsed.
     */
    public String getParam(String key) {
        if (params.containsKey(key)) {
            return (String) params.get(key);
        }
        return null;
    }

    public String method;
    public String path;
    private int contentLength;
    private Hashtable params;

    /**
     * Linear scan comparing by long value, so every element of in must be a Long; an empty vector
     * gives false.
     */
    public static boolean containsLong(final Long element, Vector in) {
        boolean contains = false;
        for (int j = 0; j < in.size(); j++) {
            if (((Long) in.elementAt(j)).longValue() == element.longValue()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Leaves all fields unset, params included.
     */
    public HttpRequest() {
    }
}
