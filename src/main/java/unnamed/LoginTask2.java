/*
 * Posts a message to the wall of the tab bar's current item, then closes the content screen and
 * reloads the stream screen; any failure instead shows the error handler's message and returns
 * home.
 */
package unnamed;

public final class LoginTask2 extends Task {

    /**
     * The message argument becomes the wall post text.
     */
    public LoginTask2(StreamScreen loginScreen, String message, ContentScreen targetUI, StreamScreen loadingScreen) {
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
            WallPostRequest wpr = new WallPostRequest(userName, TabBar.getInstance().getCurrentItemId());
            wpr.send();
            onDone.onExit();
            view.load(false, target, false, null);
            // The game state is stopped on both the success and the failure path.
            AppContext.instance.gameState.stop();
        } catch(Exception ex)
        {
            AppContext.instance.gameState.stop();
            ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
            AppContext.instance.goHome();
        }
        return null;
    }
	
  private final StreamScreen view;
  private final ContentScreen onDone; 
  private final String userName;
  private final StreamScreen target;
}
