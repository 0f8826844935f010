package unnamed;

/**
 * A message read from a JSON object
 */
public final class PushMessage {
    public String body;
    public long senderId;
    public int timestamp;

    public PushMessage(JsonObject obj) {
        // The pid value is read but not kept.
        obj.getString("pid");
        senderId = obj.getLong("from");
        body = obj.getString("body");
        timestamp = obj.getInt("time");
    }
}
