/*
 * Builds a signed stream.getComments request for one post and parses the JSON reply into an array
 * of Message objects. The constructor fills the parameter map from the shared AppState session key
 * and then signs the map with the session secret, after every parameter is in place. fetch sends
 * the request and passes this object as the reader, so read receives the response stream.
 */
package unnamed;

import java.io.InputStream;

public final class CommentsFetcher extends ApiRequest {

    public Message[] comments;

    public CommentsFetcher(String postId) {
        super.params.clear();

        AppState appState = AppState.getInstance();
        super.params.put("session_key", appState.sessionKey);
        super.params.put("method", "stream.getComments");
        super.params.put("post_id", postId);
        super.params.put("api_key", "YOUR_API_KEY");
        // The current time in milliseconds, as a string, gives each call its own id.
        super.params.put("call_id", "" + System.currentTimeMillis());
        super.params.put("v", "1.0");
        super.params.put("format", "JSON");
        super.params.put("locale", ApiRequest.getLocaleCode());
        Message.signParams(super.params, appState.sessionSecret);
    }

    public final void fetch() {
        executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream in) {
        try {
        String json = Message.readJsonString(in);
        JsonArray array = null;
        try {
            array = new JsonArray(json);
        } catch (Exception e) {
            // A reply that is not a JSON array counts as a network failure when it is null or at
            // most four characters long. Otherwise it is parsed as an error response and raised as
            // a ServiceException.
            if (json == null || json.length() <= 4) {
                throw new Exception("Problema di rete");
            } else {
                ErrorResponse er = new ErrorResponse(json);
                throw new ServiceException(er);
            }
        }

        // An empty array leaves comments as it was. A message whose constructor throws is skipped,
        // so later ones move up and the unfilled tail of the array stays null.
        if (array.items.size() > 0) {
            int newLength = 0;
            try {
                // Create array
                int count = array.items.size();
                comments = new Message[count];
                for (int i = 0; i < count; i++) {
                    JsonObject obj = array.getObject(i);
                    try {
                        Message msg = new Message(obj);
                        comments[newLength++] = msg;
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
        } catch (Throwable thrown) {
            // Passes the service and network errors on without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable passes through as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
