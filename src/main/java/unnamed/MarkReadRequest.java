/*
 * Builds a signed REST API call that marks a mailbox thread read for the current session. It sends
 * the call with the default timeout and reads back the JSON reply.
 */
package unnamed;

import java.io.InputStream;

public final class MarkReadRequest extends ApiRequest {
    public MarkReadRequest(String threadId) {
        AppState state = AppState.getInstance();
        // The params are cleared first, and signing runs after every entry is in the map, using
        // the session secret.
        super.params.clear();
        super.params.put("api_key", "YOUR_API_KEY");
        super.params.put("v", "1.0");
        super.params.put("format", "JSON");
        super.params.put("tid", threadId);
        super.params.put("method", "mailbox.markRead");
        super.params.put("session_key", state.sessionKey);
        Message.signParams(super.params, state.sessionSecret);
    }

    public final void send() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream stream) {
        try {
            Message.readJsonString(stream).indexOf("true");
        } catch (Exception e) {
        }
    }
}
