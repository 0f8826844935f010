/*
 * Builds a signed fql.query call for one of four modes fixed at construction, sends it, and parses
 * the JSON reply into shared caches. Mode 0 asks for one user's profile, timezone and status. Mode
 * 1 asks for the uids of that user's friends. Mode 2 asks for profiles and status of the uids
 * already in AppState.friendIds. Mode 3 asks for the friends' profiles. send passes the prepared
 * params to the inherited execute, read turns the response stream into a string, and handleCommand
 * writes to ResourceCache and AppState. Mode 2 reads friendIds in its constructor, so a mode 1 or
 * mode 3 reply must have filled it first.
 */
package unnamed;

import java.io.InputStream;

public final class FqlQuery extends CommandRequest {
	/**
	 * The user whose profile or friend list is requested. Mode 0 also stamps it onto the parsed
	 * profile, and mode 2 never uses it.
	 */
	private long userId;
	private short mode;
	/**
	 * Starts at 0 and changes only through the cap in the mode 2 branch.
	 */
	private int friendCount = 0;

	public FqlQuery(long uid, short mode) {
		this.userId = uid;
		this.mode = mode;
		// Every branch clears params and then puts the same common keys around its own query:
		// api_key, method, a call_id taken from the current millisecond clock, v, format, locale
		// and session_key. signParams runs only after all of these are in place, using the session
		// secret from AppState. A mode outside 0 to 3 leaves params untouched by this constructor.
		if (this.mode == 0) {
			this.params.clear();
			AppState session = AppState.getInstance();
			this.params.put("api_key", "YOUR_API_KEY");
			this.params.put("method", "fql.query");
			String qry = new StringBuffer().append(
					"SELECT timezone, first_name, last_name, birthday_date, status, pic_square FROM user WHERE uid = ")
					.append(this.userId).append("").toString();
			this.params.put("query", qry);
			this.params.put("call_id", new StringBuffer().append("").append(
					System.currentTimeMillis()).toString());
			this.params.put("v", "1.0");
			this.params.put("format", "JSON");
			this.params.put("locale", getLocaleCode());
			this.params.put("session_key", session.sessionKey);
			Message.signParams(this.params, session.sessionSecret);
			return;
		} else if (this.mode == 1) {
			this.params.clear();
			AppState session = AppState.getInstance();

			this.params.put("api_key", "YOUR_API_KEY");
			this.params.put("method", "fql.query");
			// The subquery picks the uid2 column of friend rows whose uid1 is this user, and the
			// outer query returns only those uids.
			String qry = new StringBuffer().append(
					"SELECT uid FROM user WHERE uid IN ")
					.append("(SELECT uid2 FROM friend WHERE uid1 = ").append(
							this.userId).append(")").toString();
			this.params.put("query", qry);
			this.params.put("call_id", new StringBuffer().append("").append(
					System.currentTimeMillis()).toString());
			this.params.put("v", "1.0");
			this.params.put("format", "JSON");
			this.params.put("locale", getLocaleCode());
			this.params.put("session_key", session.sessionKey);
			Message.signParams(this.params, session.sessionSecret);
			return;
		} else if (this.mode == 2) {
			this.params.clear();
			AppState session = AppState.getInstance();
			// The uid list is the friend list that mode 1 stores.
			long[] ids = session.friendIds;
			int offsetPos = 0;
			// offsetPos is fixed at 0, so this only caps friendCount at the array length, which
			// keeps the loop below inside ids.
			if (offsetPos + this.friendCount > ids.length)
				this.friendCount = ids.length;
			String uidList;
			// Both branches begin with ids[0], so an empty friendIds throws here. The loop then
			// appends ", " and ids[ss] for ss from 1 up to offsetPos + friendCount - 1. For
			// example, friendCount 3 with ids starting 11, 22, 33 gives "11, 22, 33".
			if (this.friendCount == 1) {
				uidList = new StringBuffer().append("").append(ids[0])
						.toString();
			} else {
				uidList = new StringBuffer().append("").append(ids[0])
						.toString();
				for (int ss = 1; ss < offsetPos + this.friendCount; ss++) {
					uidList = new StringBuffer().append(uidList).append(", ")
							.append(ids[ss]).toString();
				}

			}
			this.params.put("api_key", "YOUR_API_KEY");
			this.params.put("method", "fql.query");
			String qry = new StringBuffer().append(
					"SELECT uid, first_name, last_name, birthday_date, ")
					.append(
							"status, pic_square FROM user WHERE uid IN (")
					.append(uidList).append(")").toString();
			this.params.put("query", qry);
			this.params.put("call_id", new StringBuffer().append("").append(
					System.currentTimeMillis()).toString());
			this.params.put("v", "1.0");
			this.params.put("format", "JSON");
			this.params.put("locale", getLocaleCode());
			this.params.put("session_key", session.sessionKey);
			Message.signParams(this.params, session.sessionSecret);
			return;
		} else if (this.mode == 3) {
			this.params.clear();
			AppState session = AppState.getInstance();
			this.params.put("api_key", "YOUR_API_KEY");
			this.params.put("method", "fql.query");
			// Unlike modes 0 and 2, this query does not select status, so mode 3 replies cache
			// only profiles.
			String qry = new StringBuffer().append("SELECT uid, first_name")
					.append(
							", last_name, birthday_date, pic_square ")
					.append("FROM user WHERE uid IN ").append(
							"(SELECT uid2 FROM friend ").append("WHERE uid1 = ")
					.append(this.userId).append(")").toString();
			this.params.put("query", qry);
			this.params.put("call_id", new StringBuffer().append("").append(
					System.currentTimeMillis()).toString());
			this.params.put("v", "1.0");
			this.params.put("format", "JSON");
			this.params.put("locale", getLocaleCode());
			this.params.put("session_key", session.sessionKey);
			Message.signParams(this.params, session.sessionSecret);
			return;
		}

	}

