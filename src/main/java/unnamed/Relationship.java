package unnamed;

import java.io.InputStream;

/**
 * A user's gender and "about me" text, loaded on construction through users.getInfo with the
 * fields sex and about_me. Both stay null when the load fails or the value is missing.
 */
public final class Relationship extends ApiRequest {
	private String sex;
	private String aboutMe;

	public Relationship(long uid) {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "users.getInfo");
		// Only the one user is asked for.
		super.params.put("uids", "" + uid);
		super.params.put("fields", "sex,about_me");
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("session_key", state.sessionKey);
		// Signing comes after every other parameter is in place, since the signature covers them.
		Message.signParams(super.params, state.sessionSecret);
		// The request runs inside the constructor; a failed call leaves both fields null.
		try {
			super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
		} catch (Exception e) {
		}
	}

	public final void read(InputStream in) {
		JsonObject row;
		try {
			// The answer is an array of users; the first row is this user.
			row = new JsonArray(Message.readJsonString(in)).getObject(0);
		} catch (Exception e) {
			return;
		}
		if (!row.has("sex")) {
			sex = row.getString("sex");
		}
		if (!row.has("about_me")) {
			aboutMe = row.getString("about_me");
		}
	}

	/** The gender, shown in the profile's gender row. */
	public final String getName() {
		return sex;
	}

	/**
	 * The "about me" text, or null when not loaded.
	 */
	public final String getBio() {
		return aboutMe;
	}
}
