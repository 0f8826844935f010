package unnamed;

import java.io.InputStream;

/**
 * notifications.get: the unread message count (the mail badge) and the uids of pending friend
 * requests, from {"messages":{"unread":N}, "friend_requests":[uid, ...]}.
 */
public final class NotificationsRequest extends CommandRequest {
	public long[] friendRequestIds;
	public int unreadCount;

	public NotificationsRequest() {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "notifications.get");
		// The current time gives each call a new call_id.
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("session_key", state.sessionKey);
		// Signing comes after every other parameter is in place, since the signature is computed
		// over the parameters.
		Message.signParams(super.params, state.sessionSecret);
	}

	public final void execute() {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	public final void read(InputStream in) {
		handleCommand(Message.readJsonString(in));
	}

	/**
	 * A body without the unread count is thrown as a ServiceException when longer than 3
	 * characters; a missing request list leaves friendRequestIds null.
	 */
	public final void handleCommand(String response) {
		try {
			JsonObject json;
			try {
				json = new JsonObject(response);
				unreadCount = json.getObject("messages").getInt("unread");
			} catch (Exception e) {
				// A null body, or one of up to 3 characters, becomes a plain network error instead
				// of a service error.
				if (response != null && response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			try {
				JsonArray ids = json.getArray("friend_requests");
				// An empty request list gives a zero-length array, not null.
				long[] requests = new long[ids.items.size()];
				for (int i = 0; i < requests.length; i++) {
					requests[i] = ids.getLong(i);
				}
				// Assigned only after every id is read, so a bad element keeps the earlier value
				// instead of a partly filled array.
				friendRequestIds = requests;
			} catch (Exception e) {
			}
		} catch (Throwable thrown) {
			// handleCommand declares no checked exceptions, so the ServiceException or Exception
			// is rethrown unchecked.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as RuntimeException at the caller; the return type
		// only lets the caller write throw.
		throw (T) thrown;
	}
}
