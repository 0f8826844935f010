/*
 * Builds a signed friends.confirm call for one user id with a confirm flag, sends it to the REST
 * endpoint with the default timeout, and reads a boolean result.
 */
package unnamed;

import java.io.InputStream;

public final class FriendConfirmRequest extends ApiRequest {

    public boolean confirmed = false;

    public FriendConfirmRequest(int confirm, long uid) {
        AppState session = AppState.getInstance();
        params.clear();
        params.put("api_key", "YOUR_API_KEY");
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("uid", "" + uid);
        params.put("confirm", "" + confirm);
        params.put("method", "friends.confirm");
        params.put("session_key", session.sessionKey);
        // Signing runs after every parameter is in place, using the session secret.
        Message.signParams(params, session.sessionSecret);
    }

    /**
     * Sends the request with the configured params.
     */
    public final void send() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    /**
     * Success is a short response containing 'true'.
     */
    public final void read(InputStream inputStream) {
        try {
            String add = Message.readJsonString(inputStream);
            // Success needs "true" in a body shorter than 7 characters, so a bare true or a quoted
            // "true" passes. A read error leaves confirmed unchanged, which is false unless set
            // earlier.
            if (add.indexOf("true") >= 0 && (add.length() < 7)) {
                // Success
                this.confirmed = true;
            } else {
                this.confirmed = false;
            }
        } catch (Exception e) {
        }
    }
}
