package unnamed;

import java.io.InputStream;

/**
 * stream.addComment: posts a comment on a post (and, through the second constructor,
 * photos.addComment on a photo); the reply is the new comment's id, bare.
 */
public final class AddCommentRequest extends ApiRequest {
	/**
	 * Set only by read: true for a non-empty body that is not an error object.
	 */
	public boolean commentAdded = false;

	public AddCommentRequest(String postId, String comment) {
		this("stream.addComment", "post_id", postId, "comment", comment);
	}

	/** The comment call of the given method, naming its item and its text with the given keys. */
	AddCommentRequest(String method, String idKey, String id, String textKey, String text) {
		AppState state = AppState.getInstance();
		// Starts from an empty parameter set.
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", method);
		super.params.put(idKey, id);
		super.params.put(textKey, NewlineNormalizer.normalizeNewlines(text));
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("session_key", state.sessionKey);
		// Signs the parameters as they stand, so every parameter must be put before this call.
		Message.signParams(super.params, state.sessionSecret);
	}

	public final void execute() {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	/**
	 * An error object is thrown as a ServiceException; any other non-empty body is the new id.
	 */
	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		if (response.startsWith("{")) {
			throw sneakyThrow(new ServiceException(new ErrorResponse(response)));
		}
		// An empty body leaves commentAdded false without throwing.
		commentAdded = response.length() > 0;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
