package unnamed;

import java.io.InputStream;

/**
 * An API request for retrieving Photo metadata via the Facebook REST API method
 * "photos.get".
 */
public final class PhotosGetRequest extends ApiRequest {
    /**
     * The information about the retrieved Photos.
     */
    public Photo[] photos;
    /**
     * The photo ids of all photos to be retrieved. In mode 1 only.
     */
    private String[] pids;
    /**
     * The operation mode: 0 retrieves all Photos in an Album; 1 retrieves all
     * Photos by id.
     */
    private int mode = 0;

    /**
     * Initializes the PhotoGetRequest in album mode.
     *
     * @param aid the album id for which to retrieve metadata
     * @param dummy marker to distinguish this from the other constructors
     */
    public PhotosGetRequest(String aid, byte dummy) {
        // mode stays 0, so buildParams puts the id under "aid".
        this.buildParams(aid);
    }

    /**
     * Initializes the PhotoGetRequest in single photo mode.
     *
     * @param pid the photo's unique id
     */
    public PhotosGetRequest(String pid) {
        // mode and pids must be set before buildParams, because it reads both.
        this.mode = 1;
        this.pids = new String[1];
        this.pids[0] = pid;
        this.buildParams(pid);
    }

    /**
     * Puts the necessary parameters in the request.
     *
     * @param param the album id to query for (album mode) or the photo id to
     * query for (photo mode)
     */
    private void buildParams(String param) {
        AppState config = AppState.getInstance();
        // Cleared first so parameters from an earlier build are not kept.
        super.params.clear();
        super.params.put("api_key", "YOUR_API_KEY");
        super.params.put("v", "1.0");
        super.params.put("format", "JSON");
        super.params.put("locale", getLocaleCode());
        super.params.put("method", "photos.get");
        switch (this.mode) {
            case 0:
                super.params.put("aid", param);
                break;
            case 1:
                String url = "";
                // Joins ids with commas: {"1","2","3"} gives "1,2,3". A single id is passed as is.
                if (this.pids.length > 1) {
                    url = url + this.pids[0];

                    for (int i = 1; i < this.pids.length; ++i) {
                        url = url + "," + this.pids[i];
                    }
                } else {
                    url = this.pids[0];
                }

                super.params.put("pids", url);
        }

        super.params.put("session_key", config.sessionKey);
        // Signing comes last so it sees every parameter put above.
        Message.signParams(super.params, config.sessionSecret);
    }

    public final void execute() {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    /**
     * Reads and interprets the JSON response.
     */
    public final void read(InputStream stream) {
        try {
            String json = Message.readJsonString(stream);
            JsonArray array = new JsonArray(json);
            this.photos = new Photo[array.elements.size()];

            for (int i = 0; i < array.elements.size(); ++i) {
                Photo photo = new Photo();
                photo.albumId = array.getElement(i).getString("aid");
                photo.caption = array.getElement(i).getString("caption");
                photo.timestamp = array.getElement(i).getInt("created");
                photo.ownerId = array.getElement(i).getLong("owner");
                photo.photoId = array.getElement(i).getString("pid");
                photo.src = array.getElement(i).getString("src");
                photo.srcBig = array.getElement(i).getString("src_big");
                photo.srcSmall = array.getElement(i).getString("src_small");
                this.photos[i] = photo;
            }
        } catch (Exception e) {
            ;
        }

    }
}
