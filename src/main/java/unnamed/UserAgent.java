/*
 * Reads the User-Agent application property on first use and caches it, falling back to a fixed
 * MIDP 2.0/CLDC 1.0 string when the property is unset.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class UserAgent {
	public static String userAgent;

	public static String getUserAgent() {
		if ((userAgent == null)
				&& ((userAgent = ((MIDlet) AppContext.getMidlet())
						.getAppProperty("User-Agent")) == null)) {
			userAgent = "Profile/MIDP-2.0 Configuration/CLDC-1.0";
		}
		return userAgent;
	}
}
