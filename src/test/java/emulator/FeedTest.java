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
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The news feed and the walls against the stand-in API server: loading and paging, the own and a
 * friend's wall, status and wall posts, a post with its comments, likes, attachments and the
 * feed's automatic update.
 */
public class FeedTest {

	static final String HOME = "unnamed.MainTabScreen2";
	static final String FEED = "instance.homeItem";
	static final String WALL = "instance.notificationsItem";
	static final String TABS = "unnamed.TabBar";
	static final String MIDLET = Phone.MIDLET;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	static File data, log;
	/**
	 * Not static: each test gets a fresh server, because tests add posts, likes and comments.
	 */
	Process server;

	/**
	 * The stand-in server's data, where a post's row lists only its 2 latest comments (as the API
	 * does), plus four posts on top of the feed: one with 3 comments, and three whose rows lack
	 * the comments, the likes or the message.
	 */
	@BeforeClass
	public static void writeData() throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
		// The new posts go at the start of the "posts" array. The trailing comma joins them to the
		// existing first post, so that array must not be empty.
		text = text.replaceFirst("\"posts\"\\s*:\\s*\\[", "\"comment_list_limit\": 2, \"posts\": ["
				+ "{\"actor\": 100003, \"message\": \"Three comments here\", \"ago\": 10, \"likes\": [100002],"
				+ " \"comments\": [{\"from\": 100002, \"text\": \"First!\", \"ago\": 9},"
				+ " {\"from\": 100009, \"text\": \"Second\", \"ago\": 8}, {\"from\": 100004, \"text\": \"Third\", \"ago\": 7}]},"
				+ "{\"actor\": 100004, \"message\": \"No comments field\", \"ago\": 20, \"omit\": [\"comments\"]},"
				+ "{\"actor\": 100007, \"message\": \"No likes field\", \"ago\": 25, \"omit\": [\"likes\"]},"
				+ "{\"actor\": 100009, \"message\": \"No message field\", \"ago\": 30, \"omit\": [\"message\"],"
				+ " \"attachment\": {\"type\": \"link\", \"href\": \"/links/x\", \"name\": \"A link\"}},");
		data = new File("target/feed-data.json");
		Files.write(data.toPath(), text.getBytes("UTF-8"));
		log = new File("target/feed-server.log");
	}

	/** Each test has the server's data as the file gives it. */
	@Before
	public void startServer() throws Exception {
		// Restarts from the file, so writes by earlier tests do not carry over.
		server = Phone.startServer(data, log);
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** Logs Anna in (her time zone is the phone's, so times read as the server writes them). */
	private Phone login() throws Exception {
		Phone phone = Phone.start(folder.getRoot(), "-Duser.timezone=GMT+01:00");
		phone.answerStartup();
		assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
		phone.login("anna@example.test", "anna123");
		assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		return phone;
	}

	private static String page(String stream, int i) {
		return stream + ".messageView.contents.pageState.items.elements." + i;
	}

	private static int pages(Phone phone, String home, String stream) throws Exception {
		return Integer.parseInt(phone.call(home, stream + ".messageView.contents", "getPageCount"));
	}

	/** Waits until the stream holds the number of posts and its rows are made (they end with a separator). */
	private static void waitForPosts(Phone phone, String home, String stream, int posts) throws Exception {
		// First the post count, then the rows, which are made after the posts arrive.
		assertEquals(String.valueOf(posts), phone.waitFor("call " + home + " " + stream + ".cachedItems size",
				String.valueOf(posts), 20000));
		String last = "";
		for (int i = 0; i < 40; i++) {
			int n = pages(phone, home, stream);
			String now = n + " " + (n > 0 ? phone.classOf(home, page(stream, n - 1)) : "");
			// Done only when two reads 250 ms apart agree and the last row is the separator; up to
			// 40 tries, or 10 s.
			if (now.equals(last) && now.endsWith("unnamed.SeparatorItem")) {
				return;
			}
			last = now;
			Thread.sleep(250);
		}
		throw new AssertionError("the rows were not made: " + last);
	}

	/** The index of the stream's row that shows the message, -1 if none. */
	private static int row(Phone phone, String home, String stream, String message) throws Exception {
		// The page count is read again on every pass, since rows can still be added.
		for (int i = 0; i < pages(phone, home, stream); i++) {
			// Only StreamNewsItem rows have streamItem.message; all other rows are skipped.
			if (phone.classOf(home, page(stream, i)).equals("unnamed.StreamNewsItem")
					&& phone.get(home, page(stream, i) + ".streamItem.message").equals(message)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scrolls the stream so that the row is its first (or as near the top as the end of the
	 * stream lets it come) and returns the row's place on the screen once it is painted there.
	 */
	private static int scrollTo(Phone phone, String stream, int row) throws Exception {
		phone.call(HOME, stream + ".messageView.contents", "selectPage", row);
		phone.call("unnamed.AppContext", "instance", "requestRepaint");
		int top = Integer.parseInt(phone.call(HOME, stream + ".messageView.contents", "getY"));
		String last = "";
		for (int i = 0; i < 20; i++) {
			Thread.sleep(250);
			String y = phone.call(HOME, page(stream, row), "getY");
			// The same y twice in a row means scrolling stopped. The row must also lie between the
			// scroller's top and 600 to be on screen.
			if (y.equals(last) && Integer.parseInt(y) >= top && Integer.parseInt(y) < 600) {
				return Integer.parseInt(y);
			}
			last = y;
		}
		throw new AssertionError("row " + row + " not shown: " + last);
	}

	/** Scrolls the row to the top and taps it twice: the first tap unfolds it, the second opens the post. */
	private static void open(Phone phone, String stream, int row) throws Exception {
		// 10 px below the row's top, so both taps land inside it.
		int y = scrollTo(phone, stream, row) + 10;
		phone.tap(150, y);
		phone.tap(150, y);
		assertEquals("unnamed.PostScreen", phone.waitFor("class " + HOME + " " + stream + ".activeController",
				"unnamed.PostScreen", 10000));
		// Gives the post's rows time to be made.
		Thread.sleep(1000);
	}

	/** Taps the attachment row (the open post's third row) on its first button. */
	private static void tapAttachment(Phone phone) throws Exception {
		assertEquals("unnamed.ButtonRow", phone.classOf(HOME, post(2)));
		// 40 and 25 px into the first button's box.
		phone.tap(Integer.parseInt(phone.call(HOME, post(2) + ".buttons.0", "getX")) + 40,
				Integer.parseInt(phone.call(HOME, post(2), "getY")) + 25);
	}

	private static String post(int i) {
		return FEED + ".commentsStream.container.pageState.items.elements." + i;
	}

	private static int postPages(Phone phone) throws Exception {
		return Integer.parseInt(phone.call(HOME, FEED + ".commentsStream.container", "getPageCount"));
	}

	/** The classes of the open post's rows, with the comments' texts. */
	private static String postRows(Phone phone) throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < postPages(phone); i++) {
			String kind = phone.classOf(HOME, post(i)).replace("unnamed.", "");
			rows.append(kind);
			if (kind.equals("CommentItem")) {
				rows.append(':').append(phone.get(HOME, post(i) + ".comment.text"));
			}
			rows.append(' ');
		}
		return rows.toString().trim();
	}

	/** The index of the open post's first row of the kind, -1 if none. */
	private static int postRow(Phone phone, String kind) throws Exception {
		for (int i = 0; i < postPages(phone); i++) {
			if (phone.classOf(HOME, post(i)).equals("unnamed." + kind)) {
				return i;
			}
		}
		return -1;
	}

	/** Whether the phone printed a line with the text (MicroEmulator notes each platformRequest's URL). */
	private static boolean printed(Phone phone, String text) throws Exception {
		for (String line : phone.output()) {
			if (line.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** How many times the text stands in the server's log. */
	private static int count(String text) throws Exception {
		String all = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// Quoting makes the text literal, and -1 keeps trailing empty parts, so a match at the end
		// still counts: "aXbX" split on "X" gives 3 parts, or 2 matches.
		return all.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** Calls the stand-in server as another user would (the phone is not involved). */
	private static String api(String params) throws Exception {
		// No port in the URL, so HTTP's port 80.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/restserver.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(params.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// "\\A" as the delimiter reads the whole body as one token. An empty body throws
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void theFeedShowsItsRowsAndPagesToItsEnd() throws Exception {
		try (Phone phone = login()) {
			// first page: fql.multiquery, 20 posts
			waitForPosts(phone, HOME, FEED, 20);
			assertEquals(1, count("POST fql.multiquery"));
			// the scroller fills the screen below the tabs, so its rows are seen
			assertEquals(640 - Integer.parseInt(phone.call(HOME, FEED + ".messageView.contents", "getY")),
					Integer.parseInt(phone.get(HOME, FEED + ".messageView.contents.height")));
			// a row: actor, text, like and comment counts; unfolded, also its time
			int first = row(phone, HOME, FEED, "Three comments here");
			assertEquals("Carla Verdi ", phone.get(HOME, page(FEED, first) + ".titleLabel.text"));
			assertEquals("Three comments here", phone.get(HOME, page(FEED, first) + ".bodyText.text"));
			assertEquals("1", phone.get(HOME, page(FEED, first) + ".likeCount.text"));
			// 3 though the row lists only the 2 latest comments (comment_list_limit 2): the count
			// is the full total.
			assertEquals("3", phone.get(HOME, page(FEED, first) + ".commentCount.text"));
			phone.tap(150, Integer.parseInt(phone.call(HOME, page(FEED, first), "getY")) + 10);
			assertEquals("true", phone.get(HOME, page(FEED, first) + ".active"));
			String time = phone.get(HOME, page(FEED, first) + ".dateLabel.text");
			// Written 10 minutes ago; 9 to 19 allows for rounding and for the time taken since the
			// data was loaded.
			assertTrue(time, time.matches("(9|1[0-9]) minutes ago"));
			// a photo post shows its picture and the photo icon, and the attachment's name
			int photo = row(phone, HOME, FEED, "Waves all day");
			assertEquals("unnamed.ImageSprite", phone.classOf(HOME, page(FEED, photo) + ".thumbnailView"));
			assertEquals("unnamed.ImageSprite", phone.classOf(HOME, page(FEED, photo) + ".typeIcon"));
			assertEquals("Seaside", phone.get(HOME, page(FEED, photo) + ".firstDetailField.text"));
			// "More..." ends the page; scrolled to it and tapped, it loads the older posts (stream.get)
			int more = pages(phone, HOME, FEED) - 2;
			assertEquals("unnamed.ListItem", phone.classOf(HOME, page(FEED, more)));
			phone.tap(180, scrollTo(phone, FEED, more) + 10);
			// 29 posts after the second page, 9 more than the first.
			waitForPosts(phone, HOME, FEED, 29);
			assertEquals(1, count("POST stream.get"));
			// the end: no "More..." row any more
			assertEquals("true", phone.get(HOME, FEED + ".reachedEnd"));
			for (int i = 0; i < pages(phone, HOME, FEED); i++) {
				assertFalse(phone.classOf(HOME, page(FEED, i)).equals("unnamed.ListItem"));
			}
			assertTrue(row(phone, HOME, FEED, "Spring is coming") > 0);
		}
	}

	@Test
	public void theOwnWallAndAFriendsWallShowTheirPosts() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// home tab 2: the own wall (stream.get with her own uid as source)
			phone.tap(93, 78);
			waitForPosts(phone, HOME, WALL, 3);
			for (int i = 0; i < 3; i++) {
				String id = phone.get(HOME, WALL + ".cachedItems." + i + ".id");
				// Wall post ids start with the wall owner's uid and "_".
				assertTrue(id, id.startsWith("100001_"));
			}
			assertTrue(row(phone, HOME, WALL, "Happy to have seen you yesterday!") > 0);
			// friends tab, Bruno, his wall
			phone.tap(233, 30);
			// Lets the friends list load before its row is tapped.
			Thread.sleep(2000);
			phone.tap(180, 175);
			assertEquals("100002", phone.waitFor("get " + TABS + " instance.currentItemId", "100002", 10000));
			phone.tap(93, 78);
			waitForPosts(phone, TABS, "instance.pager", 6);
			for (int i = 0; i < 6; i++) {
				String id = phone.get(TABS, "instance.pager.cachedItems." + i + ".id");
				assertTrue(id, id.startsWith("100002_"));
			}
			assertTrue(row(phone, TABS, "instance.pager", "Waves all day") > 0);
		}
	}

	@Test
	public void aStatusAndAWallPostShowAtTheNextLoad() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// "What's on your mind?": the row's button opens the text panel, "share" sends it
			phone.tap(310, 124);
			phone.tap(230, 200);
			phone.type("Writing tests today");
			phone.tap(310, 578);
			assertEquals("Writing tests today",
					phone.waitFor("get " + HOME + " " + FEED + ".cachedItems.0.message", "Writing tests today", 20000));
			assertTrue(row(phone, HOME, FEED, "Writing tests today") > 0);
			assertEquals(1, count("POST users.setStatus"));
			assertEquals("Writing tests today", phone.get("unnamed.AppState", "userStatus"));
			// Bruno's wall: the same button writes on it
			phone.tap(233, 30);
			Thread.sleep(2000);
			phone.tap(180, 175);
			phone.waitFor("get " + TABS + " instance.currentItemId", "100002", 10000);
			phone.tap(93, 78);
			waitForPosts(phone, TABS, "instance.pager", 6);
			phone.tap(310, 124);
			phone.tap(230, 200);
			phone.type("Hello Bruno");
			phone.tap(310, 578);
			// 7: the friend's 6 posts plus the new one.
			waitForPosts(phone, TABS, "instance.pager", 7);
			assertEquals(1, count("POST wall.post"));
			assertEquals("Hello Bruno", phone.get(TABS, "instance.pager.cachedItems.0.message"));
			// The post's author is the logged-in user, not the wall's owner.
			assertEquals("100001", phone.get(TABS, "instance.pager.cachedItems.0.userId"));
		}
	}

	@Test
	public void aPostShowsItsCommentsAndTakesANewOne() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			open(phone, FEED, row(phone, HOME, FEED, "Three comments here"));
			// the post, its buttons, and the 2 latest comments under "see all" (a "More..." row)
			assertEquals("ActionMenuItem ButtonRow SeparatorItem2 TabAction CommentItem:Second CommentItem:Third"
					+ " SeparatorItem", postRows(phone));
			// post(3) is the TabAction row.
			phone.tap(180, Integer.parseInt(phone.call(HOME, post(3), "getY")) + 10);
			// 7 rows once all 3 comments are in, with the TabAction row gone.
			phone.waitFor("call " + HOME + " " + FEED + ".commentsStream.container getPageCount", "7", 20000);
			assertEquals("ActionMenuItem ButtonRow SeparatorItem2 CommentItem:First! CommentItem:Second"
					+ " CommentItem:Third SeparatorItem", postRows(phone));
			assertEquals(1, count("POST stream.getComments"));
			// the comment button opens the text panel; an empty comment is not sent
			phone.tap(244, 198);
			phone.tap(310, 578);
			// Lets a send show up in the log if one happened.
			Thread.sleep(1000);
			assertEquals(0, count("POST stream.addComment"));
			phone.tap(230, 200);
			phone.type("Fourth");
			phone.tap(310, 578);
			// 8 rows: the new comment is added.
			phone.waitFor("call " + HOME + " " + FEED + ".commentsStream.container getPageCount", "8", 20000);
			assertEquals(1, count("POST stream.addComment"));
			assertEquals("ActionMenuItem ButtonRow SeparatorItem2 CommentItem:First! CommentItem:Second"
					+ " CommentItem:Third CommentItem:Fourth SeparatorItem", postRows(phone));
			// The header's count goes from 3 to 4.
			assertEquals("4", phone.get(HOME, post(0) + ".commentCount.text"));
		}
	}

	@Test
	public void aLikeCountsAndNamesYou() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// a post she already likes: the like button is off
			open(phone, FEED, row(phone, HOME, FEED, "is at the seaside"));
			// selected true means the like button is off: this post is already liked.
			assertEquals("true", phone.get(HOME, post(1) + ".likeButton.selected"));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " " + FEED + ".activeController", "unnamed.ContentScreen", 10000);
			// Bruno likes this one, she does not: like it
			open(phone, FEED, row(phone, HOME, FEED, "Three comments here"));
			assertEquals("false", phone.get(HOME, post(1) + ".likeButton.selected"));
			assertEquals("1", phone.get(HOME, post(0) + ".likeCount.text"));
			phone.tap(114, 198);
			// 8 rows: the likes caption is added above the comments.
			phone.waitFor("call " + HOME + " " + FEED + ".commentsStream.container getPageCount", "8", 20000);
			assertEquals(1, count("POST stream.addLike"));
			// the likes line, above the comments, names her "You"
			assertEquals("ActionMenuItem ButtonRow SeparatorItem2 TabAction CaptionItem CommentItem:Second"
					+ " CommentItem:Third SeparatorItem", postRows(phone));
			assertEquals("Bruno Bianchi and You Like this item", phone.get(HOME, post(postRow(phone, "CaptionItem")) + ".text"));
			assertEquals("2", phone.get(HOME, post(0) + ".likeCount.text"));
			// the like is done: the button is off now, the post counts her as a liker
			assertEquals("true", phone.get(HOME, post(1) + ".likeButton.selected"));
			assertEquals("true", phone.get(HOME, FEED + ".commentsStream.post.likes.userLikes"));
			assertEquals("false", phone.get(HOME, FEED + ".commentsStream.post.likes.canLike"));
		}
	}

	@Test
	public void postsWithMissingFieldsShowWhatTheyHave() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// without a message the rest of a post is not read, and it is not shown
			assertEquals(-1, row(phone, HOME, FEED, "No message field"));
			int noComments = row(phone, HOME, FEED, "No comments field");
			int noLikes = row(phone, HOME, FEED, "No likes field");
			// The count labels are never made: "null".
			assertEquals("null", phone.get(HOME, page(FEED, noComments) + ".commentCount"));
			assertEquals("null", phone.get(HOME, page(FEED, noLikes) + ".likeCount"));
			// without comments the post opens empty (the code shows nothing of a post without them)
			open(phone, FEED, noComments);
			assertEquals("unnamed.PostScreen", phone.classOf(HOME, FEED + ".activeController"));
			// No rows at all for the post without comments.
			assertEquals(0, postPages(phone));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " " + FEED + ".activeController", "unnamed.ContentScreen", 10000);
			// without likes it opens with the like button off
			open(phone, FEED, noLikes);
			// No TabAction and no comment rows.
			assertEquals("ActionMenuItem ButtonRow SeparatorItem", postRows(phone));
			assertEquals("true", phone.get(HOME, post(1) + ".likeButton.selected"));
		}
	}

	@Test
	public void attachmentsOpenTheAlbumOrTheDevice() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// a link: the device is asked to open its address (MicroEmulator notes the address)
			open(phone, FEED, row(phone, HOME, FEED, "A recipe worth trying"));
			tapAttachment(phone);
			// The expected URL is the server's address with its path replaced by the link's path
			// from the data.
			assertTrue(printed(phone, "handle the following URL: " + Phone.literal("/restserver.php").replace("/restserver.php", "/links/pasta-alla-norma")));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " " + FEED + ".activeController", "unnamed.ContentScreen", 10000);
			// a video: the same, with the video's address
			open(phone, FEED, row(phone, HOME, FEED, "Look at this cat"));
			tapAttachment(phone);
			assertTrue(printed(phone, "handle the following URL: " + Phone.literal("/restserver.php").replace("/restserver.php", "/videos/cat-and-cucumber")));
			phone.key(Phone.SOFT_RIGHT);
			phone.waitFor("class " + HOME + " " + FEED + ".activeController", "unnamed.ContentScreen", 10000);
			// a photo of Bruno's: his albums in the friends tab
			open(phone, FEED, row(phone, HOME, FEED, "Waves all day"));
			tapAttachment(phone);
			// The photo's owner becomes the current item in the friends tab.
			assertEquals("100002", phone.waitFor("get " + TABS + " instance.currentItemId", "100002", 20000));
			assertEquals("unnamed.TabBar", phone.classOf("unnamed.MainTabScreen", "instance.controller"));
			assertEquals("unnamed.MainScreen", phone.classOf(TABS, "instance.controller"));
		}
	}

	@Test
	public void theFeedUpdatesByItselfWithAnInterval() throws Exception {
		try (Phone phone = login()) {
			waitForPosts(phone, HOME, FEED, 20);
			// the settings' News Feed interval, 5 minutes (what the settings' OK does)
			phone.call(MIDLET, "midlet", "startIdleTimer", 5L);
			// 5 minutes is 300000 ms.
			assertEquals("300000", phone.get(MIDLET, "midlet.idleTimer.intervalMillis"));
			// meanwhile Bruno writes a status
			String login = api("method=auth.login&email=bruno%40example.test&password=bruno123");
			// Takes the session_key value out of the JSON login reply.
			String key = login.replaceAll(".*\"session_key\":\"([^\"]+)\".*", "$1");
			api("method=users.setStatus&session_key=" + key + "&status=" + URLEncoder.encode("is back home", "UTF-8"));
			// the timer, made to find the interval over at once, fetches the feed by itself
			phone.call(MIDLET, "midlet.idleTimer", "startAutomaticUpdate", 1L, 0L);
			// The new posts are held in deferredItems while they wait to be shown.
			assertEquals("[Lunnamed.Item;", phone.waitFor("class " + HOME + " " + FEED + ".deferredItems",
					"[Lunnamed.Item;", 20000));
			// The update is the second fql.multiquery, after the one at login.
			assertEquals(2, count("POST fql.multiquery"));
			// shown again, the feed takes the new posts in
			phone.tap(93, 78);
			// Leaving the feed and coming back makes it take the held posts in.
			phone.tap(35, 78);
			assertEquals("is back home",
					phone.waitFor("get " + HOME + " " + FEED + ".cachedItems.0.message", "is back home", 10000));
			// The held posts are cleared once they are taken in.
			assertEquals("null", phone.get(HOME, FEED + ".deferredItems"));
			assertTrue(row(phone, HOME, FEED, "is back home") > 0);
		}
	}
}
