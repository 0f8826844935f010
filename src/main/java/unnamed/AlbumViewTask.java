package unnamed;

import java.io.InputStream;

/**
 * Posts a comment on a photo (photos.addComment; the photo's pid is held in caption), then reloads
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
			AddPhotoComment request = new AddPhotoComment(target.caption, text);
			request.execute();
			if (!request.commentAdded) {
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
				return null;
			}
			CommentsRequest comments = new CommentsRequest(target.caption);
			comments.execute();
			target.tags = comments.comments != null ? comments.comments : new PushMessage[0];
			ContestScreen view = MainScreen.commentsViewOf(screen);
			screen.showComments(target, view.pendingDialog, view.message);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				screen.handleException(e);
			} else {
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
			}
		} finally {
			LoadingIndicator.getInstance().stop();
		}
		return null;
	}

	/**
	 * photos.addComment: the reply is the new comment's id, bare.
	 */
	static final class AddPhotoComment extends ApiRequest {
		boolean commentAdded = false;

		AddPhotoComment(String pid, String body) {
			AppState state = AppState.getInstance();
			super.params.clear();
			super.params.put("api_key", "YOUR_API_KEY");
			super.params.put("v", "1.0");
			super.params.put("format", "JSON");
			super.params.put("method", "photos.addComment");
			super.params.put("pid", pid);
			super.params.put("body", NewlineNormalizer.normalizeNewlines(body));
			super.params.put("call_id", "" + System.currentTimeMillis());
			super.params.put("session_key", state.phoneNumber);
			Message.signParams(super.params, state.appKey);
		}

		final void execute() {
			super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
		}

		public final void read(InputStream in) {
			String response = Message.readJsonString(in);
			if (response.startsWith("{")) {
				throw sneakyThrow(new ServiceException(new ErrorResponse(response)));
			}
			commentAdded = response.length() > 0;
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
