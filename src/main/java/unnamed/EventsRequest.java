/*
 * Builds a signed events.get call for one or more event ids, sends it, and parses the JSON reply
 * into RecordInfo entries in events. Each constructor prepares the params once. fetch sends them
 * with this object as the reader, and read passes the body to handleCommand.
 */
package unnamed;

import java.io.InputStream;

public final class EventsRequest extends CommandRequest {
  private long[] eids;
  
  public RecordInfo[] events;
  
  public EventsRequest(long eid) {
    this.eids = new long[1];
    this.eids[0] = eid;
    buildParams(this.eids);
  }

  
  public EventsRequest(long[] eids) {
    this.eids = new long[eids.length];
    this.eids = eids;
    buildParams(eids);
  }
  

  
  private void buildParams(long[] eids) {
    String lids = "";
    if (this.eids.length > 1) {
      int i = 0;
      // Joins the ids with commas, so {5, 7, 9} gives "5,7,9"; a single id gives just "5".
      lids = new StringBuffer().append(lids).append(eids[i]).toString();
      for (i = 1; i < eids.length; i++) {
        lids = new StringBuffer().append(lids).append(",").append(eids[i]).toString();
      }
    } else {
      lids = new StringBuffer().append(lids).append(eids[0]).toString();
    }
    
    AppState ms = AppState.getInstance(); super.params.clear();
    super.params.put("api_key", "YOUR_API_KEY");
    super.params.put("v", "1.0");
    super.params.put("format", "JSON");
    super.params.put("method", "events.get");
    super.params.put("eids", lids);
    super.params.put("session_key", ms.sessionKey);
    // Called after every entry has been put, so all of them are in the map it receives.
    Message.signParams(super.params, ms.sessionSecret);
  }
  

  
  public final void fetch() {
    super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
  }
  

  public final void read(InputStream is)
  {
    handleCommand(Message.readJsonString(is));
  }
  

  public final void handleCommand(String rec)
  {
    try {
      JsonArray json = new JsonArray(rec);
      // Sized by the number of requested ids, not by the reply; if parsing throws before this
      // line, events keeps its earlier value.
      events = new RecordInfo[eids.length];
      for (int i = 0; i < json.values.size(); i++) {
        RecordInfo record = new RecordInfo();
        record.timestamp = json.get(i).getLong("eid");
        record.title = json.get(i).getString("name");
        record.url = json.get(i).getString("pic_small");
        events[i] = record;
      }
    } catch (Exception e) {}
  }
}
