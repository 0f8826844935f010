/*
 * Builds a signed photos.canComment call for one photo id from the current session and sends it to
 * the REST server. The reply is read as a JSON string, and canComment is set from it. execute must
 * run before canComment means anything, since the constructor sets it to false.
 */
package unnamed;

import java.io.InputStream;

public final class CanCommentRequest extends CommandRequest {

    public boolean canComment;

    public CanCommentRequest(String pid) {
        canComment = false;
        super.params.clear();

        final AppState session = AppState.getInstance();
        params.put("session_key", session.sessionKey);
        params.put("method", "photos.canComment");
        params.put("pid", pid);
        params.put("api_key", "YOUR_API_KEY");
        // The current time in milliseconds gives each call its own call_id.
        params.put("call_id", "" + System.currentTimeMillis());
        params.put("v", "1.0");
        params.put("format", "JSON");
        // Signing runs after every put, so the map it receives already holds all of the request's
        // parameters.
        Message.signParams(params, session.sessionSecret);
    }

    public final void execute() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream in) {
        handleCommand(Message.readJsonString(in));
    }

    public final void handleCommand(String resp) {
        new StringBuffer().append("resp_can").append(resp).toString();
        // Only a reply that begins with "true" counts; "false", an error body or a leading space
        // all leave canComment false.
        if (resp.indexOf("true") == 0) {
            canComment = true;
        } else {
            canComment = false;
        }
    }
}
