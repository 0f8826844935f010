/*
 * Asks the server for one user's status. The constructor builds and signs the full parameter set,
 * execute sends it only when the uid is non-empty, and read parses the first object of the
 * returned JSON array into userStatus.
 */
package unnamed;

import java.io.InputStream;

public final class UserStatusRequest extends ApiRequest {

    private String uid = "";
    public Status userStatus;

    public UserStatusRequest(long userId) {
        this.uid = "" + userId;
        // Parameters are cleared first, so only those set here are sent and signed.
        super.params.clear();
        final AppState session = AppState.getInstance();
        // actual call to the API
        params.put("api_key", "YOUR_API_KEY");
        params.put("method", "fql.query");
        String query = "SELECT uid, status FROM user WHERE uid  = (" + this.uid + ")";
        params.put("query", query);
        // The current time in milliseconds gives each call a different call_id.
        params.put("call_id", "" + System.currentTimeMillis());
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("locale", getLocaleCode());
        params.put("session_key", session.sessionKey);

        // Signing comes last, after every parameter has been set.
        Message.signParams(params, session.sessionSecret);
    }

    public final void execute() {
        if (uid != null && uid.length() > 0) {
            super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
        }
    }

    /** Read a friend's status from Facebook */
    public final void read(InputStream in) {
        // The whole response is read into one string before it is parsed.
        String data = Message.readJsonString(in);
        // Any parse failure is swallowed, leaving userStatus null or only partly filled.
        try {
            JsonArray response = new JsonArray(data);
            JsonObject status = response.getObject(0);
            userStatus = new Status();
            userStatus.uid = status.getLong("uid");
            userStatus.message = null;
            if (!status.has("status")) {
                if (!status.getObject("status").has("message")) {
                    userStatus.message = status.getObject("status").getString("message");
                }
                if (!status.getObject("status").has("time")) {
                    userStatus.time = status.getObject("status").getInt("time");
                }
            }
            // With no message found, the message becomes "" and time becomes -2, which marks a
            // missing status.
            if (userStatus.message == null) {
                userStatus.message = "";
                userStatus.time = -2;
            }
        } catch (Exception t) {
        }
    }
}
