package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mail tab (the home tab's fourth inner tab) against the stand-in API server: inbox and sent
 * with their "More..." pages, reading a thread (mark read, unread badge), its participants, a
 * reply and a new message. Each test starts the server afresh, so the mail they send stays theirs.
 */
public class MailTest {

	static final String MAIL = "unnamed.ActionQueue2";
	static final String LIST = "instance.sceneA.worker.contentList";
	static final String THREAD = "instance.sceneB.fetchTask.menu";
	static final String PEOPLE = "instance.sceneC.menuModel.list";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	static File data;
	/**
	 * Not static: each test starts and stops its own server, so mail one test sends never reaches
	 * another.
	 */
	Process server;

	/**
	 * The stand-in server's data with 16 newsletter threads instead of 22: Anna's inbox holds 20
	 * threads, one more than the first page shows, so its last page holds one thread; her sent
	 * threads stay 23. The unread threads (the badge) are 19.
	 */
	@BeforeClass
	public static void writeData() throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
		// "$116" is group 1 followed by the text "16". The pattern has one group, so Java reads no
		// "$11". Only the first Newsletter line changes.
		String changed = text.replaceFirst("(\"subject\": \"Newsletter\",[^\\n]*\"copies\": )22", "$116");
		// Fails early if the data no longer holds the line that the counts below depend on.
		assertTrue("the newsletter threads are in the data", !changed.equals(text));
		data = new File("target/mail-data.json");
		Files.write(data.toPath(), changed.getBytes("UTF-8"));
	}

	@Before
	public void startServer() throws Exception {
		server = Phone.startServer(data, new File("target/mail-server.log"));
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** Logs Anna in and opens the mail tab with the first inbox page loaded. */
	private Phone openMail() throws Exception {
		Phone phone = Phone.start(folder.getRoot());
		phone.answerStartup();
		assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
		phone.login("anna@example.test", "anna123");
		assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		// Tapped again every 500 ms until the mail controller is active, at most 20 taps.
		for (int i = 0; i < 20 && !phone.classOf("unnamed.MainTabScreen2", "instance.controller").equals(MAIL); i++) {
			phone.tap(208, 78);
			Thread.sleep(500);
		}
		// 21 items once the first inbox page has loaded. Every test's counts start from this.
		assertEquals("21", phone.waitFor("get " + MAIL + " " + LIST + ".pageState.items.size", "21", 20000));
		return phone;
	}

	private static String get(Phone phone, String path) throws Exception {
		return phone.get(MAIL, path);
	}

	private static int number(Phone phone, String path) throws Exception {
		return Integer.parseInt(get(phone, path));
	}

	/** Scrolls the list with the arrow keys until its page is in view above the soft keys, then taps it. */
	private static void tapPage(Phone phone, String list, int index) throws Exception {
		String page = list + ".pageState.items.elements." + index;
		for (int i = 0; i < 80; i++) {
			// pageState.length and capacity are read as the first and last item index in view.
			int first = number(phone, list + ".pageState.length");
			int last = number(phone, list + ".pageState.capacity");
			int top = Integer.parseInt(phone.call(MAIL, list, "getY"));
			int y = Integer.parseInt(phone.call(MAIL, page, "getY"));
			int h = Integer.parseInt(phone.call(MAIL, page, "getHeight2"));
			// UP while the page lies before the view, or is the first one shown but starts above
			// the list's top.
			if (index < first || (index == first && y < top)) {
				phone.key(Phone.UP);
			} else if (index > last || y + h / 2 > 600) {
				phone.key(Phone.DOWN);
			} else {
				// Taps the middle of the part above 600. With y 560 and h 100 it taps at 580.
				phone.tap(180, y + Math.min(h, 600 - y) / 2);
				return;
			}
		}
		// 80 key presses did not bring the page into view.
		throw new AssertionError("page " + index + " not shown");
	}

	/** Opens a thread row, a participant row... (the first tap marks the row, the second opens it). */
	private static void openPage(Phone phone, String list, int index) throws Exception {
		tapPage(phone, list, index);
		Thread.sleep(300);
		tapPage(phone, list, index);
	}

	/** Taps a component found at the path, in its middle. */
	private static void tapAt(Phone phone, String path) throws Exception {
		tapAt(phone, null, path);
	}

	/** Taps a component of a list page (placed within the page) in its middle. */
	private static void tapAt(Phone phone, String page, String path) throws Exception {
		int x = Integer.parseInt(phone.call(MAIL, path, "getX"));
		int y = Integer.parseInt(phone.call(MAIL, path, "getY"));
		if (page != null) {
			// The row's parts give their position within the page, so the page's own position is
			// added.
			x += Integer.parseInt(phone.call(MAIL, page, "getX"));
			y += Integer.parseInt(phone.call(MAIL, page, "getY"));
		}
		int w = Integer.parseInt(phone.call(MAIL, path, "getWidth2"));
		int h = Integer.parseInt(phone.call(MAIL, path, "getHeight2"));
		// Clamped so x stays at most 358 and y at most 606 on the 360 by 640 screen.
		phone.tap(Math.min(x + w / 2, 358), Math.min(y + h / 2, 606));
	}

	/** The name a thread row shows (the program's own rule, also for rows not laid out yet). */
	private static String rowName(Phone phone, int index) throws Exception {
		return phone.call(MAIL, LIST + ".pageState.items.elements." + index + ".thread", "getNames");
	}

	/** Opens the thread of an inbox row and waits for its first page. */
	private static void openThread(Phone phone, int row, String tid) throws Exception {
		openPage(phone, LIST, row);
		// Waits for sceneB.lastKey to equal the thread id, then for fetching to turn false.
		assertEquals(tid, phone.waitFor("get " + MAIL + " instance.sceneB.lastKey", tid, 20000));
		assertEquals("false", phone.waitFor("get " + MAIL + " instance.sceneB.fetching", "false", 20000));
	}

	@Test
	public void inboxAndSentShowTheirThreadsPageByPage() throws Exception {
		try (Phone phone = openMail()) {
			// the first page shows 19 of its 20 threads and "More..."; senders are named: users,
			// the group and the event
			assertEquals("unnamed.EmptyStateRow", phone.classOf(MAIL, LIST + ".pageState.items.elements.19"));
			assertEquals("Bruno Bianchi", rowName(phone, 0));
			assertEquals("Book club", rowName(phone, 1));
			assertEquals("Picnic at the lake", rowName(phone, 2));
			assertEquals("Carla Verdi", rowName(phone, 3));
			assertEquals("Giulia Marino", rowName(phone, 18));
			// the last page holds the one thread left; no "More..." after it
			tapPage(phone, LIST, 19);
			assertEquals("unnamed.ThreadRow", phone.waitFor("class " + MAIL + " " + LIST + ".pageState.items.elements.19",
					"unnamed.ThreadRow", 20000));
			assertEquals("21", get(phone, LIST + ".pageState.items.size"));
			assertEquals("false", get(phone, "instance.sceneA.hasMoreFirst"));
			assertEquals("Newsletter 16", get(phone, LIST + ".pageState.items.elements.19.thread.message"));

			// Sent: 19 + "More...", then the other 4 of the 23
			phone.tap(134, 117);
			assertEquals("unnamed.EmptyStateRow", phone.waitFor("class " + MAIL + " " + LIST + ".pageState.items.elements.19",
					"unnamed.EmptyStateRow", 20000));
			assertEquals("To: Bruno Bianchi", rowName(phone, 0));
			assertEquals("To 2 people", rowName(phone, 1));
			assertEquals("To: Dario Neri", rowName(phone, 2));
			tapPage(phone, LIST, 19);
			// 23 sent threads: the 19 shown plus 4 more make 24 items with the extra one.
			assertEquals("24", phone.waitFor("get " + MAIL + " " + LIST + ".pageState.items.size", "24", 20000));
			assertEquals("About the lake photos 21", get(phone, LIST + ".pageState.items.elements.22.thread.message"));

			// back to the inbox: its 20 threads are still there
			phone.tap(52, 117);
			assertEquals("21", phone.waitFor("get " + MAIL + " " + LIST + ".pageState.items.size", "21", 10000));
			assertEquals("Newsletter 16", get(phone, LIST + ".pageState.items.elements.19.thread.message"));
		}
	}

	@Test
	public void readingAThreadMarksItReadAndTheBadgeDrops() throws Exception {
		try (Phone phone = openMail()) {
			// The badge counts 19 unread threads. Row 0 has one unread message, so reading it
			// drops the badge to 18.
			assertEquals("19", phone.get("unnamed.MainTabScreen2", "instance.mailTab.label.text"));
			assertEquals("1", get(phone, LIST + ".pageState.items.elements.0.thread.count"));
			openThread(phone, 0, get(phone, LIST + ".pageState.items.elements.0.thread.name"));
			// the header, the 20 newest messages, newest first, and "More..."
			assertEquals("unnamed.ThreadMessage", phone.classOf(MAIL, THREAD + ".pageState.items.elements.0"));
			assertEquals("Yes, what do you have in mind? (13)", get(phone, THREAD + ".pageState.items.elements.1.text"));
			assertEquals("Are you free on Saturday? (13)", get(phone, THREAD + ".pageState.items.elements.2.text"));
			// Element 0 is the header. Messages 1 to 20 must be strictly newer to older, and 21 is
			// "More...".
			for (int i = 1; i < 20; i++) {
				long newer = Long.parseLong(get(phone, THREAD + ".pageState.items.elements." + i + ".timestamp"));
				long older = Long.parseLong(get(phone, THREAD + ".pageState.items.elements." + (i + 1) + ".timestamp"));
				assertTrue(newer > older);
			}
			assertEquals("unnamed.ActionItem", phone.classOf(MAIL, THREAD + ".pageState.items.elements.21"));
			// marked read: on the server, on the row and on the badge
			assertEquals("18", phone.waitFor("get unnamed.MainTabScreen2 instance.mailTab.label.text", "18", 10000));
			assertEquals("0", get(phone, "instance.listener.count"));
			assertTrue(inboxThread("anna", "Weekend plans").contains("\"unread_count\":0"));
			// the older messages: the last page holds the other 6 of 26
			tapPage(phone, THREAD, 21);
			// 26 messages: 20 plus the 6 of the last page give 28 items, with the oldest, "(1)",
			// at element 26.
			assertEquals("28", phone.waitFor("get " + MAIL + " " + THREAD + ".pageState.items.size", "28", 20000));
			assertEquals("Are you free on Saturday? (1)", get(phone, THREAD + ".pageState.items.elements.26.text"));

			// a thread with nothing unread leaves the badge; another unread one drops it
			phone.key(Phone.SOFT_RIGHT);
			assertEquals("unnamed.AlbumController", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.AlbumController", 10000));
			// Row 3 has nothing unread, so the badge stays 18. Row 1 then brings it to 17.
			openThread(phone, 3, get(phone, LIST + ".pageState.items.elements.3.thread.name"));
			assertEquals("18", phone.get("unnamed.MainTabScreen2", "instance.mailTab.label.text"));
			phone.key(Phone.SOFT_RIGHT);
			assertEquals("unnamed.AlbumController", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.AlbumController", 10000));
			openThread(phone, 1, get(phone, LIST + ".pageState.items.elements.1.thread.name"));
			assertEquals("17", phone.waitFor("get unnamed.MainTabScreen2 instance.mailTab.label.text", "17", 10000));
		}
	}

	@Test
	public void participantsOpenTheirProfiles() throws Exception {
		try (Phone phone = openMail()) {
			// the event's thread: its header names the event
			openThread(phone, 2, get(phone, LIST + ".pageState.items.elements.2.thread.name"));
			assertEquals("Picnic at the lake", get(phone, THREAD + ".pageState.items.elements.0.title"));
			assertEquals("2", get(phone, THREAD + ".pageState.items.elements.0.kind"));
			openPage(phone, THREAD, 0);
			assertEquals("unnamed.FriendListUpdater", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.FriendListUpdater", 10000));
			// 4 items, of which the first three are named. Tapping Giulia Marino sets the TabBar's
			// item id to 100007.
			assertEquals("4", phone.waitFor("get " + MAIL + " " + PEOPLE + ".pageState.items.size", "4", 10000));
			String[] names = { "Anna Rossi", "Dario Neri", "Giulia Marino" };
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], get(phone, PEOPLE + ".pageState.items.elements." + i + ".name"));
			}
			tapPage(phone, PEOPLE, 2);
			assertEquals("100007", phone.waitFor("get unnamed.TabBar instance.currentItemId", "100007", 10000));
			assertEquals("unnamed.TabBar", phone.waitFor("class unnamed.MainTabScreen instance.controller",
					"unnamed.TabBar", 10000));
			assertEquals("unnamed.SessionMonitor", phone.classOf("unnamed.TabBar", "instance.controller"));
		}
	}

	@Test
	public void aReplyShowsInTheThreadAfterTheReload() throws Exception {
		try (Phone phone = openMail()) {
			openThread(phone, 0, get(phone, LIST + ".pageState.items.elements.0.thread.name"));
			String box = "instance.sceneB.fetchTask.messageInput";
			tapAt(phone, box + ".extraPanel");
			assertEquals("true", phone.waitFor("get " + MAIL + " " + box + ".enabled", "true", 5000));
			Thread.sleep(1000);
			tapAt(phone, box + ".textField");
			assertEquals("unnamed.TextInputBox", phone.waitForScreen("unnamed.TextInputBox", 5000));
			phone.type("See you on Saturday then");
			tapAt(phone, box + ".bottomBar");
			String first = THREAD + ".pageState.items.elements.1.text";
			assertEquals("See you on Saturday then", phone.waitFor("get " + MAIL + " " + first,
					"See you on Saturday then", 20000));
			// The reply shows first after the header, from Anna's uid 100001, and the input box is
			// empty again.
			assertEquals("100001", get(phone, THREAD + ".pageState.items.elements.1.userId"));
			assertEquals("", phone.call(MAIL, box, "getText"));
			// Checked from Bruno's side through the server, with a session of his own.
			assertTrue(inboxThread("bruno", "Weekend plans").contains("\"snippet\":\"See you on Saturday then\""));
		}
	}

	@Test
	public void aNewMessageGoesToTheCheckedFriends() throws Exception {
		try (Phone phone = openMail()) {
			tapAt(phone, "instance.sceneA.worker.contextButton");
			assertEquals("unnamed.MainDisplay", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.MainDisplay", 10000));
			String friends = "instance.sceneD.mainScreen.scroller";
			// 6 friends unfiltered; the search "Zo" leaves 2 items.
			assertEquals("6", phone.waitFor("get " + MAIL + " " + friends + ".pageState.items.size", "6", 10000));
			assertEquals("Bruno Bianchi", get(phone, friends + ".pageState.items.elements.0.displayName"));
			tapAt(phone, friends + ".pageState.items.elements.0", friends + ".pageState.items.elements.0.checkBox");
			// search, then check the one friend found
			tapAt(phone, "instance.sceneD.mainScreen.searchField");
			phone.type("Zo");
			assertEquals("2", phone.waitFor("get " + MAIL + " " + friends + ".pageState.items.size", "2", 5000));
			assertEquals("Zoë Müller", get(phone, friends + ".pageState.items.elements.0.displayName"));
			tapAt(phone, friends + ".pageState.items.elements.0", friends + ".pageState.items.elements.0.checkBox");
			// checkedCount is static and counts both checks, so Bruno's check survives the search.
			assertEquals("2", phone.get("unnamed.FriendListItem", "checkedCount"));
			tapAt(phone, "instance.sceneD.mainScreen.contextButton");
			assertEquals("unnamed.SettingsScreen", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.SettingsScreen", 10000));
			assertEquals("To: Bruno Bianchi and Zoë Müller", get(phone, "instance.sceneE.accountPanel.panel.text"));
			// no message: "preview" only says so
			phone.key(Phone.SOFT_LEFT);
			// Without a body, preview only sets submitPending and the active controller stays
			// InboxScreen.
			assertEquals("true", get(phone, "instance.sceneE.accountPanel.submitPending"));
			assertEquals("unnamed.InboxScreen", phone.classOf(MAIL, "instance.sceneE.activeController"));
			// no subject: the preview says "<no subject>" and the message goes without one
			tapAt(phone, "instance.sceneE.accountPanel.loginField");
			phone.type("Let us meet on Sunday");
			phone.key(Phone.SOFT_LEFT);
			assertEquals("unnamed.ContextualMenuScreen", phone.waitFor("class " + MAIL + " instance.sceneE.activeController",
					"unnamed.ContextualMenuScreen", 5000));
			String preview = "instance.sceneE.messageForm.bodyField.pageState.items.elements.";
			assertEquals("<no subject>", get(phone, preview + "0.value.text"));
			phone.key(Phone.SOFT_LEFT);
			assertEquals("unnamed.AlbumController", phone.waitFor("class " + MAIL + " instance.controller",
					"unnamed.AlbumController", 20000));
			// it shows in Sent and in both friends' inboxes on the server
			phone.tap(134, 117);
			assertEquals("To 2 people", phone.waitFor("get " + MAIL + " " + LIST + ".pageState.items.elements.0.thread.details",
					"To 2 people", 20000));
			// The new sent thread comes first, with an empty subject.
			assertEquals("", get(phone, LIST + ".pageState.items.elements.0.thread.message"));
			for (String friend : new String[] { "bruno", "zoe" }) {
				// The empty subject matches the thread sent without one. Each call logs the friend
				// in anew.
				String thread = inboxThread(friend, "");
				assertTrue(thread, thread.contains("\"participants\":[100001,100002,100009]"));
				assertTrue(thread, thread.contains("\"snippet\":\"Let us meet on Sunday\""));
				assertTrue(thread, thread.contains("\"unread_count\":1"));
			}
		}
	}

	/** A call to the stand-in server, as the phone makes it (signatures are not checked). */
	static String api(String method, String... params) throws Exception {
		// Parameters come as name, value pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException. Only values are URL-encoded; names go in raw.
		StringBuilder body = new StringBuilder("api_key=YOUR_API_KEY&v=1.0&format=JSON&method=" + method);
		for (int i = 0; i < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// Port 80, where Phone.startServer runs the server.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/restserver.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so an error answer fails the test.
		try (InputStream in = c.getInputStream()) {
			byte[] buffer = new byte[4096];
			// read answers -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
		}
		return answer.toString("UTF-8");
	}

	/** A new session of the user (the password is the first name in lower case and 123). */
	static String session(String user) throws Exception {
		// Every call logs in anew, so every call gets a different session. No session_key in the
		// answer fails the test.
		Matcher m = Pattern.compile("\"session_key\":\"([^\"]+)\"")
				.matcher(api("auth.login", "email", user + "@example.test", "password", user + "123"));
		assertTrue(m.find());
		return m.group(1);
	}

	/** The user's latest inbox thread with that subject, as the server answers it. */
	static String inboxThread(String user, String subject) throws Exception {
		String inbox = api("mailbox.getInbox", "session_key", session(user));
		// Matches an object that starts with "tid" and holds the quoted subject, allowing nested
		// objects one level deep. find takes the first match in the answer.
		Matcher m = Pattern.compile("\\{\"tid\":[^{}]*\"subject\":\"" + Pattern.quote(subject) + "\"(?:[^{}]|\\{[^{}]*\\})*\\}")
				.matcher(inbox);
		assertTrue(inbox, m.find());
		return m.group();
	}
}
