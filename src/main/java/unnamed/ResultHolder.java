package unnamed;

import java.io.InputStream;

/**
 * The login call (auth.login): on success the session key, the user's uid and the session secret
 * are set in AppState; an error body is thrown as a ServiceException (401 = wrong email/password).
 */
public final class ResultHolder extends ApiRequest {

	public ResultHolder() {
	}

	/**
	 * Sets the credentials; nothing is sent until run().
	 */
	public final void set(String email, String password) {
		// Clearing first keeps a reused object from sending old parameters, so the signature
		// covers exactly the set below.
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "auth.login");
		super.params.put("email", email);
		super.params.put("password", password);
		// A fresh call_id on each set(); calling run() again resends the same signed parameters.
		super.params.put("call_id", "" + System.currentTimeMillis());
		// No session yet: the call is signed with the application secret.
		Message.signParams(super.params, "YOUR_APP_SECRET");
	}

	public final void login(String email, String password) {
		set(email, password);
	}

	public final void run() throws ServiceException {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	public final void authenticate() throws ServiceException {
		run();
	}

	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		try {
			String sessionKey;
			long uid;
			String secret;
			try {
				// A success body has all three keys; a missing one goes to the error branch like
				// unparsable text.
				JsonObject json = new JsonObject(response);
				sessionKey = json.getString("session_key");
				uid = json.getLong("uid");
				secret = json.getString("secret");
			} catch (Exception e) {
				// A body longer than three characters is taken as the service's error object;
				// shorter or null means the network gave nothing usable.
				if (response != null && response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			// The session is only replaced once all three values have been read, so a failed login
			// leaves the previous one untouched.
			AppState state = AppState.getInstance();
			state.sessionKey = sessionKey;
			state.userId = uid;
			state.sessionSecret = secret;
		} catch (Throwable thrown) {
			// Lets ServiceException and the network error leave read(), which declares no checked
			// exceptions.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
