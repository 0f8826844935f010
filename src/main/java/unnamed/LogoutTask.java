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
            AppState.setImei(this.title);
            this.progressDialog.focusFirstAction();
            this.navigator.loadIfIdle(false, false, null);
            AppContext.canvas.spinner.hide();
        } catch (Exception e) {
            AppContext.canvas.spinner.hide();
            ServiceBase.getInstance().handleEvent("", ErrorHandler.genericErrorMessage, 3, (byte) 11, null);
            AppContext.canvas.refreshScreen();
        }

        return null;
    }
}
