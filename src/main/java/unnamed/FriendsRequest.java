package unnamed;

import java.io.InputStream;

/**
 * friends.get: the uids of the user's friends, stored as AppState.friendIds.
 */
public final class FriendsRequest extends ApiRequest {

	public FriendsRequest() {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "friends.get");
		// call_id takes the current time in milliseconds.
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("session_key", state.sessionKey);
		// signParams gets the complete parameter set, so it stays the last step.
		Message.signParams(super.params, state.sessionSecret);
	}

	public final void send() {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	/**
	 * A body starting with "{}" means no friends and leaves friendIds as they are; a body that is
	 * not a JSON array is thrown as a ServiceException when longer than 3 characters.
	 */
	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		try {
			// Only a body that begins with "{}" counts as empty; friendIds keep their previous
			// value.
			if (response.indexOf("{}") == 0) {
				return;
			}
			JsonArray ids;
			try {
				ids = new JsonArray(response);
			} catch (Exception e) {
				// A longer body is read as an error response; a shorter one becomes a plain
				// network error.
				if (response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			long[] uids = new long[ids.items.size()];
			for (int i = 0; i < uids.length; i++) {
				uids[i] = ids.getLong(i);
			}
			AppState.getInstance().friendIds = uids;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets the caught Throwable leave read() undeclared.
		throw (T) thrown;
	}
}
