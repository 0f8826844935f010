/*
 * Posts the comment and reloads the photo's comments only when the service returned a new comment
 * id, then redraws them through the screen's comments view. Service errors go to the screen's own
 * exception handling, and any other failure raises the generic error event. The loading indicator
 * is stopped on every path.
 */
package unnamed;

/**
 * Posts a comment on a photo (photos.addComment; the photo's pid is held in photoId), then reloads
 * the photo's comments (photos.getComments) and shows them again.
 */
final class AlbumViewTask extends Task {
	private final Photo target;
	private final String text;
	private final MainScreen screen;

	AlbumViewTask(Photo target, String text, MainScreen screen) {
		super((byte) 0);
		this.target = target;
		this.text = text;
		this.screen = screen;
	}

	protected final Object execute() {
		try {
			AddCommentRequest request = new AddCommentRequest("photos.addComment", "pid", target.photoId, "body", text);
			request.execute();
			// False when the reply body was empty: nothing is reloaded, and the generic error
			// event is raised instead.
			if (!request.commentAdded) {
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
				return null;
			}
			CommentsRequest comments = new CommentsRequest(target.photoId);
			comments.execute();
			// A missing comments array becomes an empty one, so the comments view always gets an
			// array.
			target.comments = comments.comments != null ? comments.comments : new PushMessage[0];
			ContestScreen view = MainScreen.commentsViewOf(screen);
			screen.showComments(target, view.pendingDialog, view.message);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				screen.handleException(e);
			} else {
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
			}
		} finally {
			// Also runs after the early return above.
			LoadingIndicator.getInstance().stop();
		}
		return null;
	}
}
