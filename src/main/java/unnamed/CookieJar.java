package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

/**
 * Stores cookies and builds the cookie header for a connection.
 */
public final class CookieJar {
    //Hashtable containing the cookies as Cookie objects
    Hashtable entries = new Hashtable(2);

    /**
     * Given a connection, return the cookie header text that can be
     * added to the HTTP header.
     */
    public final String buildCookieHeader(HttpConnection http) {

        // Domain and path matching is by plain suffix and prefix, so a cookie with no domain or
        // path is sent to every connection.
        String cookieDomain;
        Cookie currentCookie;
        String host = http.getHost();
        String file = http.getFile();

        //Extract only the cookies whose domain and path match the connection.
        StringBuffer hdr = new StringBuffer();
        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            currentCookie = (Cookie) e.nextElement();
            cookieDomain = currentCookie.domain;
            if (cookieDomain != null) {
                // A leading dot is stripped so ".example.org" matches both "example.org" and its
                // subdomains.
                if (cookieDomain.length() > 1 && cookieDomain.startsWith(".")) {
                    cookieDomain = cookieDomain.substring(1);
                }
            }
            if ((currentCookie.path == null || file.startsWith(currentCookie.path)) &&
                    (cookieDomain == null || host.endsWith(cookieDomain))) {
                // Build cookie string
                if (hdr.length() > 0) {
                    // Pairs are joined as "name=value; name=value" with no trailing separator.
                    hdr = hdr.append("; ");
                }
                hdr = hdr.append(currentCookie.name + "=" + currentCookie.value);
            }
        } // for toutti i cookie disponibili

        return new String(hdr);
    }

}
