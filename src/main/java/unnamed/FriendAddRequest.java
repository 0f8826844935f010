/*
 * Builds and signs the parameters of a friends.add call for the given user id and sends it through
 * the ApiRequest runner. friendAdded records whether the reply began with true.
 */
package unnamed;

import java.io.InputStream;

// Adds a friend. The server returns a boolean with the result of the operation.
public final class FriendAddRequest extends ApiRequest {
    public boolean friendAdded = false;

    public FriendAddRequest(long uid) {
        AppState state = AppState.getInstance();
        String messageText = null;
        try {
            // The message is the current user's display name plus a space. A
            // CacheDownloadException is swallowed and leaves messageText null.
            messageText = ResourceCache.getInstance().getRecord(state.userId).getDisplayName();
        } catch (CacheDownloadException cacheDownloadException) {
        }
        this.params.clear();
        this.params.put("api_key", "YOUR_API_KEY");
        this.params.put("v", "1.0");
        this.params.put("format", "JSON");
        this.params.put("uid", "" + uid);
        this.params.put("message", messageText + " ");
        this.params.put("method", "friends.add");
        this.params.put("session_key", state.sessionKey);
        Message.signParams(this.params, state.sessionSecret);
    }

    public final void execute() {
        executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream inputStream) {
        try {
            // Only a reply whose text starts with true counts as added; a read or parse exception
            // leaves friendAdded unchanged.
            if (Message.readJsonString(inputStream).indexOf("true") == 0) {
                this.friendAdded = true;
            } else {
                this.friendAdded = false;
            }
        } catch (Exception e) {
        }
    }
}
