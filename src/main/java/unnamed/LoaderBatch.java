package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Sends several signed requests in one batch.run call: method_feed is a JSON array holding each
 * request's url-encoded parameters, and the answer is a JSON array of strings, the i-th being the
 * body of the i-th request, which is handed to its handleCommand.
 */
public final class LoaderBatch extends ApiRequest {
	private CommandRequest[] requests;

	public LoaderBatch() {
	}

	public final void setRequests(CommandRequest[] requests) {
		this.requests = requests;
		// Builds a JSON array with one quoted string per request. For example, {a=1} and {b=2,
		// c=3} give ["a=1","b=2&c=3"]. The key order inside a string follows the Hashtable
		// enumeration, not insertion order.
		StringBuffer feed = new StringBuffer("[");
		for (int i = 0; i < requests.length; i++) {
			if (i > 0) {
				feed.append(',');
			}
			feed.append('"');
			Enumeration keys = requests[i].params.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				feed.append(UrlDecoder.encode(key));
				feed.append('=');
				feed.append(UrlDecoder.encode((String) requests[i].params.get(key)));
				if (keys.hasMoreElements()) {
					feed.append('&');
				}
			}
			feed.append('"');
		}
		feed.append(']');

		AppState state = AppState.getInstance();
		Hashtable params = super.params;
		// Clearing drops the parameters of any earlier batch, so a reused instance sends only this
		// batch.
		params.clear();
		params.put("api_key", "YOUR_API_KEY");
		params.put("v", "1.0");
		params.put("format", "JSON");
		params.put("method", "batch.run");
		params.put("method_feed", feed.toString());
		params.put("call_id", "" + System.currentTimeMillis());
		params.put("session_key", state.sessionKey);
		// Signing comes after every put, so it sees the final parameter set; a put added after
		// this line would not be covered.
		Message.signParams(params, state.sessionSecret);
	}

	public final void execute(CommandRequest[] requests) {
		setRequests(requests);
	}

	public final void submit(CommandRequest[] requests) {
		setRequests(requests);
	}

	public final void prepareBatch(CommandRequest[] requests) {
		setRequests(requests);
	}

	/**
	 * Sends the batch; an error of the whole batch, or one a request's handleCommand finds in its
	 * own body, is thrown as a ServiceException.
	 */
	public final void execute() {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	public final void run() {
		execute();
	}

	public final void send() {
		execute();
	}

	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		try {
			JsonArray results;
			try {
				results = new JsonArray(response);
			} catch (Exception e) {
				// A body that is not a JSON array is read as an error response only when it is
				// longer than 3 characters. A null or shorter body counts as a network failure.
				if (response != null && response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			// Results are matched to requests by index. Extra results are ignored, and requests
			// past the end of a short answer never get handleCommand.
			for (int i = 0; i < requests.length && i < results.items.size(); i++) {
				requests[i].handleCommand(results.items.elementAt(i).toString());
			}
		} catch (Throwable thrown) {
			// Checked exceptions pass through unchanged, although read declares none.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