	/**
	 * Passes this object itself to the inherited execute together with the endpoint and the number
	 * 181000.
	 */
	public final void send() {
		super.execute(
				"http://api.facebook.com/restserver.php", this, 181000);
	}

	/**
	 * Reads the whole stream as a JSON string before dispatching it by mode.
	 */
	public final void read(InputStream dataInp) {
		handleCommand(Message.readJsonString(dataInp));
	}

	/**
	 * Every mode handles a reply that is not a JSON array the same way. A body longer than three
	 * characters is parsed as an ErrorResponse and raised as ServiceException, and a null or
	 * shorter body raises a plain Exception. Failures on single rows are swallowed, so one bad row
	 * does not stop the rest.
	 */
	public final void handleCommand(String _data) {
		try {
			if (mode == 0) {
				String resp2 = _data;
				JsonArray items;
				try {
					items = new JsonArray(resp2);
				} catch (Exception _ex) {
					if (resp2 != null && resp2.length() > 3) {
						ErrorResponse ere = new ErrorResponse(resp2);
						throw new ServiceException(ere);
					}
					throw new Exception();
				}
				try {
					for (int k = 0; k < items.elements.size(); k++) {
						try {
							JsonObject obj = items.getObject(k);
							UserProfile2 up = new UserProfile2();
							// The uid is taken from the request rather than from the reply,
							// because the mode 0 query does not select uid.
							up.uid = userId;
							up.name = obj.getString("first_name");
							up.surname = obj.getString("last_name");
							up.birthDate = obj.getString("birthday_date");
							up.pictureUrl = obj.getString("pic_square");
							// The timezone is written into the shared AppState, so for this
							// single-user query the last parsed row decides the value.
							AppState.getInstance().timeZoneOffset = obj
									.getInt("timezone");
							up.normalizeFields();
							Status st = new Status();
							if (!obj.has("status")) {
								if (!obj.getJsonObject("status").has("message"))
									st.message = obj.getJsonObject("status")
											.getString("message");
								if (!obj.getJsonObject("status").has("time"))
									st.time = obj.getJsonObject("status").getInt(
											"time");
							}
							st.uid = up.uid;
							// A user without a status message is still cached, with an empty
							// message and time -2.
							if (st.message == null) {
								st.message = "";
								st.time = -2;
							}
							// Each row's Status is cached before its profile record. A row that
							// throws before this point caches neither.
							ResourceCache.getInstance().cacheText(
									st);
							ResourceCache.getInstance().cacheRecord(
									up);
						} catch (Exception ignore) {
						}
					}

				} catch (Exception _ex) {
					return;
				}
				return;
			}
			if (mode == 1) {
				String resp2 = _data;
				// Modes 1 and 3 turn a null body into an exception instead of keeping the old
				// friend list.
				if (resp2 == null)
					throw new Exception("Problema di rete");
				// A body starting with "{}" means no friends, and the previous friendIds array is
				// left unchanged.
				if (resp2.indexOf("{}") == 0)
					return;
				JsonArray items;
				try {
					items = new JsonArray(resp2);
				} catch (Exception _ex) {
					if (resp2 != null && resp2.length() > 3) {
						ErrorResponse ere = new ErrorResponse(resp2);
						throw new ServiceException(ere);
					}
					throw new Exception();
				}
				try {
					int lsz = items.elements.size();
					// A new zero-filled array replaces friendIds before any row is read, so a row
					// whose uid fails to parse leaves 0 in its slot.
					AppState.getInstance().friendIds = new long[lsz];
					long[] uids = AppState.getInstance().friendIds;
					for (int j = 0; j < lsz; j++)
						try {
							uids[j] = items.getObject(j).getLong("uid");
						} catch (Exception ignore) {
						}

				} catch (Exception _ex) {
					return;
				}
				return;
			}
			if (mode == 2) {
				String resp = _data;
				JsonArray items;
				try {
					items = new JsonArray(resp);
				} catch (Exception _ex) {
					if (resp != null && resp.length() > 3) {
						ErrorResponse ere = new ErrorResponse(resp);
						throw new ServiceException(ere);
					}
					throw new Exception();
				}
				try {
					int sz = items.elements.size();
					for (int k = 0; k < sz; k++)
						try {
							JsonObject obj = items.getObject(k);
							UserProfile2 up = new UserProfile2();
							// Mode 2 reads each uid from the reply row, because the query covers
							// many users.
							up.uid = obj.getLong("uid");
							up.name = obj.getString("first_name");
							up.surname = obj.getString("last_name");
							up.birthDate = obj.getString("birthday_date");
							up.pictureUrl = obj.getString("pic_square");
							up.normalizeFields();
							Status st = new Status();
							if (!obj.has("status")) {
								if (!obj.getJsonObject("status").has("message"))
									st.message = obj.getJsonObject("status")
											.getString("message");
								if (!obj.getJsonObject("status").has("time"))
									st.time = obj.getJsonObject("status").getInt(
											"time");
							}
							st.uid = up.uid;
							if (st.message == null) {
								st.message = "";
								st.time = -2;
							}
							ResourceCache.getInstance().cacheText(st);
							ResourceCache.getInstance().cacheRecord(
									up);
						} catch (Exception ignore) {
						}

				} catch (Exception _ex) {
					return;
				}
				return;
			}
			if (mode == 3) {
				String resp2 = _data;
				if (resp2 == null)
					throw new Exception("Problema di rete");
				if (resp2.indexOf("{}") == 0)
					return;
				JsonArray items;
				try {
					items = new JsonArray(resp2);
				} catch (Exception _ex) {
					if (resp2 != null && resp2.length() > 3) {
						ErrorResponse ere = new ErrorResponse(resp2);
						throw new ServiceException(ere);
					}
					throw new Exception();
				}
				try {
					int sz = items.elements.size();
					// Profiles are first collected into users and only then copied out, so
					// friendIds is sized by the reply length.
					AppState.getInstance().friendIds = new long[sz];
					ObjectList users = new ObjectList();
					for (int j = 0; j < sz; j++)
						try {
							JsonObject obj = items.getObject(j);
							UserProfile2 up = new UserProfile2();
							up.uid = obj.getLong("uid");
							up.name = obj.getString("first_name");
							up.surname = obj.getString("last_name");
							up.birthDate = obj.getString("birthday_date");
							up.pictureUrl = obj.getString("pic_square");
							up.normalizeFields();
							users.add(up);
						} catch (Exception ignore) {
						}

					// Slots are filled by position in users, not in items. A row skipped above
					// therefore shifts later profiles up by one, and any slot whose read throws
					// keeps 0.
					long[] uids = AppState.getInstance().friendIds;
					for (int j = 0; j < sz; j++)
						try {
							uids[j] = ((UserProfile2) users.elements[j]).uid;
						} catch (Exception ignore) {
						}

					for (int k = 0; k < sz; k++)
						try {
							ResourceCache.getInstance().cacheRecord(
									(UserProfile2) users.elements[k]);
						} catch (Exception ignore) {
						}

				} catch (Exception _ex) {
					return;
				}
				return;
			}
			return;
		} catch (Throwable thrown) {
			// Catching Throwable sends the ServiceException and plain Exception raised above out
			// of a method with no throws clause. The throw keyword is only there for the compiler,
			// because rethrow never returns normally.
			throw rethrow(thrown);
		}
	}

	// passes checked exceptions through a method that declares none
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so it cannot fail and the original throwable
		// propagates unchanged.
		throw (T) thrown;
	}
}
