package unnamed;

import java.io.InputStream;

/**
 * mailbox.getThreadMessages: a page of a thread's messages, [{"author_id":uid, "time":seconds,
 * "body":".."}, ...]. A page holds up to 21 messages; fewer means it is the last one.
 */
public final class ThreadMessagesRequest extends ApiRequest {
	public ThreadMessageItem[] messages;

	/**
	 * start is the offset of the first message in the thread. A full page is 21, so a reply with
	 * fewer rows marks the last page.
	 */
	public ThreadMessagesRequest(int start, String tid) {
		setParams(tid, start, 21);
	}

	/**
	 * The first messages of the thread, up to limit.
	 */
	public ThreadMessagesRequest(int limit, String tid, byte b0) {
		// b0 is never read. It only gives this constructor a signature apart from (int, String).
		setParams(tid, 0, limit);
	}

	private void setParams(String tid, int start, int limit) {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "mailbox.getThreadMessages");
		super.params.put("tid", tid);
		super.params.put("start", "" + start);
		super.params.put("limit", "" + limit);
		// call_id comes from the clock, so each request carries a new value before it is signed.
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("session_key", state.sessionKey);
		// Signing stays after every put, so that the signature is taken over the full parameter
		// set.
		Message.signParams(super.params, state.sessionSecret);
	}

	/**
	 * Loads the page, then hands this request to the listener.
	 */
	public final void fetch(Listener listener) {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
		listener.accept(this);
	}

	/**
	 * A body that is not a JSON array is thrown as a ServiceException when longer than 3
	 * characters; a message that fails to parse leaves its slot null.
	 */
	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		try {
			JsonArray rows;
			try {
				rows = new JsonArray(response);
			} catch (Exception e) {
				// A body of 3 characters or fewer counts as a network failure, not as a server
				// error.
				if (response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			// Slots of rows that fail to parse stay null, so readers must check each one.
			messages = new ThreadMessageItem[rows.items.size()];
			for (int i = 0; i < messages.length; i++) {
				try {
					JsonObject row = rows.getObject(i);
					ThreadMessageItem item = new ThreadMessageItem();
					item.userId = row.getLong("author_id");
					item.timestamp = row.getLong("time");
					item.text = row.getString("body");
					messages[i] = item;
				} catch (Exception e) {
				}
			}
		} catch (Throwable thrown) {
			// Rethrows what was caught unchanged, including the checked Exception, without
			// wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
