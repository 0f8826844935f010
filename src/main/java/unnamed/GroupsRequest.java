/*
 * Requests groups.get for one or more group ids and parses the JSON array reply into MapRecords
 * holding id, name and small picture URL. handleCommand is public, so a JSON string can also be
 * parsed without a request.
 */
package unnamed;

import java.io.InputStream;

public final class GroupsRequest extends CommandRequest {
    public MapRecord[] groups;
    private long[] gids;

    public GroupsRequest(long gid) {
        gids = new long[1];
        gids[0] = gid;
        buildParams(gids);
    }

    public GroupsRequest(long[] gids) {
        this.gids = new long[gids.length];
        this.gids = gids;
        buildParams(gids);
    }

    private void buildParams(long[] gids) {
        String group_ids = "";

        // Comma-separated list of group ids.
        if (this.gids.length > 1) {
            group_ids = group_ids + gids[0];
            for (int i = 1; i < gids.length; i++) {
                group_ids = group_ids + "," + gids[i];
            }
        }
        else {
            group_ids = group_ids + gids[0];
        }

        AppState session = AppState.getInstance();
        super.params.clear();
        super.params.put("api_key", "YOUR_API_KEY");
        super.params.put("v", "1.0");
        super.params.put("format", "JSON");
        super.params.put("method", "groups.get");
        super.params.put("gids", group_ids);
        super.params.put("session_key", session.sessionKey);
        Message.signParams(super.params, session.sessionSecret);
    }

    /**
     * Sends the request with the configured params.
     */
    public final void send() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    /**
     * Parses the groups from the JSON response.
     */
    public final void read(InputStream inputStream) {
        // Parsing errors are swallowed, leaving groups null or only partly filled.
        handleCommand(Message.readJsonString(inputStream));
    }

    public final void handleCommand(String json) {
        try {
            JsonArray photoset = new JsonArray(json);
            
            // Sized by the number of requested ids. Slot i takes response element i, and any slot
            // the response does not reach stays null.
            this.groups = new MapRecord[this.gids.length];
            for (int i = 0; i < photoset.items.size(); i++) {
                MapRecord photo = new MapRecord();
                photo.id = photoset.get(i).getLong("gid");
                photo.name = photoset.get(i).getString("name");
                photo.picUrl = photoset.get(i).getString("pic_small");          
                
                groups[i] = photo;
            }
        } catch (Exception e) {

        }
    }
}
