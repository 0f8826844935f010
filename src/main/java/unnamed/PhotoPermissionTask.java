package unnamed;

final class PhotoPermissionTask extends Task {

    private final ContextualMenuScreen listener;
    private final ContextualMenuScreen request;

    PhotoPermissionTask(ContextualMenuScreen request, ContextualMenuScreen listener) {
        super((byte) 0);
        this.request = request;
        this.listener = listener;
    }

    protected final Object execute() {
        try {
            final MailSendRequest request = new MailSendRequest(this.request.subtitle, this.request.title, ActionQueue2.getInstance().ids);
            request.execute();
            if (request.success) {
                // The casts of listener and its display below are inside the try, so a failed cast
                // takes the same error path as a failed request.
                ActionQueue2.getInstance().flagE = true;
                ActionQueue2.getInstance().flagF = true;
                ActionQueue2.getInstance().flagB = true;
                ((BaseScreen2) this.listener).display.setPendingController(((SettingsScreen) ((BaseScreen2) this.listener).display).accountPanel);
                ActionQueue2.getInstance().showSceneA();
            } else {
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
                AppContext.instance.goHome();
            }
        } catch (Exception e) {
            ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
            AppContext.instance.goHome();
            return null;
        } finally {
            // Runs after both success and failure, so the loading indicator never stays up after
            // the task ends.
            AppContext.instance.gameState.stop();
        }
        return null;
    }
}
