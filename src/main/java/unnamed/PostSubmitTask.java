/*
 * Adds a comment on a worker thread and reports the result to a StreamScreen. As PostScreen builds
 * it, username carries the post id and password carries the comment text. A rejected comment or a
 * non-service exception leads to a generic error event and a return home. A ServiceException goes
 * to the screen's handler, and success hands the post id to the screen's sendMessage.
 */
package unnamed;

public final class PostSubmitTask extends Task {

    private final String username;
    private final String password;
    private final StreamScreen client;

    public PostSubmitTask(String username, String password, StreamScreen client) {
        super((byte) 0);
        this.username = username;
        this.password = password;
        this.client = client;
    }

    protected final Object execute() {
        try {
            AddCommentRequest request;
            (request = new AddCommentRequest(this.username, this.password)).execute();
            if (!request.commentAdded) {
                // The progress indicator is stopped first on each path, before any error or screen
                // update.
                AppContext.instance.gameState.stop();
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
                AppContext.instance.goHome();
            } else {
                AppContext.instance.gameState.stop();
                this.client.sendMessage(this.username);
            }
        } catch (Exception e) {
            AppContext.instance.gameState.stop();
            if (e instanceof ServiceException) {
                this.client.handleException(e);
            } else {
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
                AppContext.instance.goHome();
            }
        }

        return null;
    }
}
