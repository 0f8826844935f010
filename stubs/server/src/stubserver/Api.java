// Stand-in for the social network's API server (test use only): the REST methods that the phone
// client calls, each answered from (and writing to) the in-memory state. Errors are the body
// {"error_code":N,"error_msg":"..."}; the HTTP status is always 200.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private final State st;

	Api(State state) {
		this.st = state;
	}

	/** Answers one call; the whole state is locked for its length. */
	String call(Map<String, String> p, String host, byte[] file) {
		synchronized (st) {
			try {
				return dispatch(p, host, file);
			} catch (Fail f) {
				return error(f.code, f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				return error(1, "An unknown error occurred");
			}
		}
	}

	static String error(int code, String message) {
		return Json.write(Json.obj("error_code", (long) code, "error_msg", message));
	}

	private static String req(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null) {
			throw new Fail(100, "Invalid parameter: " + key + " is required");
		}
		return v;
	}

	private static int intParam(Map<String, String> p, String key, int dflt) {
		try {
			return p.get(key) == null ? dflt : Integer.parseInt(p.get(key).trim());
		} catch (NumberFormatException e) {
			throw new Fail(100, "Invalid parameter: " + key);
		}
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail(100, "Invalid parameter: " + s.trim() + " is not an id");
		}
	}

	private static List<Long> ids(String list) {
		List<Long> l = new ArrayList<Long>();
		for (String s : list.split(",")) {
			if (s.trim().length() > 0) {
				l.add(id(s));
			}
		}
		return l;
	}

	private static <T> List<T> page(List<T> l, int start, int limit) {
		start = Math.max(0, Math.min(start, l.size()));
		return l.subList(start, Math.max(start, Math.min(l.size(), start + Math.max(0, limit))));
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	private long session(String key) {
		State.Session s = key == null ? null : st.sessions.get(key);
		if (s != null && s.expires != 0 && State.now() >= s.expires) {
			st.sessions.remove(key);
			s = null;
		}
		if (s == null) {
			throw new Fail(102, "Session key invalid or no longer valid");
		}
		return s.uid;
	}

	private State.User user(long uid) {
		State.User u = st.users.get(uid);
		if (u == null) {
			throw new Fail(100, "Invalid parameter: no user " + uid);
		}
		return u;
	}

	/**
	 * Only "method" and the session key are checked here; the api_key, call_id and sig parameters,
	 * which the real REST API requires and verifies, are never read, so a call with a wrong
	 * signature or none is still answered.
	 */
	private String dispatch(Map<String, String> p, String host, byte[] file) {
		String m = p.get("method");
		if (m == null) {
			throw new Fail(3, "Unknown method");
		}
		if (m.equals("auth.login")) {
			return login(req(p, "email"), req(p, "password"));
		}
		if (m.equals("batch.run")) {
			// each sub-call is checked; the batch itself only when it names a session
			if (p.get("session_key") != null) {
				session(p.get("session_key"));
			}
			return batch(p, host);
		}
		long me = session(p.get("session_key"));
		switch (m) {
		case "fql.query": return Json.write(Fql.run(req(p, "query"), st, me, host, null));
		case "fql.multiquery": return multiquery(req(p, "queries"), me, host);
		case "stream.get": return streamGet(p, me, host);
		case "stream.getComments": return streamComments(req(p, "post_id"));
		case "stream.addComment": return addComment(req(p, "post_id"), req(p, "comment"), me);
		case "stream.addLike": return addLike(req(p, "post_id"), me);
		case "users.getInfo": return usersInfo(req(p, "uids"), p.get("fields"), host);
		case "users.search": return usersSearch(req(p, "query"), intParam(p, "start", 0), intParam(p, "limit", 20), me, host);
		case "users.setStatus": return setStatus(p, me);
		case "friends.get": return Json.write(new ArrayList<Object>(st.friends.get(p.get("uid") == null ? me : user(id(p.get("uid"))).uid)));
		case "friends.add": return friendAdd(user(id(req(p, "uid"))).uid, me);
		case "friends.confirm": return friendConfirm(id(req(p, "uid")), "1".equals(p.get("confirm")), me);
		case "notifications.get": return notifications(me);
		case "wall.post": return wallPost(p, me);
		case "photos.getAlbums": return albums(p.get("uid") == null ? me : id(p.get("uid")), host);
		case "photos.get": return photosGet(p, host);
		case "photos.getTags": return photoTags(req(p, "pids"));
		case "photos.getComments": return photoComments(req(p, "pid"));
		case "photos.canComment": return canComment(req(p, "pid"), me);
		case "photos.addComment": return photoAddComment(req(p, "pid"), req(p, "body"), me);
		case "photos.upload": return upload(p, file, me, host);
		case "events.get": return named(req(p, "eids"), st.events, "eid", "e", host);
		case "groups.get": return named(req(p, "gids"), st.groups, "gid", "g", host);
		case "mailbox.getInbox": return mailbox(true, intParam(p, "start", 0), intParam(p, "limit", 20), me);
		case "mailbox.getOutbox": return mailbox(false, intParam(p, "start", 0), intParam(p, "limit", 20), me);
		case "mailbox.getThreadMessages": return threadMessages(req(p, "tid"), intParam(p, "start", 0), intParam(p, "limit", 21), me);
		case "mailbox.send": return mailSend(req(p, "to"), p.get("subject"), req(p, "body"), me);
		case "mailbox.reply": return mailReply(req(p, "tid"), req(p, "body"), me);
		case "mailbox.markRead": return markRead(req(p, "tid"), me);
		default: throw new Fail(3, "Unknown method");
		}
	}

	// {{-------------- Update check --------------------------

	/**
	 * The update check (POST /updater, the form the client's HttpPoster sends): a version older than
	 * the data's latest gets result 2 with the data's message; the same or a newer one result 4; a
	 * form without a version result -1.
	 */
	String update(Map<String, String> form) {
		String version = form.get("version");
		if (version == null) {
			return Json.write(Json.obj("result", -1L, "message", "version is required"));
		}
		Map<String, Object> u = st.updater;
		if (u == null || compareVersions(version, State.str(u.get("latest_version"))) >= 0) {
			return Json.write(Json.obj("result", 4L));
		}
		return Json.write(Json.obj("result", 2L, "blocking", u.get("blocking"), "message_type", u.get("message_type"),
				"message", u.get("message")));
	}

	/** Compares dotted versions part by part as numbers: "2.64" is newer than "2.7". */
	private static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			long m = k < x.length ? Long.parseLong(x[k]) : 0, n = k < y.length ? Long.parseLong(y[k]) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	// {{-------------- Login and batch --------------------------

	private String login(String email, String password) {
		for (State.User u : st.users.values()) {
			if (u.email.equalsIgnoreCase(email.trim()) && u.password.equals(password)) {
				if (u.loginError != 0) {
					throw new Fail(u.loginError, loginErrorText(u.loginError));
				}
				State.Session s = new State.Session();
				s.key = hex(12) + "-" + u.uid;
				s.secret = hex(16);
				s.uid = u.uid;
				s.expires = st.sessionTtl > 0 ? State.now() + st.sessionTtl : 0;
				st.sessions.put(s.key, s);
				return Json.write(Json.obj("session_key", s.key, "uid", u.uid, "secret", s.secret, "expires", s.expires));
			}
		}
		throw new Fail(401, "Invalid email or password");
	}

	private static String loginErrorText(int code) {
		switch (code) {
		case 2: return "Service temporarily unavailable";
		case 4: return "Application request limit reached";
		case 5: return "Unauthorized source IP address";
		case 210: return "User not visible";
		default: return "An unknown error occurred";
		}
	}

	/** method_feed is a JSON array of url-encoded parameter strings; the answer an array of the answers. */
	private String batch(Map<String, String> p, String host) {
		Object feed;
		try {
			feed = Json.parse(req(p, "method_feed"));
		} catch (IllegalArgumentException e) {
			throw new Fail(100, "Invalid parameter: method_feed is not a JSON array");
		}
		if (!(feed instanceof List)) {
			throw new Fail(100, "Invalid parameter: method_feed is not a JSON array");
		}
		List<Object> out = new ArrayList<Object>();
		for (Object o : (List<?>) feed) {
			Map<String, String> sub = StubServer.parseForm(String.valueOf(o));
			if (!sub.containsKey("session_key")) {
				sub.put("session_key", p.get("session_key"));
			}
			out.add("batch.run".equals(sub.get("method")) ? error(100, "Invalid parameter: batch.run in a batch")
					: call(sub, host, null));
		}
		return Json.write(out);
	}

	private String multiquery(String queries, final long me, final String host) {
		final Map<?, ?> qs;
		try {
			qs = (Map<?, ?>) Json.parse(queries);
		} catch (RuntimeException e) {
			throw new Fail(100, "Invalid parameter: queries is not a JSON object");
		}
		final Map<String, List<Map<String, Object>>> done = new HashMap<String, List<Map<String, Object>>>();
		final Set<String> running = new HashSet<String>();
		Fql.Named named = new Fql.Named() {
			public List<Map<String, Object>> rows(String name) {
				if (!done.containsKey(name)) {
					if (!qs.containsKey(name)) {
						return null;
					}
					if (!running.add(name)) {
						throw new Fail(601, "Parser error: query #" + name + " depends on itself.");
					}
					done.put(name, Fql.run(String.valueOf(qs.get(name)), st, me, host, this));
				}
				return done.get(name);
			}
		};
		List<Object> out = new ArrayList<Object>();
		for (Object name : qs.keySet()) {
			out.add(Json.obj("name", name, "fql_result_set", named.rows((String) name)));
		}
		return Json.write(out);
	}

	// {{-------------- Stream --------------------------

	private String streamGet(Map<String, String> p, long me, String host) {
		List<Long> sources = p.get("source_ids") == null ? null : ids(p.get("source_ids"));
		int limit = intParam(p, "limit", 30);
		long end = p.get("end_time") == null ? Long.MAX_VALUE : id(p.get("end_time"));
		long start = p.get("start_time") == null ? 0 : id(p.get("start_time"));
		List<Object> posts = new ArrayList<Object>();
		Set<Long> people = new LinkedHashSet<Long>();
		for (State.Post post : st.postsByUpdate()) {
			if (posts.size() >= limit) {
				break;
			}
			boolean shown = sources == null ? st.inFeed(post, me) : sources.contains(post.target);
			if (shown && post.updated <= end && post.updated >= start) {
				posts.add(st.postRow(post, me, host));
				people.add(post.actor);
				people.add(post.target);
				for (State.Comment c : post.comments) {
					people.add(c.from);
				}
			}
		}
		if (posts.isEmpty()) {
			return "{\"posts\":{},\"profiles\":{},\"albums\":{}}";
		}
		List<Object> profiles = new ArrayList<Object>();
		for (Long uid : people) {
			if (st.users.containsKey(uid)) {
				profiles.add(st.profileRow(st.users.get(uid), host));
			}
		}
		return Json.write(Json.obj("posts", posts, "profiles", profiles, "albums", new ArrayList<Object>()));
	}

	private State.Post post(String id) {
		State.Post p = st.post(id);
		if (p == null) {
			throw new Fail(100, "Invalid parameter: no post " + id);
		}
		return p;
	}

	private String streamComments(String postId) {
		List<Object> l = new ArrayList<Object>();
		for (State.Comment c : post(postId).comments) {
			l.add(st.commentRow(c));
		}
		return Json.write(l);
	}

	/** The answer is the new comment's id, bare. */
	private String addComment(String postId, String text, long me) {
		State.Post p = post(postId);
		State.Comment c = st.comment(p.id, me, text, State.now());
		p.comments.add(c);
		p.updated = c.time;
		return c.id;
	}

	private String addLike(String postId, long me) {
		State.Post p = post(postId);
		if (!p.likes.contains(me)) {
			p.likes.add(me);
		}
		return "true";
	}

	// {{-------------- Users and friends --------------------------

	private String usersInfo(String uids, String fields, String host) {
		List<Object> l = new ArrayList<Object>();
		for (Long uid : ids(uids)) {
			State.User u = st.users.get(uid);
			if (u == null) {
				continue;
			}
			Map<String, Object> row = st.userRow(u, host);
			if (fields != null && fields.trim().length() > 0) {
				Map<String, Object> o = Json.obj();
				for (String f : fields.split(",")) {
					if (row.containsKey(f.trim())) {
						o.put(f.trim(), row.get(f.trim()));
					}
				}
				row = o;
			}
			l.add(row);
		}
		return Json.write(l);
	}

	private String usersSearch(String query, int start, int limit, long me, String host) {
		String q = query.trim().toLowerCase();
		List<Object> found = new ArrayList<Object>();
		for (State.User u : st.users.values()) {
			if (u.uid != me && q.length() > 0
					&& (u.name().toLowerCase().contains(q) || u.email.toLowerCase().equals(q))) {
				found.add(Json.obj("uid", u.uid, "name", u.name(), "pic_square", State.pic(host, "u", "" + u.uid)));
			}
		}
		if (found.isEmpty()) {
			// no match: the empty list comes as {}, as the API's other empty lists do
			return "{\"total\":0,\"start\":" + start + ",\"results\":{}}";
		}
		return Json.write(Json.obj("total", (long) found.size(), "start", (long) start,
				"results", new ArrayList<Object>(page(found, start, limit))));
	}

	/** The new status also shows as a post on the user's wall and in the feeds. */
	private String setStatus(Map<String, String> p, long me) {
		State.User u = user(me);
		String status = p.get("status");
		if (status == null || status.trim().isEmpty() || "true".equals(p.get("clear"))) {
			u.status = null;
			return "true";
		}
		u.status = status;
		u.statusTime = State.now();
		st.newPost(me, me, status, u.statusTime);
		return "true";
	}

	private String friendAdd(long uid, long me) {
		if (uid == me || st.friends.get(me).contains(uid)) {
			return "true";
		}
		for (long[] r : st.requests) {
			if (r[0] == uid && r[1] == me) {
				st.requests.remove(r);
				st.befriend(me, uid);
				return "true";
			}
			if (r[0] == me && r[1] == uid) {
				return "true";
			}
		}
		st.requests.add(new long[] {me, uid});
		return "true";
	}

	private String friendConfirm(long uid, boolean confirm, long me) {
		for (long[] r : st.requests) {
			if (r[0] == uid && r[1] == me) {
				st.requests.remove(r);
				if (confirm) {
					st.befriend(me, uid);
				}
				return "true";
			}
		}
		throw new Fail(100, "Invalid parameter: no friend request from " + uid);
	}

	private String notifications(long me) {
		long unread = 0;
		long recent = 0;
		for (State.MailThread t : st.threads) {
			Integer n = t.unread.get(me);
			if (n != null && n > 0 && t.participants.contains(me)) {
				unread++;
				recent = Math.max(recent, t.tid);
			}
		}
		List<Object> requests = new ArrayList<Object>();
		for (long[] r : st.requests) {
			if (r[1] == me) {
				requests.add(r[0]);
			}
		}
		// Pokes and shares are always reported as zero, and group and event invites as empty
		// lists, whereas the real notifications.get reports the viewer's actual counts and
		// invitations.
		Map<String, Object> none = Json.obj("unread", 0L, "most_recent", 0L);
		return Json.write(Json.obj("messages", Json.obj("unread", unread, "most_recent", recent),
				"pokes", none, "shares", none, "friend_requests", requests,
				"group_invites", new ArrayList<Object>(), "event_invites", new ArrayList<Object>()));
	}

	private String wallPost(Map<String, String> p, long me) {
		long to = p.get("to") == null ? me : user(id(p.get("to"))).uid;
		String body = req(p, "body");
		if (body.trim().isEmpty()) {
			throw new Fail(100, "Invalid parameter: body is empty");
		}
		return Json.write(st.newPost(me, to, body, State.now()).id);
	}

	// {{-------------- Photos --------------------------

	private String albums(long owner, String host) {
		List<State.Album> l = new ArrayList<State.Album>();
		for (State.Album a : st.albums) {
			if (a.owner == owner) {
				l.add(a);
			}
		}
		Collections.sort(l, new Comparator<State.Album>() {
			public int compare(State.Album a, State.Album b) {
				return Long.compare(b.modified, a.modified);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (State.Album a : l) {
			out.add(st.albumRow(a, host));
		}
		return Json.write(out);
	}

	private State.Photo photo(String pid) {
		State.Photo p = st.photo(pid.trim());
		if (p == null) {
			throw new Fail(100, "Invalid parameter: no photo " + pid);
		}
		return p;
	}

	private String photosGet(Map<String, String> p, String host) {
		List<Object> out = new ArrayList<Object>();
		if (p.get("pids") != null) {
			for (String pid : p.get("pids").split(",")) {
				State.Photo ph = st.photo(pid.trim());
				if (ph != null) {
					out.add(st.photoRow(ph, host));
				}
			}
		} else {
			State.Album a = st.album(req(p, "aid").trim());
			if (a == null) {
				throw new Fail(120, "Invalid album id");
			}
			for (State.Photo ph : a.photos) {
				out.add(st.photoRow(ph, host));
			}
		}
		return Json.write(out);
	}

	private String photoTags(String pids) {
		List<Object> out = new ArrayList<Object>();
		for (String pid : pids.split(",")) {
			State.Photo ph = st.photo(pid.trim());
			if (ph != null) {
				out.addAll(ph.tags);
			}
		}
		return Json.write(out);
	}

	private String photoComments(String pid) {
		State.Photo ph = photo(pid);
		List<Object> out = new ArrayList<Object>();
		for (State.Comment c : ph.comments) {
			out.add(Json.obj("pid", ph.pid, "from", c.from, "body", c.text, "time", c.time, "pcid", c.id));
		}
		return Json.write(out);
	}

	private String canComment(String pid, long me) {
		State.Photo ph = photo(pid);
		return ph.album.owner == me || st.friends.get(me).contains(ph.album.owner) ? "true" : "false";
	}

	/** The answer is the new comment's id, bare. */
	private String photoAddComment(String pid, String body, long me) {
		State.Photo ph = photo(pid);
		State.Comment c = st.comment(ph.pid, me, body, State.now());
		ph.comments.add(c);
		return c.id;
	}

	/**
	 * Stores the photo in the album "aid" or the user's upload album. The answer is the new photo
	 * with "error_code":-1 and an empty "error_msg": the client's HTTP upload reads the answer as an
	 * error object and takes a negative code as success.
	 */
	private String upload(Map<String, String> p, byte[] file, long me, String host) {
		if (file == null || file.length == 0) {
			throw new Fail(324, "Requires upload file");
		}
		State.Album album = null;
		if (p.get("aid") != null && p.get("aid").trim().length() > 0) {
			album = st.album(p.get("aid").trim());
			if (album == null || album.owner != me) {
				throw new Fail(120, "Invalid album id");
			}
		} else {
			for (State.Album a : st.albums) {
				if (a.owner == me && a.name.equals("Phone uploads")) {
					album = a;
				}
			}
			if (album == null) {
				album = st.newAlbum(me, "Phone uploads", 100, State.now());
			}
		}
		State.Photo ph = st.addPhoto(album, p.get("caption") == null ? "" : p.get("caption"), State.now());
		ph.upload = file;
		Map<String, Object> row = st.photoRow(ph, host);
		row.put("error_code", -1L);
		row.put("error_msg", "");
		return Json.write(row);
	}

	// {{-------------- Events and groups --------------------------

	private String named(String idList, Map<Long, String> names, String idKey, String kind, String host) {
		List<Object> out = new ArrayList<Object>();
		for (Long id : ids(idList)) {
			if (names.containsKey(id)) {
				out.add(Json.obj(idKey, id, "name", names.get(id), "pic_small", State.pic(host, kind, "" + id),
						"pic_big", State.pic(host, kind, id + "_b")));
			}
		}
		return Json.write(out);
	}

	// {{-------------- Mail --------------------------

	private String mailbox(boolean inbox, int start, int limit, long me) {
		List<State.MailThread> l = new ArrayList<State.MailThread>();
		for (State.MailThread t : st.threads) {
			if (inbox ? t.receivedBy(me) : t.sentBy(me)) {
				l.add(t);
			}
		}
		Collections.sort(l, new Comparator<State.MailThread>() {
			public int compare(State.MailThread a, State.MailThread b) {
				return Long.compare(b.lastUpdate(), a.lastUpdate());
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (State.MailThread t : page(l, start, limit)) {
			out.add(st.threadRow(t, me));
		}
		return Json.write(out);
	}

	private State.MailThread thread(String tid, long me) {
		State.MailThread t = st.thread(tid.trim());
		if (t == null || !t.participants.contains(me)) {
			throw new Fail(100, "Invalid parameter: no thread " + tid);
		}
		return t;
	}

	/** Messages newest first, from "start" (the client shows 20 and offers "more" for older ones). */
	private String threadMessages(String tid, int start, int limit, long me) {
		List<State.Comment> all = new ArrayList<State.Comment>(thread(tid, me).messages);
		Collections.reverse(all);
		List<Object> out = new ArrayList<Object>();
		for (State.Comment c : page(all, start, limit)) {
			out.add(Json.obj("message_id", c.id, "author_id", c.from, "time", c.time, "body", c.text));
		}
		return Json.write(out);
	}

	/** The answer is the new thread's id, bare. */
	private String mailSend(String to, String subject, String body, long me) {
		State.MailThread t = new State.MailThread();
		t.tid = 3000000 + st.newId();
		t.subject = subject == null ? "" : subject;
		t.participants.add(me);
		for (Long uid : ids(to)) {
			if (!t.participants.contains(user(uid).uid)) {
				t.participants.add(uid);
				t.unread.put(uid, 1);
			}
		}
		if (t.participants.size() < 2) {
			throw new Fail(100, "Invalid parameter: no recipient");
		}
		t.originator = Json.obj("uid", me);
		t.messages.add(st.comment(null, me, body, State.now()));
		st.threads.add(t);
		return "" + t.tid;
	}

	/** The answer is the thread's id, bare. */
	private String mailReply(String tid, String body, long me) {
		State.MailThread t = thread(tid, me);
		t.messages.add(st.comment(null, me, body, State.now()));
		for (Long uid : t.participants) {
			if (uid != me) {
				Integer n = t.unread.get(uid);
				t.unread.put(uid, n == null ? 1 : n + 1);
			}
		}
		return "" + t.tid;
	}

	private String markRead(String tid, long me) {
		thread(tid, me).unread.put(me, 0);
		return "true";
	}
}
