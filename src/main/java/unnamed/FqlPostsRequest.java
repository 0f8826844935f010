/*
 * Builds a signed fql.multiquery request that fetches news-feed posts together with the profiles
 * of their authors and commenters, then parses the JSON reply into Item and UserProfile arrays.
 * populateParams fills params, and read turns the response stream into streams and profiles before
 * notifying the listener. Both queries go in one call, so the profiles query refers to the posts
 * result set by name.
 */
package unnamed;

import java.io.InputStream;

public final class FqlPostsRequest
        extends StreamGetCall
{
    public FqlPostsRequest(long id)
    {
        super(20, id);
    }

    /**
     * Delegates with updatedBefore -1, which selects the query without a time cutoff.
     */
    protected final void populateParams(int limit, long since, long until)
    {
        populateParamsWithEnd(limit, since, until, -1);
    }

    protected final void populateParamsWithEnd(int limit, long since, long until, int updatedBefore)
    {
        // Clearing first keeps parameters from an earlier call out of the new request and its
        // signature.
        this.params.clear();

        AppState appState = AppState.getInstance();

        this.params.put("api_key", "YOUR_API_KEY");
        this.params.put("method", "fql.multiquery");

        String queries;

        // A cutoff of zero or less omits the updated_time filter; a positive value such as 1000
        // adds "AND updated_time < 1000" before the LIMIT.
        if (updatedBefore <= 0) {
            queries = "{\"posts\":\"SELECT post_id, actor_id, message, attachment, comments, likes, updated_time, created_time FROM stream WHERE filter_key=\\\"nf\\\" LIMIT " + limit + "\",\"profiles\":" + "\"SELECT id, name, pic_square FROM profile WHERE id IN (SELECT actor_id FROM #posts) OR id IN (SELECT comments.comment_list.fromid FROM #posts)\"" + "}";
        } else {
            queries = "{\"posts\":\"SELECT post_id, actor_id, message, attachment, comments, likes, updated_time, created_time FROM stream WHERE filter_key=\\\"nf\\\" AND updated_time < " + updatedBefore + " LIMIT " + limit + "\",\"profiles\":" + "\"SELECT id, name, pic_square FROM profile WHERE id IN (SELECT actor_id FROM #posts) OR id IN (SELECT comments.comment_list.fromid FROM #posts)\"" + "}";
        }
        this.params.put("queries", queries);

        // The current time in milliseconds gives each call its own call_id.
        this.params.put("call_id", "" + System.currentTimeMillis());
        this.params.put("v", "1.0");
        this.params.put("format", "JSON");

        this.params.put("locale", getLocaleCode());

        this.params.put("session_key", appState.sessionKey);

        // Signing must stay last, after every parameter has been put, since it covers the whole
        // params table.
        Message.signParams(this.params, appState.sessionSecret);
    }

    public final void read(InputStream stream)
    {
        try {
        String response = Message.readJsonString(stream);

        if (response == null) {
            throw new Exception("Problema di rete");
        }

        // empty result sets: nothing to parse
        if ((response.startsWith("{}") || response.startsWith("[{\"name\":\"posts\",\"fql_result_set\":{}},{\"name\":\"profiles\",\"fql_result_set\":{}}]")))
        {
            // streams is set to null so the listener sees no posts.
            this.streams = null;
            if (this.listener != null) {
                this.listener.accept(this);
            }
            return;
        }
        JsonArray root;
        JsonArray posts;
        try {
            // The two result sets may arrive in either order: index 0 is tried, then 1, and if
            // neither is named posts index 0 is used anyway; a reply ordered [profiles, posts]
            // picks index 1.
            JsonObject postsObject = (root = new JsonArray(response)).getObject(0);
            if (!postsObject.getString("name").equalsIgnoreCase("posts")) {
                postsObject = root.getObject(1);
            }
            if (!postsObject.getString("name").equalsIgnoreCase("posts")) {
                postsObject = root.getObject(0);
            }
            posts = postsObject.getArray("fql_result_set");
        }
        catch (Exception e)
        {
            // An unparsable reply longer than four characters is read as a service error body and
            // raised as ServiceException; shorter replies become a network error.
            if ((response != null) && (response.length() > 4)) {
                ErrorResponse error = new ErrorResponse(response);
                throw new ServiceException(error);
            }

            throw new Exception("Problema di rete");
        }

        // With no posts the listener is still notified, but streams and profiles keep their
        // earlier values.
        if ((posts == null) || (posts.items.size() <= 0)) {
            if (this.listener != null) {
                this.listener.accept(this);
            }

            return;
        }

        // count advances only for posts that parse, so failed entries are skipped and the unused
        // slots stay null at the end of streams; five posts with one bad entry give four items
        // followed by one null.
        int count = 0;
        try {
            int size = posts.items.size();
            this.streams = new Item[size];
            for (int i = 0; i < size; i++) {
                JsonObject post = posts.getObject(i);
                try {
                    this.streams[count] = new Item(post);
                    count++;
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            // The profiles set is located like the posts set but starting from index 1; any
            // failure here leaves profiles as it was, and the posts are still delivered.
            JsonObject profilesObject = root.getObject(1);
            if (!profilesObject.getString("name").equalsIgnoreCase("profiles")) {
                profilesObject = root.getObject(0);
            }
            if (!profilesObject.getString("name").equalsIgnoreCase("profiles")) {
                profilesObject = root.getObject(1);
            }
            JsonArray profileArray = profilesObject.getArray("fql_result_set");
            int size = profileArray.items.size();
            this.profiles = new UserProfile[size];
            for (int j = 0; j < size; j++) {
                this.profiles[j] = new UserProfile(profileArray.getObject(j));
            }
        } catch (Exception e) {
        }

        if (this.listener != null) {
            this.listener.accept(this);
        }
        } catch (Throwable thrown) {
            // Passes the service and network errors on without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime, so the original throwable leaves
        // read unchanged whether it is checked or not.
        throw (T) thrown;
    }
}
