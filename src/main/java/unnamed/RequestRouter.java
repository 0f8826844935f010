/*
 * Maps request paths, matched case-insensitively by prefix, to actions and returns the XML body of
 * the reply. Most actions start a background thread and reply at once, before that work has
 * finished. The login-status query also reports the locale and a set of localised strings.
 * bringToForeground is a separate entry point that shows the main canvas for the foreground path.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import mobi.jalrevel.facebook.midlet.Midlet;

// Dispatches the incoming requests to the various application operations. It contains a set of
// static helper methods.
public final class RequestRouter {
    /**
     * Shared by handleRequest, isForegroundRequest and bringToForeground so that all three match
     * the same prefix.
     */
    private static String foregroundPath = "/showinforeground.do";
    static Class midletClass;

    public static String handleRequest(HttpRequest httpRequest) {
        // Lower-casing makes /Login.do and /login.do match alike. Branches are tried in order and
        // the first matching prefix wins.
        String lowerCase = httpRequest.path.toLowerCase();
        if (lowerCase.startsWith("/woym.do")) {
            String param = httpRequest.getParam("text");
            if (param == null) {
                // A missing text parameter is passed on as an empty string.
                param = "";
            }
            new DelayedLoginThread(param).start();
            return "<share><shared>true</shared></share>";
        } else if (lowerCase.startsWith("/updatenewsstrong.do")) {
            new ReconnectThread().start();
            return "<update><updated>true</updated></update>";
        } else if (lowerCase.startsWith("/updatenewslite")) {
            new UpdateLiteTask().start();
            return "<update><updated>true</updated></update>";
        } else if (lowerCase.startsWith("/login.do")) {
            Analytics.postState(7);
            // When a saved state is activated the cached login runs, and the name, password and
            // remember parameters are ignored.
            if (AppState.getInstance().checkActivation()) {
                new CachedLoginTask().start();
            } else {
                new LoginTask(httpRequest.getParam("name"), httpRequest.getParam("password"), httpRequest.getParam("remember")).start();
            }
            return "<login><logged>true</logged></login>";
        } else if (lowerCase.startsWith(foregroundPath)) {
            Analytics.postState(3);
            return "<foreground><foregrounded>true</foregrounded></foreground>";
        } else if (lowerCase.startsWith("/isuserlogged.do")) {
            // Both outcomes reach the same return, so the reply always carries the locale and the
            // localised strings in fixed tags. Only the logged flag, the analytics state and the
            // started task depend on activation.
            String str = "<login><logged>";
            String logged;
            if (AppState.getInstance().checkActivation()) {
                Analytics.postState(7);
                logged = new StringBuffer().append(str).append("true").toString();
                new LoggedInCheckTask().start();
            } else {
                logged = new StringBuffer().append(str).append("false").toString();
                Analytics.postState(6);
            }
            return new StringBuffer().append(logged).append("</logged><locale>").append(Strings.getInstance().locale).append("</locale><MEMORIZZA_DATI>").append(Strings.get((short) 44)).append("</MEMORIZZA_DATI><SIGN_UP>").append(Strings.get((short) 79)).append("</SIGN_UP><A_COSA_PENSI>").append(Strings.get((short) 110)).append("</A_COSA_PENSI><COMMENTA_QUALCOSA>").append(Strings.get((short) 114)).append("</COMMENTA_QUALCOSA><ACCEDI>").append(Strings.get((short) 4)).append("</ACCEDI><EMAIL>").append(Strings.get((short) 13)).append("</EMAIL><PASSWORD>").append(Strings.get((short) 67)).append("</PASSWORD><SHARECOMM>").append(Strings.get((short) 107)).append("</SHARECOMM><SHARE>").append(Strings.get((short) 118)).append("</SHARE></login>").toString();
        } else {
            return "<error><text>unsupported request</text></error>";
        }
    }

    public static boolean isForegroundRequest(HttpRequest httpRequest) {
        return httpRequest.path.toLowerCase().startsWith(foregroundPath);
    }

    /**
     * Shows the main canvas when the path matches. The first call only sets the flag; later calls
     * also refresh the main tab screen on high-resolution layouts.
     */
    public static void bringToForeground(HttpRequest httpRequest) {
        if (httpRequest.path.toLowerCase().startsWith(foregroundPath)) {
            Class lockClass;
            // The lock class is looked up once and cached in midletClass; synchronizing on it
            // serialises concurrent foreground requests.
            if (midletClass == null) {
                lockClass = nd.class;
                midletClass = lockClass;
            } else {
                lockClass = midletClass;
            }
            synchronized (lockClass) {
                Display display;
                if (!Midlet.skipNetworkCheck) {
                    Midlet.skipNetworkCheck = true;
                    display = Display.getDisplay(AppContext.getMidlet());
                    display.setCurrent(MainCanvas.getInstance());
                } else {
                    display = Display.getDisplay(AppContext.getMidlet());
                    display.setCurrent(MainCanvas.getInstance());
                    if (LayoutConfig.highRes) {
                        MainTabScreen.getInstance().refresh();
                    }
                }
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
