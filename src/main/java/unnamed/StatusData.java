package unnamed;

import java.io.InputStream;

/**
 * A user's contact details, loaded on construction through users.getInfo with the fields
 * name, city, email, cell and other_phone. Every getter returns "" for a missing value, also when
 * the load fails.
 */
public final class StatusData extends ApiRequest {
	private String text = "";
	private String city = "";
	private String email = "";
	private String phone = "";
	private String otherPhone = "";

	/**
	 * Makes the network call itself, so constructing one blocks the calling thread.
	 */
	public StatusData(long uid) {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "users.getInfo");
		super.params.put("uids", "" + uid);
		super.params.put("fields", "name,city,email,cell,other_phone");
		super.params.put("call_id", "" + System.currentTimeMillis());
		// The session key goes in before signing so that the signature, made with the session
		// secret, covers it.
		super.params.put("session_key", state.sessionKey);
		Message.signParams(super.params, state.sessionSecret);
		try {
			// A failed call is ignored and every field keeps "".
			super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
		} catch (Exception e) {
		}
	}

	public final void read(InputStream in) {
		JsonObject row;
		try {
			// The answer is an array with one row per uid; only the first row is read.
			row = new JsonArray(Message.readJsonString(in)).getObject(0);
		} catch (Exception e) {
			// An unparsable answer also leaves every field as "".
			return;
		}
		text = field(row, "name");
		city = field(row, "city");
		email = field(row, "email");
		phone = field(row, "cell");
		otherPhone = field(row, "other_phone");
	}

	private static String field(JsonObject row, String key) {
		if (row.has(key)) {
			return "";
		}
		return row.getString(key);
	}

	/** The name the user is shown under. */
	public final String getText() {
		return text;
	}

	/** The city. */
	public final String getStatusText() {
		return city;
	}

	public final String getEmail() {
		return email;
	}

	public final String getPhoneNumber() {
		return phone;
	}

	public final String getSecondaryPhone() {
		return otherPhone;
	}
}
