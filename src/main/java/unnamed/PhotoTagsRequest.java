/*
 * Requests the tags of one or more photos and parses the JSON array reply into LoginRecord objects
 * in tags. The constructor joins the ids and signs the parameters, execute sends them, and read
 * fills the array.
 */
package unnamed;

import java.io.InputStream;

public final class PhotoTagsRequest extends ApiRequest {

    public LoginRecord[] tags;
    private String[] userIds;
    
    public PhotoTagsRequest(String[] userIds_) {
        
        this.userIds = userIds_;
        
        String ids = "";

        // Joins the ids with commas, so {"1", "2", "3"} becomes "1,2,3", and a single id is used
        // as is. At least one id is required, since userIds_[0] is read in both branches.
        if (this.userIds.length > 1) {
            
            ids = userIds_[0];
            
            
            for (int i = 1; i < userIds_.length; i++) {
                ids += "," + userIds_[i];
            }
            
        } else ids = userIds_[0];

        AppState session = AppState.getInstance();

        // Cleared so only the parameters below are sent; signing comes last so it covers every one
        // of them.
        params.clear();
        
        params.put("api_key", "YOUR_API_KEY");
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("method", "photos.getTags");
        params.put("pids", ids);
        params.put("locale", ApiRequest.getLocaleCode());
        
        params.put("session_key", session.sessionKey);
        
        Message.signParams(params, session.sessionSecret);
    }
    
    public final void execute() {

        // Passes this object as the reader of the reply.
        super.execute("http://api.facebook.com/restserver.php", this, 600000);
    }
    
    public final void read(InputStream in) {

        try {

            final String response = Message.readJsonString(in);

            JsonArray output = new JsonArray(response);
            // Any parse failure is swallowed, leaving tags null or with the slots from the failing
            // item onward null.
            tags = new LoginRecord[output.items.size()];
            
            for (int i = 0; i < output.items.size(); i++) {
                LoginRecord item = new LoginRecord(output.getObject(i));
                
                tags[i] = item;
            }

        } catch (Exception e) {
        }
    }
}
