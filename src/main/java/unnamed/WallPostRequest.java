/*
 * Builds a signed wall.post API call from the API key, version, format, session key, a target and
 * the newline-normalized body. send posts it to the REST endpoint with this object as handler.
 * read parses the JSON reply and ignores both the result and any errors.
 */
package unnamed;

import java.io.InputStream;

public final class WallPostRequest extends ApiRequest {
   public WallPostRequest(final String message, final long targetID) {
      AppState app = AppState.getInstance();
      this.params.clear();
      this.params.put("api_key", "YOUR_API_KEY");
      this.params.put("v", "1.0");
      this.params.put("format", "JSON");
      this.params.put("method", "wall.post");
      this.params.put("session_key", app.sessionKey);
      // A target of -1 means posting to the current user's own id.
      if (targetID == (long)-1) {
         this.params.put("to", "" + app.userId);
      } else {
         this.params.put("to", "" + targetID);
      }

      this.params.put("body", NewlineNormalizer.normalizeNewlines(message));
      // Signing last lets the signature cover every parameter set above.
      Message.signParams(this.params, app.sessionSecret);
   }

   public final void send() {
      this.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
   }

   public final void read(final InputStream is) {
      try {
         Message.readJsonString(is);
      } catch (Exception e) {
      }

   }
}
