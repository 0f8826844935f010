package unnamed;

import java.io.InputStream;

/**
 * users.getInfo for one or more uids: fills users with one profile per returned row, in the order
 * of the reply.
 */
public final class UserInfoRequest extends CommandRequest {
	public UserProfile2[] users;

	public UserInfoRequest(long uid) {
		// One uid goes through the same list path and gives just "5".
		buildParams(new long[] { uid });
	}

	public UserInfoRequest(long[] uids) {
		buildParams(uids);
	}

	/**
	 * Joins the uids with commas, e.g. {5, 7} gives "5,7", and signs the parameters.
	 */
	private void buildParams(long[] uids) {
		// An empty array gives an empty uids parameter.
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < uids.length; i++) {
			if (i > 0) {
				list.append(',');
			}
			list.append(uids[i]);
		}
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "users.getInfo");
		super.params.put("uids", list.toString());
		// These are exactly the fields handleCommand reads from each row.
		super.params.put("fields", "uid,first_name,last_name,birthday_date,pic_square");
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("locale", getLocaleCode());
		super.params.put("session_key", state.sessionKey);
		Message.signParams(super.params, state.sessionSecret);
	}

	public final void send() {
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	public final void read(InputStream in) {
		handleCommand(Message.readJsonString(in));
	}

	/**
	 * A body that is not a JSON array is thrown as a ServiceException when longer than 3
	 * characters; a row that fails to parse leaves its slot null.
	 */
	public final void handleCommand(String response) {
		try {
			JsonArray rows;
			try {
				rows = new JsonArray(response);
			} catch (Exception e) {
				// A null body, like a short one, is reported as a network failure.
				if (response != null && response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			// Slots follow the reply's order, not the order of uids. Rows that fail to parse stay
			// null.
			users = new UserProfile2[rows.items.size()];
			for (int i = 0; i < users.length; i++) {
				try {
					JsonObject row = rows.getObject(i);
					UserProfile2 user = new UserProfile2();
					user.uid = row.getLong("uid");
					user.name = row.getString("first_name");
					user.surname = row.getString("last_name");
					user.birthDate = row.getString("birthday_date");
					user.pictureUrl = row.getString("pic_square");
					// Runs after every field is set and before the profile is stored.
					user.normalizeFields();
					users[i] = user;
				} catch (Exception e) {
				}
			}
		} catch (Throwable thrown) {
			// Rethrows what was caught unchanged, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
