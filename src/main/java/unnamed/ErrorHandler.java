/*
 * Turns a failed service call into an on-screen error. handleException casts the exception to
 * ServiceException and maps its payload error code to one of the static messages. showError then
 * marks the handler busy, hands the message and a CommandHandler to ServiceBase.handleEvent, and
 * sends MainCanvas home. Code 102 also blanks three stored settings, clears the session in
 * AppState and switches the display to MainCanvas first. The busy flag stays set until clearBusy
 * resets it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

public abstract class ErrorHandler extends TabController {
    /**
     * Volatile so that a reset made by clearBusy on another thread is seen by isBusy.
     */
    private volatile boolean busy = false;
            public static final String errorGeneric;
            public static final String errorLoggedOut;
            public static final String errorNoConnection;
            public static final String errorServer;
            public static final String errorInvalidRequest;
                                    /**
                                     * Put before the number for codes that are shown numerically;
                                     * the static block gives it the same text as errorGeneric.
                                     */
                                    private static String errorPrefix;
                                    public static final String errorRateLimited;
            public static final String errorUnauthorized;
    public static final String errorMessageI;
    public static final String errorMessageJ;
    public static final String errorMessageK;
            public static final String errorMessageL;
            public static final String errorMessageM;
            public static final String errorMessageN;
            public static final String errorMessageO;

            public final void handleException(Exception err) {
                int code;
        // Any exception that is not a ServiceException fails this cast with ClassCastException.
        ServiceException exception = (ServiceException) err;

        // A code of -1 shows nothing and leaves the busy flag untouched.
        if ((code = exception.payload.errorCode) != -1) {

            // These codes skip the switch and show the prefix with the number appended. For
            // example, code 200 gives the errorGeneric text followed by " 200".
            if (code == 8 || code == 601 || code == 250 || code == 200 || code == 100 || code == 101 || code == 103 || code == 104) {
            this.showError(errorPrefix + " " + code, code);
            return;
            }

            // Codes not listed fall to the default, which shows errorGeneric and passes -1 on as
            // the code.
            switch (exception.payload.errorCode) {
                case 1:
                    this.showError(errorNoConnection, 1);
                    break;
                case 2:
                    this.showError(errorGeneric, 2);
                    break;
                case 4:
                    this.showError(errorServer, 4);
                    break;
                case 5:
                    this.showError(errorInvalidRequest, 5);
                    break;
                case 102:
                        {
                            AppState appState = AppState.getInstance();

                            try {
                                // Failures while blanking stored slots 2, 4 and 3 are swallowed so
                                // that the session reset below still runs.
                                Midlet.settings.writeString("", 2);
                                Midlet.settings.writeString("", 4);
                                Midlet.settings.writeString("", 3);
                            } catch (RecordStoreException ignored) {
                            }

                            appState.userId = -1L;
                            appState.sessionKey = null;
                            Analytics.postMessage(8, errorLoggedOut);

                            try {
                                // A failure to switch the display is ignored so the error is still
                                // shown. This case returns rather than breaks because its message
                                // is posted here.
                                Display.getDisplay(AppContext.getMidlet()).setCurrent(MainCanvas.getInstance());
                            } catch (Exception ignored) {
                            }

                            this.showError(errorLoggedOut, 102);
                            return;
                        }
                case 210:
                    this.showError(errorRateLimited, 210);
                    break;
                case 401:
                    this.showError(errorUnauthorized, 401);
                    break;
                default:
                    this.showError(errorGeneric, -1);
            }
        }

    }

            private void showError(String errorMessage, int code) {
        // busy is set before handleEvent, so it already reads true while the event is handled. The
        // CommandHandler gets this handler and the code.
        CommandHandler handler = new CommandHandler(this, code);
        this.busy = true;
                    ServiceBase.getInstance().handleEvent("", errorMessage, 1, (byte) 11, handler);
                    MainCanvas.getInstance().goHome();
            }

    public final boolean isBusy() {
        return this.busy;
    }

    static boolean clearBusy(ErrorHandler handler) {
        // Returns the assigned value, which is always false.
        return handler.busy = false;
    }

            static {
                // errorNoConnection, errorServer, errorInvalidRequest and errorPrefix all alias
                // errorGeneric, so codes 1, 2, 4 and 5 show identical text. errorGeneric must be
                // assigned before them.
                errorGeneric = Strings.get((short) 21);
                errorLoggedOut = Strings.get((short) 22);
                errorNoConnection = errorGeneric;
                errorServer = errorGeneric;
                errorInvalidRequest = errorGeneric;
                errorPrefix = errorGeneric;
                errorRateLimited = Strings.get((short) 17);
                errorUnauthorized = Strings.get((short) 24);
                errorMessageI = Strings.get((short) 18);
                errorMessageJ = Strings.get((short) 19);
                errorMessageK = Strings.get((short) 100);
                errorMessageL = Strings.get((short) 23);
                errorMessageM = Strings.get((short) 61);
                errorMessageN = Strings.get((short) 63);
                errorMessageO = Strings.get((short) 64);
            }

}
