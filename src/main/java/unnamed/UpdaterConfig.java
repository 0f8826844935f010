/*
 * Sets up an update screen: takes the URL from MenuCommandHandler, falling back to the default,
 * and rejects a missing URL or listener. It then stores the listener, the parameters and an
 * HttpPoster for that URL in inherited fields and sets loading.
 */
package unnamed;

import java.util.Hashtable;

public final class UpdaterConfig extends AbstractScreen {

    public int timeout;

    public final void configure(final String defaultUpdaterUrl, final Hashtable parameters,
            final ShortListener updaterListener) {

        String updaterUrl = MenuCommandHandler.getUpdaterUrl();
        // The timeout is reset before validation, so it changes even when an exception follows.
        timeout = 20000;

        if (updaterUrl == null) {
            updaterUrl = defaultUpdaterUrl;
        }

        if ( (updaterUrl == null) || (updaterUrl.length() <= 0)) {
            throw new IllegalArgumentException(
                    "defaultUpdaterUrl cannot be null and its lengt must be at least 1");
        }

        if (updaterListener == null) {
            throw new IllegalArgumentException(
                    "updaterListener cannot be null");
        }

        parentScreen = updaterListener;
        attributes = parameters;
        dataSource = new HttpPoster(updaterUrl);

        loading = true;

    }
}
