package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Listener of the settings' "Licences" row: the licence texts are not held by the program, so
 * the row opens the page named by the application property "Licence-URL" (JAD or manifest) in
 * the phone's browser. Without that property the row does nothing.
 */
final class OpenLicence implements ResultListener {

	public final void onResult(BaseComponent row, int type) {
		String url = ((MIDlet) AppContext.getMidlet()).getAppProperty("Licence-URL");
		if (url == null || url.length() == 0) {
			return;
		}
		// As for the sign-up page, a failed platform request leaves the screen as it is.
		try {
			((MIDlet) AppContext.getMidlet()).platformRequest(url);
		} catch (ConnectionNotFoundException e) {
		}
	}
}
