/*
 * Builds a signed request for the stream.get method, sends it, and parses the JSON reply into
 * posts and user profiles. A constructor fills params. setListener stores the listener and then
 * starts the request, passing this object, so nothing is sent until it is called. read turns the
 * reply into streams and profiles and hands this object to the listener, rethrowing any failure
 * unchecked.
 */
package unnamed;

import java.io.InputStream;

public class StreamGetCall extends ApiRequest {
    public Item[] streams;
    public UserProfile[] profiles;
    protected Listener listener;

    public StreamGetCall(int limit, long viewer, long source) {
        super();
        populateParams(limit, viewer, source);
    }

    public StreamGetCall(long viewer, int endTime) {
        super();
        // Fixes the limit at 20 and passes -1 as source, so no source_ids is sent.
        populateParamsWithEnd(20, viewer, -1L, endTime);
    }

    public StreamGetCall(int limit, long viewer) {
        super();
        populateParams(limit, viewer, -1L);
    }

    protected void populateParams(
            int limit, long viewer, long source
    ) {
        // Clearing first makes repeated calls replace earlier parameters rather than mix with
        // them.
        params.clear();
        AppState appState = AppState.getInstance();
        params.put("session_key", appState.sessionKey);
        params.put("method", "stream.get");
        params.put("viewer_id", "" + viewer);
        params.put("api_key", "YOUR_API_KEY");
        // A limit of 0 omits the parameter; a negative source omits source_ids, as the
        // constructors do with -1.
        if (limit != 0) {
            params.put("limit", "" + limit);
        }
        if (source >= 0L) {
            params.put("source_ids", "" + source);
        }
        // call_id takes the current time in milliseconds, so each built request carries a fresh
        // value.
        params.put("call_id", "" + System.currentTimeMillis());
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("locale", ApiRequest.getLocaleCode());
        // Signing is done last, once the map holds every parameter, using the session secret.
        Message.signParams(params, appState.sessionSecret);
    }

    protected void populateParamsWithEnd(
            int limit, long viewer, long source, int endTime
    ) {
        params.clear();
        AppState appState = AppState.getInstance();
        params.put("session_key", appState.sessionKey);
        params.put("method", "stream.get");
        params.put("viewer_id", "" + viewer);
        params.put("api_key", "YOUR_API_KEY");
        if (limit != 0) {
            params.put("limit", "" + limit);
        }
        if (source >= 0L) {
            params.put("source_ids", "" + source);
        }
        params.put("call_id", "" + System.currentTimeMillis());
        params.put("v", "1.0");
        params.put("format", "JSON");
        params.put("locale", ApiRequest.getLocaleCode());
        // end_time is sent one below the given value, e.g. endTime 1000 is sent as "999".
        params.put("end_time", "" + (endTime-1));
        Message.signParams(params, appState.sessionSecret);
    }

    public final void setListener(Listener l) {
        listener = l;
        super.execute(
                "http://api.facebook.com/restserver.php",
                this, 60000
        );
    }

    public void read(InputStream stream) {
        String str = null;
        try {
            // A null body is treated as a network failure.
            if ((str = Message.readJsonString(stream)) == null) {
                throw new Exception("Problema di rete");
            }
            // This exact text is the reply with no posts, profiles or albums; it is reported as an
            // empty result with streams null.
            if (str.indexOf("{\"posts\":{},\"profiles\":{},\"albums\":{}}") >= 0) {
                streams = null;
                if (listener != null) {
                    listener.accept(this);
                }
                return;
            }
            JsonObject o = null;
            JsonArray no = null;
            try {
                o = new JsonObject(str);
                no = o.getArray("posts");
            } catch (Exception e) {
                // When the body is not JSON with a posts array, a body of up to 4 characters
                // counts as a network failure. Anything longer is parsed as an error response and
                // thrown as a ServiceException.
                if (str == null || str.length() <= 4) {
                    throw new Exception("Problema di rete");
                } else {
                    ErrorResponse resp = new ErrorResponse(str);
                    throw new ServiceException(resp);
                }
            }
            if (no != null && no.items.size() > 0) {
                // r is the last filled slot. Posts that fail to parse are skipped, so good ones
                // pack from index 0 and the leftover slots at the end stay null. Three posts with
                // the second failing give [first, third, null].
                int r = -1;
                try {
                    int s = no.items.size();
                    streams = new Item[s];
                    for (int i = 0; i < s; i++) {
                        JsonObject sp = no.getObject(i);
                        try {
                            Item sti = new Item(sp);
                            streams[++r] = sti;
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }

                // parse profiles
                try {
                    // A missing profiles array or a bad entry is swallowed, and profiles keeps
                    // whatever was assigned before the failure.
                    JsonArray profiles2 = o.getArray("profiles");
                    int s = profiles2.items.size();
                    profiles = new UserProfile[s];
                    for (int i = 0; i < s; i++) {
                        profiles[i] = new UserProfile(profiles2.getObject(i));
                    }
                } catch (Exception e) {
                }

                // deliver
                if (listener != null) {
                    listener.accept(this);
                }
                return;
            }
            // A missing or empty posts array also reports streams as null.
            streams = null;
            if (listener != null) {
                listener.accept(this);
            }
        } catch (Throwable t) {
            // Everything thrown above, including from the listener, leaves read as an unchecked
            // throw carrying the original exception.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to an erased type parameter, so it does no check at runtime. The method
        // never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
