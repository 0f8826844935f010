/*
 * Background task that sends a status update with the given title, then closes the progress
 * dialog, stores the status, refocuses the dialog and reloads the navigator if idle. Any exception
 * stops the game state, reports a generic error and returns home; execute always returns null.
 */
package unnamed;

public final class LogoutTask extends Task {
    private final String title;
    private final ContentScreen progressDialog;
    private final StreamScreen navigator;

    public LogoutTask(StreamScreen navigator, String title, ContentScreen progressDialog) {
        super((byte) 0);
        this.navigator = navigator;
        this.title = title;
        this.progressDialog = progressDialog;
    }

    protected final Object execute() {
        try {
            (new SetStatusRequest(this.title)).execute();
            this.progressDialog.onExit();
            AppState.setUserStatus(this.title);
            this.progressDialog.focusFirstAction();
            this.navigator.loadIfIdle(false, false, null);
            AppContext.instance.gameState.stop();
        } catch (Exception e) {
            AppContext.instance.gameState.stop();
            ServiceBase.getInstance().handleEvent("", ErrorHandler.errorGeneric, 3, (byte) 11, null);
            AppContext.instance.goHome();
        }

        return null;
    }
}
