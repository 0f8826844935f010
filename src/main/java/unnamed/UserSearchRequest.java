/*
 * Builds and runs a signed users.search call against the REST server. It sends the query, the
 * start offset, a limit of 20 and the session key, and read fills total, start and results from
 * the JSON reply.
 */
package unnamed;

import java.io.InputStream;

public final class UserSearchRequest extends ApiRequest
{

    public int total;
    public int start;
    public SearchResult results[];

    public UserSearchRequest(String query)
    {
        buildParams(query,0);
    }

    public UserSearchRequest(String query, int offset) {
        buildParams(query, offset);
    }

    private void buildParams(String query, int offset)
    {
        AppState appstate = AppState.getInstance();
        // Clears the map first, so only this call's parameters are signed and sent.
        super.params.clear();
        super.params.put("api_key", "YOUR_API_KEY");
        super.params.put("v", "1.0");
        super.params.put("format", "JSON");
        super.params.put("method", "users.search");
        super.params.put("session_key", appstate.sessionKey);
        super.params.put("query", query);
        // The offset is sent as decimal text, e.g. 40 becomes "40".
        super.params.put("start",new StringBuffer().append("").append(offset).toString());
        super.params.put("limit", "20");
        // Signing runs after every parameter is set, since the signature covers the whole map.
        Message.signParams(super.params, appstate.sessionSecret);
    }

    public final void execute() {
        String url = "http://api.facebook.com/restserver.php";
        executeWithDefaultTimeout(url, this);
    }

    /**
     * Missing total or start default to 0, and a result that cannot be parsed leaves a null slot
     * in results. results becomes null if the array itself is missing, and if the reply cannot be
     * read at all every field keeps its earlier value.
     */
    public final void read(InputStream instr)
    {

        try
        {
            String s = Message.readJsonString(instr);
            JsonObject vlc = new JsonObject(s);
            try{
                this.total = vlc.getInt("total");
            } catch (Exception p){this.total = 0;}
            try{
                this.start = vlc.getInt("start");
            } catch (Exception p){this.start = 0;}
            try{
                JsonArray mnv = vlc.getArray("results");
                results = new SearchResult[mnv.elements.size()];
                for (int i = 0; i < results.length; i++)
                {
                    try
                    {
                        JsonObject mni = mnv.getObject(i);
                        results[i] = new SearchResult(mni);
                    }
                    catch (Exception bnm)
                    {
                        results[i] = null;
                        continue;
                    }
                }
            } catch (Exception k) {results = null;}
      }
        catch (Exception i)
        {
            return;
        }
    }
}
