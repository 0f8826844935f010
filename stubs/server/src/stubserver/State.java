// Stand-in for the social network's API server (test use only): the in-memory state, seeded from
// the data file, and its rows as the API shows them to one viewer (the FQL tables, posts, threads).
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

	static final class User {
		long uid;
		String firstName, lastName, email, password, birthday, status;
		long statusTime;
		int timezone;
		int loginError;
		/** Profile and contact fields: sex, about_me, city, cell, other_phone ("" when not given). */
		final Map<String, Object> info = new LinkedHashMap<String, Object>();

		String name() {
			return firstName + " " + lastName;
		}
	}

	static final class Comment {
		String id;
		long from;
		long time;
		String text;
	}

	static final class Post {
		String id;
		long actor, target;
		String message;
		long created, updated;
		Map<String, Object> attachment;
		List<Comment> comments = new ArrayList<Comment>();
		List<Long> likes = new ArrayList<Long>();
		/** Keys its rows leave out (data: "omit"), as a post whose answer lacks fields. */
		List<Object> omit = new ArrayList<Object>();
	}

	static final class Album {
		String aid, name, description, location;
		long owner, created, modified;
		List<Photo> photos = new ArrayList<Photo>();
	}

	static final class Photo {
		String pid, caption;
		Album album;
		long created;
		List<Comment> comments = new ArrayList<Comment>();
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		byte[] upload;
	}

	static final class MailThread {
		long tid;
		String subject;
		Map<String, Object> originator;
		List<Long> participants = new ArrayList<Long>();
		List<Comment> messages = new ArrayList<Comment>();
		Map<Long, Integer> unread = new LinkedHashMap<Long, Integer>();

		long lastUpdate() {
			return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time;
		}

		boolean sentBy(long uid) {
			for (Comment m : messages) {
				if (m.from == uid) {
					return true;
				}
			}
			return false;
		}

		boolean receivedBy(long uid) {
			if (!participants.contains(uid)) {
				return false;
			}
			for (Comment m : messages) {
				if (m.from != uid) {
					return true;
				}
			}
			return false;
		}
	}

	static final class Session {
		String key, secret;
		long uid, expires;
	}

	final long now0 = System.currentTimeMillis() / 1000;
	long sessionTtl;
	/** How many of a post's latest comments its row lists (data: "comment_list_limit"; 0: all). */
	long commentListLimit;
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<Long, Set<Long>> friends = new LinkedHashMap<Long, Set<Long>>();
	/** Pending friend requests, each {from, to}. */
	final List<long[]> requests = new ArrayList<long[]>();
	final Map<Long, String> events = new LinkedHashMap<Long, String>();
	final Map<Long, String> groups = new LinkedHashMap<Long, String>();
	final List<Post> posts = new ArrayList<Post>();
	final List<Album> albums = new ArrayList<Album>();
	final List<MailThread> threads = new ArrayList<MailThread>();
	final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	/** The update check's answer (data: "updater"): latest_version, message, blocking, message_type. */
	Map<String, Object> updater;
	private final Map<String, Photo> photoKeys = new LinkedHashMap<String, Photo>();
	private long nextId = 1000;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	long newId() {
		return ++nextId;
	}

	// {{-------------- Loading the data file --------------------------

	@SuppressWarnings("unchecked")
	State(File dataFile) throws Exception {
		Map<String, Object> d = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		sessionTtl = num(d.get("session_ttl_seconds"));
		commentListLimit = num(d.get("comment_list_limit"));
		updater = (Map<String, Object>) d.get("updater");
		for (Map<String, Object> m : list(d, "users")) {
			User u = new User();
			u.uid = num(m.get("uid"));
			u.firstName = str(m.get("first_name"));
			u.lastName = str(m.get("last_name"));
			u.email = str(m.get("email"));
			u.password = str(m.get("password"));
			u.birthday = birthday(str(m.get("birthday")));
			u.timezone = (int) num(m.get("timezone"));
			u.status = (String) m.get("status");
			u.statusTime = ago(m.get("status_ago"));
			u.loginError = (int) num(m.get("login_error"));
			for (String f : INFO) {
				u.info.put(f, str(m.get(f)));
			}
			users.put(u.uid, u);
			friends.put(u.uid, new LinkedHashSet<Long>());
		}
		for (List<Object> pair : (List<List<Object>>) d.get("friends")) {
			befriend(num(pair.get(0)), num(pair.get(1)));
		}
		for (List<Object> pair : (List<List<Object>>) d.get("friend_requests")) {
			requests.add(new long[] {num(pair.get(0)), num(pair.get(1))});
		}
		for (Map<String, Object> m : list(d, "events")) {
			events.put(num(m.get("eid")), str(m.get("name")));
		}
		for (Map<String, Object> m : list(d, "groups")) {
			groups.put(num(m.get("gid")), str(m.get("name")));
		}
		for (Map<String, Object> m : list(d, "albums")) {
			Album a = newAlbum(num(m.get("owner")), str(m.get("name")), num(m.get("n")), ago(m.get("ago")));
			a.description = str(m.get("description"));
			a.location = str(m.get("location"));
			for (Map<String, Object> pm : (List<Map<String, Object>>) m.get("photos")) {
				Photo p = addPhoto(a, str(pm.get("caption")), ago(pm.get("ago")));
				if (pm.get("key") != null) {
					photoKeys.put(str(pm.get("key")), p);
				}
				for (Map<String, Object> cm : list(pm, "comments")) {
					p.comments.add(comment(p.pid, num(cm.get("from")), str(cm.get("text")), ago(cm.get("ago"))));
				}
				for (Map<String, Object> tm : list(pm, "tags")) {
					long subject = num(tm.get("subject"));
					p.tags.add(Json.obj("pid", p.pid, "subject", subject, "text", users.get(subject).name(),
							"xcoord", tm.get("x"), "ycoord", tm.get("y"), "created", p.created));
				}
			}
		}
		for (Map<String, Object> m : list(d, "posts")) {
			long actor = num(m.get("actor"));
			Post p = newPost(actor, m.get("target") == null ? actor : num(m.get("target")),
					str(m.get("message")), ago(m.get("ago")));
			Map<String, Object> att = (Map<String, Object>) m.get("attachment");
			if (att != null && att.get("photo") != null) {
				att.put("photo", photoKeys.get(att.get("photo")));
			}
			p.attachment = att;
			for (Map<String, Object> cm : list(m, "comments")) {
				p.comments.add(comment(p.id, num(cm.get("from")), str(cm.get("text")), ago(cm.get("ago"))));
				p.updated = Math.max(p.updated, p.comments.get(p.comments.size() - 1).time);
			}
			for (Object o : (List<Object>) m.getOrDefault("likes", new ArrayList<Object>())) {
				p.likes.add(num(o));
			}
			p.omit = (List<Object>) m.getOrDefault("omit", p.omit);
		}
		for (Map<String, Object> m : list(d, "threads")) {
			// "copies" makes that many threads of the spec (one "copy_every" minutes older each), and
			// "repeat" plays its messages that many times ("repeat_every" minutes apart).
			long copies = Math.max(1, num(m.get("copies")));
			long repeat = Math.max(1, num(m.get("repeat")));
			for (int c = 0; c < copies; c++) {
				MailThread t = new MailThread();
				t.tid = 3000000 + newId();
				t.subject = str(m.get("subject")) + (copies > 1 ? " " + (c + 1) : "");
				for (Object o : (List<Object>) m.get("participants")) {
					t.participants.add(num(o));
				}
				t.originator = (Map<String, Object>) m.get("originator");
				long base = num(m.get("ago")) + c * num(m.get("copy_every"));
				for (int k = 0; k < repeat; k++) {
					for (Map<String, Object> mm : list(m, "messages")) {
						long back = base + num(mm.get("ago")) + (repeat - 1 - k) * num(m.get("repeat_every"));
						String body = str(mm.get("body")) + (repeat > 1 ? " (" + (k + 1) + ")" : "");
						t.messages.add(comment(null, num(mm.get("from")), body, ago(back)));
					}
				}
				Collections.sort(t.messages, new Comparator<Comment>() {
					public int compare(Comment a, Comment b) {
						return Long.compare(a.time, b.time);
					}
				});
				if (t.originator == null) {
					t.originator = Json.obj("uid", t.messages.get(0).from);
				}
				for (Map.Entry<String, Object> e : ((Map<String, Object>) m.getOrDefault("unread",
						new LinkedHashMap<String, Object>())).entrySet()) {
					t.unread.put(Long.parseLong(e.getKey()), (int) num(e.getValue()));
				}
				threads.add(t);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
	}

	static long num(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return Long.parseLong(o.toString().trim());
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	/** A time given in the data file as minutes before the server started. */
	private long ago(Object minutes) {
		return now0 - num(minutes) * 60;
	}

	/** "+N" or "+N/YYYY" is the birthday N days from today (with that year); else the text as is. */
	private static String birthday(String b) {
		if (!b.startsWith("+")) {
			return b;
		}
		int slash = b.indexOf('/');
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(b.substring(1, slash < 0 ? b.length() : slash)));
		String md = two(c.get(Calendar.MONTH) + 1) + "/" + two(c.get(Calendar.DAY_OF_MONTH));
		return slash < 0 ? md : md + b.substring(slash);
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	// {{-------------- Changes --------------------------

	void befriend(long a, long b) {
		friends.get(a).add(b);
		friends.get(b).add(a);
	}

	Post newPost(long actor, long target, String message, long time) {
		Post p = new Post();
		p.id = target + "_" + newId();
		p.actor = actor;
		p.target = target;
		p.message = message;
		p.created = p.updated = time;
		posts.add(p);
		return p;
	}

	Comment comment(String parent, long from, String text, long time) {
		Comment c = new Comment();
		c.id = parent == null ? "" + newId() : parent + "_" + newId();
		c.from = from;
		c.text = text;
		c.time = time;
		return c;
	}

	/** Album and photo ids: the owner's uid in the upper 32 bits and the album's number below. */
	Album newAlbum(long owner, String name, long n, long time) {
		Album a = new Album();
		a.owner = owner;
		a.aid = "" + ((owner << 32) | (n & 0xffffffffL));
		a.name = name;
		a.description = "";
		a.location = "";
		a.created = a.modified = time;
		albums.add(a);
		return a;
	}

	Photo addPhoto(Album a, String caption, long time) {
		Photo p = new Photo();
		p.pid = "" + ((a.owner << 32) | newId());
		p.album = a;
		p.caption = caption;
		p.created = time;
		a.photos.add(p);
		a.modified = Math.max(a.modified, time);
		return p;
	}

	// {{-------------- Look-ups --------------------------

	Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	Album album(String aid) {
		for (Album a : albums) {
			if (a.aid.equals(aid)) {
				return a;
			}
		}
		return null;
	}

	Photo photo(String pid) {
		for (Album a : albums) {
			for (Photo p : a.photos) {
				if (p.pid.equals(pid)) {
					return p;
				}
			}
		}
		return null;
	}

	MailThread thread(String tid) {
		for (MailThread t : threads) {
			if (("" + t.tid).equals(tid)) {
				return t;
			}
		}
		return null;
	}

	boolean inFeed(Post p, long viewer) {
		Set<Long> f = friends.get(viewer);
		return p.actor == viewer || p.target == viewer || f.contains(p.actor) || f.contains(p.target);
	}

	/** Posts newest update first. */
	List<Post> postsByUpdate() {
		List<Post> l = new ArrayList<Post>(posts);
		Collections.sort(l, new Comparator<Post>() {
			public int compare(Post a, Post b) {
				return Long.compare(b.updated, a.updated);
			}
		});
		return l;
	}

	// {{-------------- Rows as the API shows them --------------------------

	static String pic(String host, String kind, String id) {
		return "http://" + host + "/img/" + kind + "/" + id + ".png";
	}

	Map<String, Object> userRow(User u, String host) {
		Map<String, Object> row = Json.obj("uid", u.uid, "name", u.name(), "first_name", u.firstName, "last_name", u.lastName,
				"pic_square", pic(host, "u", "" + u.uid), "pic_small", pic(host, "u", "" + u.uid),
				"pic", pic(host, "u", u.uid + "_n"), "birthday_date", u.birthday, "timezone", (long) u.timezone,
				"status", u.status == null ? null : Json.obj("message", u.status, "time", u.statusTime),
				"email", u.email);
		row.putAll(u.info);
		return row;
	}

	static final String[] INFO = {"sex", "about_me", "city", "cell", "other_phone"};

	Map<String, Object> profileRow(User u, String host) {
		return Json.obj("id", u.uid, "name", u.name(), "pic_square", pic(host, "u", "" + u.uid),
				"type", "user");
	}

	Map<String, Object> commentRow(Comment c) {
		return Json.obj("fromid", c.from, "time", c.time, "text", c.text, "id", c.id);
	}

	Map<String, Object> postRow(Post p, long viewer, String host) {
		List<Object> cl = new ArrayList<Object>();
		for (Comment c : p.comments) {
			if (commentListLimit <= 0 || p.comments.size() - p.comments.indexOf(c) <= commentListLimit) {
				cl.add(commentRow(c));
			}
		}
		List<Object> liked = new ArrayList<Object>(p.likes);
		List<Object> friendLikes = new ArrayList<Object>();
		for (Long l : p.likes) {
			if (friends.get(viewer).contains(l)) {
				friendLikes.add(l);
			}
		}
		boolean userLikes = p.likes.contains(viewer);
		Map<String, Object> row = Json.obj("post_id", p.id, "viewer_id", viewer, "source_id", p.target, "actor_id", p.actor,
				"target_id", p.target == p.actor ? null : p.target, "message", p.message,
				"attachment", attachment(p, host),
				"comments", Json.obj("can_remove", viewer == p.actor || viewer == p.target, "can_post", true,
						"count", (long) p.comments.size(), "comment_list", cl),
				"likes", Json.obj("href", "http://" + host + "/likes/" + p.id, "count", (long) p.likes.size(),
						"sample", liked, "friends", friendLikes, "user_likes", userLikes, "can_like", !userLikes),
				"created_time", p.created, "updated_time", p.updated,
				"filter_key", inFeed(p, viewer) ? "nf" : "",
				"permalink", "http://" + host + "/posts/" + p.id);
		for (Object key : p.omit) {
			row.remove(key);
		}
		return row;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> attachment(Post p, String host) {
		Map<String, Object> a = p.attachment;
		if (a == null) {
			return null;
		}
		String type = str(a.get("type"));
		String href = a.get("href") == null ? "" : "http://" + host + a.get("href");
		Map<String, Object> media = Json.obj("type", type, "href", href, "alt", str(a.get("name")),
				"src", pic(host, "l", p.id));
		Map<String, Object> out = Json.obj("media", java.util.Arrays.asList(media), "name", str(a.get("name")),
				"href", href, "caption", str(a.get("caption")), "description", str(a.get("description")),
				"properties", new ArrayList<Object>());
		if (a.get("photo") instanceof Photo) {
			Photo ph = (Photo) a.get("photo");
			href = "http://" + host + "/photos/" + ph.pid;
			media.put("href", href);
			media.put("src", pic(host, "p", ph.pid + "_s"));
			media.put("photo", Json.obj("aid", ph.album.aid, "pid", ph.pid, "owner", ph.album.owner,
					"index", (long) ph.album.photos.indexOf(ph) + 1));
			out.put("href", href);
			if (str(a.get("name")).isEmpty()) {
				out.put("name", ph.album.name);
			}
			if (str(a.get("caption")).isEmpty()) {
				out.put("caption", ph.caption);
			}
		} else if (type.equals("video")) {
			media.put("video", Json.obj("display_url", href, "source_url", href, "owner", p.actor,
					"source_type", "html"));
			((List<Object>) out.get("properties")).add(Json.obj("name", "Length", "text", str(a.get("length"))));
		}
		return out;
	}

	Map<String, Object> photoRow(Photo p, String host) {
		return Json.obj("pid", p.pid, "aid", p.album.aid, "owner", p.album.owner,
				"src", pic(host, "p", p.pid + "_n"), "src_big", pic(host, "p", p.pid + "_b"),
				"src_small", pic(host, "p", p.pid + "_s"), "link", "http://" + host + "/photos/" + p.pid,
				"caption", p.caption, "created", p.created);
	}

	Map<String, Object> albumRow(Album a, String host) {
		return Json.obj("aid", a.aid, "cover_pid", a.photos.isEmpty() ? "0" : a.photos.get(0).pid,
				"owner", a.owner, "name", a.name, "created", a.created, "modified", a.modified,
				"description", a.description, "location", a.location,
				"link", "http://" + host + "/albums/" + a.aid, "size", (long) a.photos.size(), "visible", "everyone");
	}

	Map<String, Object> threadRow(MailThread t, long viewer) {
		List<Object> recent = new ArrayList<Object>();
		for (int k = t.messages.size() - 1; k >= 0 && recent.size() < 3; k--) {
			if (!recent.contains(t.messages.get(k).from)) {
				recent.add(t.messages.get(k).from);
			}
		}
		Integer unread = t.unread.get(viewer);
		return Json.obj("tid", "" + t.tid, "subject", t.subject, "parent_tid", "0", "has_attachment", 0L,
				"last_update", t.lastUpdate(), "msg_count", (long) t.messages.size(),
				"unread_count", (long) (unread == null ? 0 : unread), "originator", t.originator,
				"participants", new ArrayList<Object>(t.participants), "recent_authors", recent,
				"snippet", t.messages.get(t.messages.size() - 1).text);
	}

	/** An FQL table as seen by the viewer; null when there is no such table. */
	List<Map<String, Object>> table(String name, long viewer, String host) {
		// Only user, profile, friend and stream are served here. Other FQL tables of the real API,
		// such as photo, album and thread, give null, so a query on them fails as an unknown
		// table.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (name.equals("user")) {
			for (User u : users.values()) {
				rows.add(userRow(u, host));
			}
		} else if (name.equals("profile")) {
			for (User u : users.values()) {
				rows.add(profileRow(u, host));
			}
		} else if (name.equals("friend")) {
			for (Map.Entry<Long, Set<Long>> e : friends.entrySet()) {
				for (Long f : e.getValue()) {
					rows.add(Json.obj("uid1", e.getKey(), "uid2", f));
				}
			}
		} else if (name.equals("stream")) {
			for (Post p : postsByUpdate()) {
				rows.add(postRow(p, viewer, host));
			}
		} else {
			return null;
		}
		return rows;
	}

	/** The columns of each FQL table, for the "not a member of the table" check. */
	static final String[][] COLUMNS = {
		{"user", "uid", "name", "first_name", "last_name", "pic_square", "pic_small", "pic", "birthday_date",
			"timezone", "status", "email", "sex", "about_me", "city", "cell", "other_phone"},
		{"profile", "id", "name", "pic_square", "type"},
		{"friend", "uid1", "uid2"},
		{"stream", "post_id", "viewer_id", "source_id", "actor_id", "target_id", "message", "attachment",
			"comments", "likes", "created_time", "updated_time", "filter_key", "permalink"},
	};
}
