package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Friends list and search, profiles, friend requests, birthdays and the mail badge, against the
 * stand-in server (a fresh one per test, as the tests change its state).
 */
public class FriendsTest {

	static final String APP = "unnamed.AppContext";
	static final String HOME = "unnamed.MainTabScreen2";
	static final String FRIENDS = "unnamed.TabBar";
	static final String LIST = "instance.header.controller.toolbar";
	static final String FEED = "instance.homeItem.messageView.contents";
	static final String PROFILE = "instance.mainContent.updater";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	Process server;
	File log = new File("target/friends-server.log");

	private static String user(int uid, String first, String last, String birthday) {
		String name = first.toLowerCase();
		return "{\"uid\": " + uid + ", \"first_name\": \"" + first + "\", \"last_name\": \"" + last + "\", \"email\": \""
				+ name + "@example.test\", \"password\": \"" + name + "123\", \"birthday\": \"" + birthday
				+ "\", \"timezone\": 1},";
	}

	/**
	 * The stand-in server's data plus: 25 users "Pia PaginaNN" (a search of two pages); Anna's
	 * friends Aldo Zeta (birthday in 7 days, the last day shown) and Bice Otto (in 8 days, not
	 * shown); a third friend request to Anna, from Ugo Bassi; Nina Rizzo, whose one friend
	 * (Giulia) has her birthday in 20 days, with a request from Ugo.
	 */
	@Before
	public void startServer() throws Exception {
		// Every test rebuilds its data from the same base file, so changes one test makes through
		// the server never reach the next.
		String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
		StringBuilder users = new StringBuilder("\"users\": [");
		// Twenty-five matches are more than one page of search results. The test expects 20
		// results first, and "More..." loads the other 5.
		for (int i = 1; i <= 25; i++) {
			// Zero-padding (Pagina01 to Pagina25) makes name order match number order, so the
			// first row is Pagina01 and row 24 is Pagina25. It also makes "Pagina07" match one
			// user only, where an unpadded "Pagina1" would also match 10 to 19.
			users.append(user(100200 + i, "Pia", "Pagina" + (i < 10 ? "0" : "") + i, ""));
		}
		// As in the class comment, Aldo's birthday falls on the last day the birthdays view shows
		// and Bice's on the first day after it.
		users.append(user(100301, "Aldo", "Zeta", "+7/1980")).append(user(100302, "Bice", "Otto", "+8/1981"))
				.append(user(100303, "Ugo", "Bassi", "")).append(user(100401, "Nina", "Rizzo", "05/05/1990"));
		// The new entries go at the front of the array, and each ends in a comma. The base file's
		// users, friends and friend_requests arrays must therefore each hold at least one entry
		// for the result to stay valid JSON.
		text = text.replaceFirst("\"users\"\\s*:\\s*\\[", users.toString());
		// Pairs of uids: Anna (100001) with Aldo, Anna with Bice, and Nina with Giulia (100007).
		text = text.replaceFirst("\"friends\"\\s*:\\s*\\[",
				"\"friends\": [[100001, 100301], [100001, 100302], [100401, 100007],");
		// Ugo's request to Anna comes first, so it is row 0 of Anna's requests, ahead of 100005
		// and 100006.
		text = text.replaceFirst("\"friend_requests\"\\s*:\\s*\\[",
				"\"friend_requests\": [[100303, 100001], [100303, 100401],");
		File data = new File("target/friends-data.json");
		Files.write(data.toPath(), text.getBytes("UTF-8"));
		server = Phone.startServer(data, log);
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			// Waiting for the exit means the next test's server starts only after this one has
			// ended.
			server.destroy();
			server.waitFor();
		}
	}

	/** A call to the stand-in server from outside the phone (another user's doing, or its state). */
	static String api(String method, String... params) throws Exception {
		StringBuilder body = new StringBuilder("method=" + method);
		// The params are name/value pairs, and an odd count throws. Only the values are
		// URL-encoded.
		for (int i = 0; i < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/restserver.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop stops when read returns -1 at the end of the response.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		}
	}

	static String session(String name) throws Exception {
		// The pattern expects compact JSON, with no space after the colon.
		Matcher m = Pattern.compile("\"session_key\":\"([^\"]+)\"")
				.matcher(api("auth.login", "email", name + "@example.test", "password", name + "123"));
		assertTrue(m.find());
		return m.group(1);
	}

	/** The server's log lines from the given line on. */
	List<String> logFrom(int line) throws Exception {
		List<String> lines = Files.readAllLines(log.toPath());
		// Math.min makes a mark past the end give an empty list instead of throwing.
		return new ArrayList<>(lines.subList(Math.min(line, lines.size()), lines.size()));
	}

	int logSize() throws Exception {
		return Files.readAllLines(log.toPath()).size();
	}

	static boolean any(List<String> lines, String part) {
		for (String l : lines) {
			if (l.contains(part)) {
				return true;
			}
		}
		return false;
	}

	Phone loggedIn(String name) throws Exception {
		Phone phone = Phone.start(folder.newFolder());
		phone.answerStartup();
		assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
		phone.login(name + "@example.test", name + "123");
		assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		return phone;
	}

	static int num(Phone phone, String cls, String path, String method) throws Exception {
		return Integer.parseInt(phone.call(cls, path, method));
	}

	/**
	 * Taps the middle of a component (its position taken as on screen), or of a part placed
	 * within it (child: the part's path after the field name "." of the class).
	 */
	static void tapOn(Phone phone, String cls, String path, String child) throws Exception {
		int x = num(phone, cls, path, "getX");
		int y = num(phone, cls, path, "getY");
		String c = path;
		if (child != null) {
			// A child starting with "instance." is a full path of its own (a button placed in
			// buttonRow but not under its path). Any other child is relative to path. Either way,
			// its position is added to the parent's.
			c = child.startsWith("instance.") ? child : path + "." + child;
			x += num(phone, cls, c, "getX");
			y += num(phone, cls, c, "getY");
		}
		// Example: parent x 10, child x 20, child width 100 gives a tap at x 80.
		phone.tap(x + num(phone, cls, c, "getWidth2") / 2, y + num(phone, cls, c, "getHeight2") / 2);
	}

	/** The path of the first page of a scroller whose class is the given one, or null. */
	static String page(Phone phone, String cls, String scroller, String pageClass) throws Exception {
		// Only the first matching page is returned. Null tells the caller no such row is shown.
		int n = num(phone, cls, scroller, "getPageCount");
		for (int i = 0; i < n; i++) {
			String p = scroller + ".pageState.items.elements." + i;
			if (phone.classOf(cls, p).equals(pageClass)) {
				return p;
			}
		}
		return null;
	}

	/** The names of the friends list's rows. */
	static List<String> listed(Phone phone) throws Exception {
		List<String> names = new ArrayList<>();
		int n = num(phone, FRIENDS, LIST, "getPageCount");
		for (int i = 0; i < n; i++) {
			String p = LIST + ".pageState.items.elements." + i;
			// Header and other rows are skipped. That is why the page count is larger than the
			// name count: 9 pages for 7 friends, 27 for 25 results.
			if (phone.classOf(FRIENDS, p).equals("unnamed.FriendItem")) {
				names.add(phone.get(FRIENDS, p + ".name"));
			}
		}
		return names;
	}

	static String rowText(Phone phone, int index) throws Exception {
		return phone.get(FRIENDS, LIST + ".pageState.items.elements." + index + ".label.text");
	}

	/** Types into the friends list's search field and taps the search button. */
	static void search(Phone phone, String text) throws Exception {
		tapOn(phone, FRIENDS, "instance.header.controller.searchField", null);
		phone.type(text);
		tapOn(phone, FRIENDS, "instance.header.controller.searchButton", null);
	}

	/** Chooses a command of the options list (left soft key; item 0 is the lowest, UP goes up). */
	static void menu(Phone phone, String command) throws Exception {
		idle(phone);
		String model = "instance.menuBar.model.items";
		int index = -1;
		// The `index < 0` condition stops at the first match, so with duplicate commands the
		// lowest one is chosen.
		for (int i = 0; i < Integer.parseInt(phone.get(APP, model + ".size")) && index < 0; i++) {
			if (phone.get(APP, model + ".items." + i).equals(command)) {
				index = i;
			}
		}
		assertTrue(command, index >= 0);
		phone.key(Phone.SOFT_LEFT);
		// Right after the list opens, no item is chosen yet. Item `index` therefore takes index +
		// 1 UP presses; for example, item 2 needs 3.
		for (int i = 0; i <= index; i++) {
			phone.key(Phone.UP);
		}
		phone.key(Phone.FIRE);
	}

	/** Waits until no "wait.." indicator is shown (it takes the taps while it is). */
	static void idle(Phone phone) throws Exception {
		assertEquals("false", phone.waitFor("get " + APP + " instance.gameState.running", "false", 20000));
	}

	/** Taps the friends tab (again if a tap during the start's loads was not taken). */
	static void showFriendsTab(Phone phone) throws Exception {
		idle(phone);
		String shown = "";
		// At most 3 taps, waiting up to 4 s for each.
		for (int i = 0; i < 3 && !shown.equals("unnamed.TabBar"); i++) {
			phone.tap(233, 30);
			shown = phone.waitFor("class unnamed.MainTabScreen instance.controller", "unnamed.TabBar", 4000);
		}
		assertEquals("unnamed.TabBar", shown);
	}

	@Test
	public void theFriendsListComesFromTheCacheSortedAndSearchesByName() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			// the friends query ran with the News Feed (its birthdays); the tab reads the cache
			feedLoaded(phone);
			// The 7 cached ids are the 7 friends listed below.
			assertEquals("7", phone.get("unnamed.AppState", "instance.friendIds.length"));
			// The mark is taken before the tab opens, so the log after it holds only the calls the
			// tab makes.
			int mark = logSize();
			showFriendsTab(phone);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "9", 20000);
			assertEquals("[Aldo Zeta, Bice Otto, Bruno Bianchi, Carla Verdi, Dario Neri, Giulia Marino, Zoë Müller]",
					listed(phone).toString());
			// Gives the picture fetches time to reach the server log before it is read.
			Thread.sleep(2000);
			List<String> calls = logFrom(mark);
			assertFalse(calls.toString(), any(calls, "friends.get") || any(calls, "fql.query"));
			// "load avatars" is on: the pictures are fetched
			assertTrue(calls.toString(), any(calls, "GET /img/u/100301.png"));

			// search: 20 results and "More...", which loads the other 5
			search(phone, "Pagina");
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "23", 20000);
			// (a search result's display name is its full name and an empty surname)
			assertEquals("Pia Pagina01 ", listed(phone).get(0));
			assertEquals(20, listed(phone).size());
			assertEquals("All results", rowText(phone, 0));
			String more = page(phone, FRIENDS, LIST, "unnamed.ListReturnAction");
			// Attaching the "More..." row to the list is what starts loading the rest.
			phone.call(FRIENDS, more, "onAttached", "@" + FRIENDS + ":" + LIST);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "27", 20000);
			assertEquals(25, listed(phone).size());
			assertEquals("Pia Pagina25 ", listed(phone).get(24));
			assertEquals(null, page(phone, FRIENDS, LIST, "unnamed.ListReturnAction"));

			// no match
			search(phone, "Nobody");
			phone.waitFor("class " + FRIENDS + " " + LIST + ".pageState.items.elements.1", "unnamed.TextRow", 20000);
			assertEquals("No results to display.", rowText(phone, 1));
			// "back" (right soft key) brings the friends list back
			assertEquals("back", phone.get(APP, "instance.menuBar.model.footer"));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "9", 20000);
			assertEquals(7, listed(phone).size());
			assertEquals("All friends", rowText(phone, 0));
		}
	}

	@Test
	public void withoutACacheTheFriendsQueryRunsAndAvatarsCanBeOff() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			feedLoaded(phone);
			// no friends cached, "load avatars" off (what the settings' OK does)
			phone.send("set unnamed.AppState instance.friendIds null");
			phone.call(APP, "midlet", "setEnabled", false);
			int mark = logSize();
			showFriendsTab(phone);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "9", 20000);
			assertEquals("Aldo Zeta", listed(phone).get(0));
			assertEquals("false", phone.waitFor("get " + APP + " instance.gameState.running", "false", 5000));
			Thread.sleep(2000);
			List<String> calls = logFrom(mark);
			assertTrue(calls.toString(), any(calls, "friends.get"));
			// These are the uids of Anna's seven friends: none of their pictures may be fetched.
			for (String uid : new String[] { "100301", "100302", "100002", "100003", "100004", "100007", "100009" }) {
				assertFalse(calls.toString(), any(calls, "GET /img/u/" + uid));
			}
		}
	}

	@Test
	public void profilesShowTheUsersDetailsAndContactButtons() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			// a friend's: friends tab, Bruno
			showFriendsTab(phone);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "9", 20000);
			// Row 0 is the header and rows 1 and 2 are Aldo and Bice, so row 3 is Bruno.
			tapOn(phone, FRIENDS, LIST + ".pageState.items.elements.3", null);
			phone.waitFor("get " + FRIENDS + " " + PROFILE + ".phoneNumber", "+39 320 000 0002", 20000);
			assertEquals("100002", phone.get(FRIENDS, PROFILE + ".userId"));
			// The fields' names do not match what they show: nameField holds the sex, statusField
			// the birthday, phoneField the town.
			assertEquals("male", phone.get(FRIENDS, PROFILE + ".nameField.value.text"));
			assertEquals("03 November 1985", phone.get(FRIENDS, PROFILE + ".statusField.value.text"));
			assertEquals("bruno@example.test", phone.get(FRIENDS, PROFILE + ".emailField.value.text"));
			assertEquals("Genova", phone.get(FRIENDS, PROFILE + ".phoneField.value.text"));
			assertEquals("is at the seaside", phone.get(FRIENDS, PROFILE + ".avatar.detail"));
			// sms and call hand the number to the phone
			tapOn(phone, FRIENDS, PROFILE + ".buttonRow", PROFILE + ".smsButton");
			tapOn(phone, FRIENDS, PROFILE + ".buttonRow", PROFILE + ".callButton");
			// Gives the platform requests time to reach the phone's output.
			Thread.sleep(500);
			String out = phone.output().toString();
			assertTrue(out, out.contains("following URL: sms:+39 320 000 0002"));
			assertTrue(out, out.contains("following URL: tel:+39 320 000 0002"));
			// mail: a new message to him, on the home tab's mail tab
			tapOn(phone, FRIENDS, PROFILE + ".buttonRow", PROFILE + ".mailButton");
			phone.waitFor("class unnamed.ActionQueue2 instance.controller", "unnamed.SettingsScreen", 20000);
			assertEquals("100002", phone.get("unnamed.ActionQueue2", "instance.ids.0"));
			assertEquals("unnamed.MainTabScreen2", phone.classOf("unnamed.MainTabScreen", "instance.controller"));
			assertEquals("unnamed.ActionQueue2", phone.classOf(HOME, "instance.controller"));

			// someone not yet a friend, found by a search: mail and "add friend"
			showFriendsTab(phone);
			phone.tap(35, 78);
			search(phone, "Pagina07");
			// Row 1 is the single result; row 0 is the header.
			phone.waitFor("get " + FRIENDS + " " + LIST + ".pageState.items.elements.1.name", "Pia Pagina07", 20000);
			tapOn(phone, FRIENDS, LIST + ".pageState.items.elements.1", null);
			phone.waitFor("get " + FRIENDS + " " + PROFILE + ".userId", "100207", 20000);
			phone.waitFor("class " + FRIENDS + " " + PROFILE + ".buttonRow", "unnamed.ButtonGroup", 5000);
			assertEquals("true", phone.get(FRIENDS, PROFILE + ".smsButton.selected"));
			assertEquals("false", phone.get(FRIENDS, PROFILE + ".addFriendButton.selected"));
			int mark = logSize();
			tapOn(phone, FRIENDS, PROFILE + ".buttonRow", PROFILE + ".addFriendButton");
			assertEquals("unnamed.AlertDialog", phone.waitForScreen("unnamed.AlertDialog", 20000));
			assertEquals("Friend requests sent successfully.", phone.get("unnamed.AlertDialog", "instance.message"));
			assertTrue(any(logFrom(mark), "friends.add -> true"));
			// FIRE closes the alert.
			phone.key(Phone.FIRE);

			// the own profile: "info" in the News Feed's options; no contact buttons
			phone.tap(175, 30);
			phone.tap(35, 78);
			// OK on the options list before an item is chosen closes the list
			idle(phone);
			phone.key(Phone.SOFT_LEFT);
			assertEquals("true", phone.get(APP, "instance.menuBar.model.scrollable"));
			phone.key(Phone.FIRE);
			assertEquals("false", phone.get(APP, "instance.menuBar.model.scrollable"));
			menu(phone, "info");
			phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ProfileScreen", 20000);
			String own = "instance.homeItem.loader";
			phone.waitFor("get " + HOME + " " + own + ".emailField.value.text", "anna@example.test", 20000);
			assertEquals("female", phone.get(HOME, own + ".nameField.value.text"));
			assertEquals("21 July 1989", phone.get(HOME, own + ".statusField.value.text"));
			assertEquals("Palermo", phone.get(HOME, own + ".phoneField.value.text"));
			// The own profile has no button row at all.
			assertEquals("null", phone.get(HOME, own + ".buttonRow"));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ContentScreen", 20000);
		}
	}

	/** The path of the feed's friend requests / birthdays bar. */
	static String bar(Phone phone) throws Exception {
		String bar = null;
		// Up to 100 tries, 200 ms apart (about 20 s). Null if the bar never appears.
		for (int i = 0; i < 100 && bar == null; i++) {
			bar = page(phone, HOME, FEED, "unnamed.ButtonBar");
			if (bar == null) {
				Thread.sleep(200);
			}
		}
		return bar;
	}

	/** Waits until the News Feed has loaded, with its friend requests / birthdays bar. */
	static void feedLoaded(Phone phone) throws Exception {
		assertTrue(bar(phone) != null);
		idle(phone);
	}

	@Test
	public void friendRequestsAreConfirmedOrDeclinedAndTheNewFriendIsListed() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			// the friends list was shown before
			showFriendsTab(phone);
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "9", 20000);
			phone.tap(175, 30);
			String bar = bar(phone);
			// Three requests: Ugo's, plus 100005's (Elena) and 100006's (Fabio).
			assertEquals("3", phone.get(HOME, bar + ".count"));
			tapOn(phone, HOME, bar, "addButton");
			String view = "instance.homeItem.contactsView";
			phone.waitFor("get " + HOME + " " + view + ".items.length", "3", 20000);
			String[] rows = new String[3];
			String[] uids = new String[3];
			for (int i = 0; i < 3; i++) {
				rows[i] = view + ".items." + i;
				uids[i] = phone.get(HOME, rows[i] + ".request.uid");
			}
			assertEquals("[100303, 100005, 100006]", java.util.Arrays.toString(uids));
			// the choices: confirm and decline exclude each other; a second tap clears one
			String first = rows[1];
			tapOn(phone, HOME, first, "acceptButton");
			// Selected index: 0 none, 1 confirm, 2 decline.
			assertEquals("1", phone.call(HOME, first, "getSelectedIndex"));
			tapOn(phone, HOME, first, "declineButton");
			assertEquals("2", phone.call(HOME, first, "getSelectedIndex"));
			assertEquals("false", phone.get(HOME, first + ".acceptButton.checked"));
			tapOn(phone, HOME, first, "declineButton");
			assertEquals("0", phone.call(HOME, first, "getSelectedIndex"));
			// Elena confirmed, Fabio declined, Ugo left as he is
			tapOn(phone, HOME, rows[1], "acceptButton");
			tapOn(phone, HOME, rows[2], "declineButton");
			assertEquals("0", phone.call(HOME, rows[0], "getSelectedIndex"));
			assertEquals("done", phone.get(APP, "instance.menuBar.model.title"));
			phone.key(Phone.SOFT_LEFT);
			phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.EventListScreen", 20000);
			String done = "instance.homeItem.settingsView";
			assertEquals("You are now friends with", phone.get(HOME, done + ".title.text"));
			assertEquals("unnamed.AvatarRow", phone.classOf(HOME, done + ".menu.pageState.items.elements.0"));
			assertEquals("100005", phone.get(HOME, done + ".menu.pageState.items.elements.0.contact.uid"));
			// the server's state
			String anna = session("anna");
			assertTrue(api("friends.get", "session_key", anna).contains("100005"));
			// Only Ugo's request, left unanswered, is still pending.
			assertTrue(api("notifications.get", "session_key", anna).contains("\"friend_requests\":[100303]"));
			// A declined request makes no friendship on either side.
			assertFalse(api("friends.get", "session_key", session("fabio")).contains("100001"));
			// back to the feed: one request left
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ContentScreen", 20000);
			assertEquals("1", phone.get(HOME, bar(phone) + ".count"));
			// Elena is in the friends list
			showFriendsTab(phone);
			// 10 pages: 8 friends now, plus the 2 other rows.
			phone.waitFor("call " + FRIENDS + " " + LIST + " getPageCount", "10", 20000);
			assertEquals("[Aldo Zeta, Bice Otto, Bruno Bianchi, Carla Verdi, Dario Neri, Elena Galli, Giulia Marino, "
					+ "Zoë Müller]", listed(phone).toString());
		}
	}

	static String birthdays(Phone phone) throws Exception {
		String view = "instance.homeItem.photosView";
		phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ThreadListScreen", 20000);
		phone.waitFor("get " + HOME + " " + view + ".firstLoad", "false", 20000);
		idle(phone);
		StringBuilder text = new StringBuilder();
		int n = num(phone, HOME, view + ".container", "getPageCount");
		for (int i = 0; i < n; i++) {
			String p = view + ".container.pageState.items.elements." + i;
			String cls = phone.classOf(HOME, p);
			if (cls.equals("unnamed.BirthdayItem")) {
				text.append(phone.get(HOME, p + ".nameLabel.text")).append(": ")
						.append(phone.get(HOME, p + ".dateLabel.text")).append("; ");
			} else if (cls.equals("unnamed.TextRow")) {
				text.append(phone.get(HOME, p + ".label.text"));
			}
		}
		return text.toString();
	}

	@Test
	public void birthdaysListTheFriendsOfTheNextSevenDays() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			String bar = bar(phone);
			// 4 matches the four birthdays checked below; Nina's 0 matches her none.
			phone.waitFor("get " + HOME + " " + bar + ".requestedCount", "4", 20000);
			// a tap while the feed is still loading is not taken: tap again until the view opens
			for (int i = 0; i < 3 && !phone.classOf(HOME, "instance.homeItem.activeController")
					.equals("unnamed.ThreadListScreen"); i++) {
				idle(phone);
				tapOn(phone, HOME, bar, "birthdayButton");
				phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ThreadListScreen", 5000);
			}
			// today to 7 days on, soonest first: not Bice (8 days) nor Giulia (20)
			assertEquals("Dario Neri: Today; Carla Verdi: in 2 days; Zoë Müller: in 5 days; Aldo Zeta: in 7 days; ",
					birthdays(phone));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " instance.homeItem.activeController", "unnamed.ContentScreen", 20000);
		}
		// Nina's one friend has no birthday in the window: the bar shows only her friend request,
		// and the birthdays view says so
		try (Phone phone = loggedIn("nina")) {
			String bar = bar(phone);
			phone.waitFor("get " + HOME + " " + bar + ".requestedCount", "0", 20000);
			assertEquals("false", phone.get(HOME, bar + ".hasBirthdayButton"));
			// With no birthday button shown, the result is handed to the bar directly, as a tap on
			// the button would.
			phone.call(HOME, bar, "onResult", "@" + HOME + ":" + bar + ".birthdayButton", 0);
			assertEquals("No birthdays  to display.", birthdays(phone));
		}
	}

	static String badge(Phone phone) throws Exception {
		return phone.get(HOME, "instance.mailTab.label.text");
	}

	@Test
	public void theMailBadgeFollowsTheServersUnreadCount() throws Exception {
		try (Phone phone = loggedIn("anna")) {
			String anna = session("anna");
			// The badge is compared with the server's count rather than a fixed number, so the
			// data file can change.
			Matcher unread = Pattern.compile("\"unread\":(\\d+)").matcher(api("notifications.get", "session_key", anna));
			assertTrue(unread.find());
			assertEquals(unread.group(1), phone.waitFor("get " + HOME + " instance.mailTab.label.text", unread.group(1),
					20000));
			// Bruno writes to Anna; the mailbox's refresh brings the new count
			String n = String.valueOf(Integer.parseInt(unread.group(1)) + 1);
			api("mailbox.send", "session_key", session("bruno"), "to", "100001", "subject", "Hi", "body", "Hello Anna");
			// a tap while the feed still loads is not taken: tap again until the mailbox shows, then
			// wait for its first page
			for (int i = 0; i < 3 && !phone.classOf(HOME, "instance.controller").equals("unnamed.ActionQueue2"); i++) {
				idle(phone);
				phone.tap(209, 78);
				phone.waitFor("class " + HOME + " instance.controller", "unnamed.ActionQueue2", 4000);
			}
			// "[Lunnamed.RecipientList;" is the JVM name of an array of RecipientList, meaning the
			// mailbox's first page has been set.
			phone.waitFor("class unnamed.ActionQueue2 instance.sceneA.items", "[Lunnamed.RecipientList;", 20000);
			phone.waitFor("get unnamed.ActionQueue2 instance.sceneA.loading", "false", 20000);
			idle(phone);
			menu(phone, "refresh");
			assertEquals(n, phone.waitFor("get " + HOME + " instance.mailTab.label.text", n, 20000));
			// everything read elsewhere: no count
			Matcher tid = Pattern.compile("\"tid\":\"(\\d+)\"").matcher(api("mailbox.getInbox", "session_key", anna,
					"start", "0", "limit", "100"));
			// Marks read every thread on the first 100 of the inbox.
			while (tid.find()) {
				api("mailbox.markRead", "session_key", anna, "tid", tid.group(1));
			}
			phone.waitFor("get unnamed.ActionQueue2 instance.sceneA.loading", "false", 20000);
			idle(phone);
			menu(phone, "refresh");
			assertEquals("0", phone.waitFor("get " + HOME + " instance.selectedIndex", "0", 20000));
			// With nothing unread, the mail tab has no label at all, not one reading "0".
			assertEquals("null", phone.get(HOME, "instance.mailTab.label"));
		}
	}
}
