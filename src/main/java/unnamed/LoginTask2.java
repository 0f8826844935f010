package unnamed;

public final class LoginTask2 extends BackgroundTask {

    /**
     * The message argument is the text posted to the wall, even though the field holding it is
     * named userName.
     */
    public LoginTask2(Connection2 loginScreen, String message, ContentScreen targetUI, Connection2 loadingScreen) {
        super((byte) 0);
        view = loginScreen;
        userName = message;
        onDone = targetUI;
        target = loadingScreen;
    }
	
    protected final Object execute() {
        try
        {
            // post on the wall
            WallPostRequest wpr = new WallPostRequest(userName, ScreenRegistry.getInstance().getSession());
            wpr.send();
            // Only after the post succeeds are the current screen exited and the target loaded.
            onDone.onExit();
            view.load(false, target, false, null);
            Application.instance.progress.hide();
        } catch(Exception ex)
        {
            Application.instance.progress.hide();
            // Any failure, network or otherwise, hides progress and raises the same generic error
            // event.
            ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
            Application.instance.show();
        }
        return null;
    }
	
  private final Connection2 view;
  private final ContentScreen onDone; 
  private final String userName;
  private final Connection2 target;
}
