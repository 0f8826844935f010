package unnamed;

import java.io.InputStream;

/**
 * The updater server's answer: {"result":int, "blocking":bool, "message_type":int, "message":".."}.
 * A missing key keeps its default; a body that is not an object gives result 4.
 */
public final class UpdaterResponse {
	public int result;
	public boolean blocking;
	public int messageType;
	public String message = "";

	public final void parse(InputStream in) {
		JsonObject json;
		try {
			json = new JsonObject(Message.readJsonString(in));
		} catch (Exception e) {
			// 4 marks a body that is not a JSON object. The other fields keep false, 0 and "".
			result = 4;
			return;
		}
		// Each key is read in its own try, so a missing or ill-typed key does not stop the rest.
		try {
			result = json.getInt("result");
		} catch (Exception e) {
		}
		try {
			blocking = json.getBoolean("blocking");
		} catch (Exception e) {
		}
		try {
			messageType = json.getInt("message_type");
		} catch (Exception e) {
		}
		try {
			message = json.getString("message");
		} catch (Exception e) {
		}
	}
}
