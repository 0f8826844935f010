/*
 * Builds a signed REST request for one page of mailbox threads, from the outbox by default or from
 * the inbox when the flag is set, and parses the JSON reply into RecipientList records.
 * Construction fills and signs the parameters. fetch then stores a listener and sends the request
 * with this object as the response handler, and read parses the stream and hands the request back
 * to that listener. After a short reply or a parse error, messages is null, so listeners must
 * check it.
 */
package unnamed;

import java.io.InputStream;

public class OutboxRequest extends ApiRequest {
	private Listener callback;
	public RecipientList[] messages;
	/** The inbox (mailbox.getInbox; InboxRequest) instead of the outbox. */
	private boolean inbox;

	public OutboxRequest(int limit, byte b0) {
		setParams(0, limit);
	}

	public OutboxRequest(int startIndex) {
		// The page size defaults to 20 threads.
		setParams(startIndex, 20);
	}

	OutboxRequest(int startIndex, int limit, boolean inbox) {
		// The flag must be set before setParams runs, because setParams reads it to choose the
		// method name.
		this.inbox = inbox;
		setParams(startIndex, limit);
	}

	private void setParams(int startIndex, int limit) {
		AppState appState = AppState.getInstance();
		// The parameter map is rebuilt from scratch, so calling this again replaces the earlier
		// start and limit.
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("start", new StringBuffer().append("").append(startIndex).toString());
		super.params.put("limit", new StringBuffer().append("").append(limit).toString());
		super.params.put("method", inbox ? "mailbox.getInbox" : "mailbox.getOutbox");
		super.params.put("session_key", appState.sessionKey);
		// Signing comes after every put, so that all parameters are covered by the signature.
		Message.signParams(super.params, appState.sessionSecret);
	}

	public final void fetch(Listener callback) {
		this.callback = callback;
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
	}

	public final void read(InputStream stream) {
		String raw;
		// Responses shorter than 4 characters carry no threads
		if ((raw = Message.readJsonString(stream)).length() < 4) {
			this.messages = null;
			// The listener is cleared after it is notified, so it hears about at most one
			// response.
			if (this.callback != null) {
				this.callback.accept(this);
				this.callback = null;
			}
		} else {
			try {
				JsonArray jsonArr = new JsonArray(raw);
				int size = jsonArr.items.size();
				this.messages = new RecipientList[size];

				for (int i = 0; i < size; i++) {
					RecipientList rec = new RecipientList(inbox);
					jsonArr.getObject(i).getInt("has_attachment");
					// last_update is stored as seconds in timeSeconds.
					rec.timeSeconds = jsonArr.getObject(i).getLong("last_update");
					rec.sourceCount = jsonArr.getObject(i).getInt("msg_count");

					long friendId = -1L;
					if (!jsonArr.getObject(i).getObject("originator").has("uid")) {
						friendId = jsonArr.getObject(i).getObject("originator").getLong("uid");
					} else if (!jsonArr.getObject(i).getObject("originator").has("eid")) {
						friendId = jsonArr.getObject(i).getObject("originator").getLong("eid");
						rec.isFriend = true;
					} else if (!jsonArr.getObject(i).getObject("originator").has("gid")) {
						friendId = jsonArr.getObject(i).getObject("originator").getLong("gid");
						rec.isGroup = true;
					}
					// friendId stays -1 when none of the three branches applies.
					rec.userId = friendId;

					rec.message = jsonArr.getObject(i).getString("subject");
					rec.name = jsonArr.getObject(i).getString("tid");
					rec.count = jsonArr.getObject(i).getInt("unread_count");
					rec.state = jsonArr.getObject(i).getString("parent_tid");

					JsonArray others = jsonArr.getObject(i).getArray("participants");
					int num = others.items.size();
					// Both id lists are sized from their JSON arrays; an empty array gives an
					// empty long array.
					rec.allIds = new long[num];
					for (int j = 0; j < num; j++) {
						rec.allIds[j] = others.getLong(j);
					}
					others = jsonArr.getObject(i).getArray("recent_authors");
					num = others.items.size();
					rec.ids = new long[num];
					for (int j = 0; j < num; j++) {
						rec.ids[j] = others.getLong(j);
					}

					// refresh runs only after every field is filled, so it sees the complete
					// record.
					rec.refresh();
					this.messages[i] = rec;
				}

				if (this.callback != null) {
					this.callback.accept(this);
					this.callback = null;
				}
			} catch (Exception ex) {
				// Any failure discards the partly built array, and the listener is still called.
				this.messages = null;
				if (this.callback != null) {
					this.callback.accept(this);
					this.callback = null;
				}
			}
		}
	}
}
