/*
 * Requests the comments on one photo from the REST API and turns the JSON reply into PushMessage
 * objects in comments. The constructor builds and signs the parameters, execute sends them with
 * this object as the reader, and read passes the reply text to handleCommand.
 */
package unnamed;

import java.io.InputStream;

public final class CommentsRequest extends CommandRequest {

    public PushMessage[] comments;

    public CommentsRequest(String pid) {

     // Cleared first so only the parameters set below are sent and signed.
     super.params.clear();

        AppState session = AppState.getInstance();

        params.put("session_key", session.sessionKey);
        params.put("method", "photos.getComments");
        params.put("pid", pid);
        params.put("api_key", "YOUR_API_KEY");
        // Current time in milliseconds, sent as a per-call value.
        params.put("call_id", "" + System.currentTimeMillis());
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("locale", ApiRequest.getLocaleCode());

        // Signing uses the session secret and must follow every put, or later changes would not be
        // covered by the signature.
        Message.signParams(params, session.sessionSecret);
    }

    public final void execute() {

        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(InputStream in) {
 
        final String response = Message.readJsonString(in);
        
        handleCommand(response);

    }

    public final void handleCommand(String response) {

        // A reply starting with {} counts as no data and leaves comments untouched.
        if (!response.startsWith("{}")) {

            JsonArray output = null;
            
            try {
                output = new JsonArray(response);
                
            } catch (Exception e) {

                // read fb err response
                if (response != null && response.length() > 4) {

                    // Non-array text longer than 4 characters is parsed as an error object and
                    // thrown as a ServiceException; shorter text becomes a plain network error.
                    ErrorResponse error = new ErrorResponse(response);
                    throw sneakyThrow(new ServiceException(error));
                
                } else {

                    throw sneakyThrow(new Exception("Problema di rete"));  
                
                }
            }
            
            // An empty array returns with comments still null.
            if (output.items.size() <= 0) {

                return;
            }

            try {
                int size = output.items.size();
                // Sized to the whole array, but items that fail to parse are skipped without
                // advancing cursor, so unfilled slots stay null at the end; 5 items with the third
                // failing leave comments[4] null.
                comments = new PushMessage[size];
                int cursor = 0;
                
                for (int i = 0; i < size; i++) {
                
                    JsonObject item = output.getObject(i);

                    try {

                        comments[cursor] = new PushMessage(item);
                        
                        cursor++;

                    } catch (Exception e1) {
                        continue;
                    }
                }

            } catch (Exception e1) {
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is unchecked and any
        // throwable escapes; the RuntimeException return type lets callers write throw so the
        // compiler treats the branch as ended.
        throw (T) thrown;
    }
}
