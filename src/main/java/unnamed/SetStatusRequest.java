/*
 * Builds and signs a users.setStatus call for the current user and sends it through the ApiRequest
 * runner; the reply is read and discarded.
 */
package unnamed;

import java.io.InputStream;

// Updates the status of a user
public final class SetStatusRequest extends ApiRequest {
    public SetStatusRequest(String str) {
        AppState state = AppState.getInstance();
        this.params.clear();
        this.params.put("api_key", "YOUR_API_KEY");
        this.params.put("v", "1.0");
        this.params.put("format", "JSON");
        this.params.put("method", "users.setStatus");
        this.params.put("status_includes_verb", "true");
        this.params.put("session_key", state.sessionKey);
        // The target is the logged-in user's own id, taken from AppState, and the status text has
        // its newlines normalised first.
        this.params.put("to", "" + state.userId);
        this.params.put("status", NewlineNormalizer.normalizeNewlines(str));
        Message.signParams(this.params, state.sessionSecret);
    }

    public final void execute() {
        executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream inputStream) {
        try {
            // Read errors are swallowed, so nothing about the outcome reaches the caller.
            Message.readJsonString(inputStream);
        } catch (Exception e) {
        }
    }
}
