/*
 * Sends a signed request that adds a like to one post and records whether the reply reports
 * success.
 */
package unnamed;

import java.io.InputStream;

public final class LikeRequest extends ApiRequest {
    public boolean response = false;
    
    public LikeRequest(String post_id) {
        params.clear();
        AppState s = AppState.getInstance();
        
        params.put("session_key",s.sessionKey);
        params.put("method","stream.addLike");
        params.put("post_id",post_id);
        params.put("api_key","YOUR_API_KEY");
        params.put("call_id",""+System.currentTimeMillis());
        params.put("v","1.0");
        params.put("format","JSON");
        
        // Signing comes after every parameter is put, since the signature is computed from the
        // filled parameter map.
        Message.signParams(this.params,s.sessionSecret);
    }
    
    public final void submit() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php",this);
    }
    
    public final void read(InputStream istream) {
        String rwsp = Message.readJsonString(istream);
        // The reply is searched as plain text: any occurrence of "true" sets response, otherwise
        // it is reset to false.
        int index = rwsp.indexOf("true");
        if( index >= 0 ) {
            response = true;
        } else {
            response = false;
        }
    }
}
