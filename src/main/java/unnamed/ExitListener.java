/*
 * Handles the choice made on an exit alert: index 1 dismisses the alert on the login screen, and
 * any other index flushes analytics and destroys the MIDlet.
 */
package unnamed;

final class ExitListener implements ActionListener {
    private final LoginScreen app;

    private ExitListener(LoginScreen app, byte b) {
        this.app = app;
    }

    public final void onAction(int index) {
        if (index == 1) {
            app.dismissAlert();
        } else {
            Analytics.flush();
            AppContext.midlet.destroyApp(true);
        }
    }

    ExitListener(LoginScreen loginScreen) {
        this(loginScreen, (byte) 0);
    }
}
