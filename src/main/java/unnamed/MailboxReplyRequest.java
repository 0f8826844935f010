/*
 * Posts a reply, with its newlines normalized, to the thread with the given id. read marks success
 * only when the response begins with that id.
 */
package unnamed;

import java.io.InputStream;

public final class MailboxReplyRequest extends ApiRequest {

    /**
     * Starts true, so it reads as success until read has run.
     */
    public boolean success = true;

    private String expectedTid;

    public MailboxReplyRequest(String tid, String text) {
        this.expectedTid = tid;
        AppState session = AppState.getInstance();
        params.clear();
        params.put("api_key", "YOUR_API_KEY");
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("tid", tid);
        params.put("body", NewlineNormalizer.normalizeNewlines(text));
        params.put("method", "mailbox.reply");
        params.put("session_key", session.sessionKey);
        Message.signParams(params, session.sessionSecret);
    }

    /**
     * Sends the request with the configured params.
     */
    public final void send() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    /**
     * The reply succeeded if the response starts with the thread id.
     */
    public final void read(InputStream inputStream) {
        try {
            String pid = Message.readJsonString(inputStream);

            int foundAt = pid.indexOf(this.expectedTid);
            // Position 0 means the response starts with the thread id. An id found later in the
            // text, or not found at all, counts as a failure, and so does any read error.
            if (foundAt == 0) {
                // Success
                this.success = true;
            } else {
                this.success = false;
            }
        } catch (Exception e) {
            this.success = false;
        }
    }
}
