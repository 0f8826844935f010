package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Albums, album photos and tags, the photo viewer, photo comments and the upload of the phone's
 * photos, against the stand-in API server (a fresh one per test: comments and uploads change it).
 * Anna (100001) has the albums Summer trip (4 photos), Cooking (2) and Profile Pictures; her
 * friend Dario (100004) has Lake weekend; Fabio (100006) has none.
 */
public class PhotosTest {

	static final String HOME = "unnamed.MainTabScreen2";
	/** The home tab's photos section (MainScreen type 0). */
	static final String OWN = "instance.messagesItem";
	static final String APP = "unnamed.AppContext";
	/** The screen shown: the photo viewer once a photo is open. */
	static final String VIEWER = "instance.currentScreen";
	static final String CAMERA_C = ".microemulator/filesystem/C:/Data/Images/Camera/";
	static final String CAMERA_E = ".microemulator/filesystem/E:/Images/Camera/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	Process server;

	@Before
	public void startServer() throws Exception {
		server = Phone.startServer(new File("stubs/server/data.json"), new File("target/photos-server.log"));
	}

	@After
	public void stopServer() throws Exception {
		// The test waits until the server has ended before the next test starts its own.
		server.destroy();
		server.waitFor();
	}

	private static Phone start(File home, String email, String password, String... options) throws Exception {
		Phone phone = Phone.start(home, options);
		phone.answerStartup();
		assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
		phone.login(email, password);
		assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		return phone;
	}

	/** Waits until the path leads to a value (not null, no error); returns it, or "null". */
	private static String waitSet(Phone phone, String className, String path) throws Exception {
		// Errors count as "null", since a field or index along the path may not exist yet. After
		// 20 s the last "null" is returned, and callers assert on it.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			String value;
			try {
				value = phone.get(className, path);
			} catch (IllegalStateException e) {
				value = "null";
			}
			if (!value.equals("null") || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(250);
		}
	}

	private static void assertWaited(String expected, Phone phone, String className, String path) throws Exception {
		// The path is the assertion's message, so a failure names what was awaited.
		assertEquals(path, expected, phone.waitFor("get " + className + " " + path, expected, 20000));
	}

	/** Shows the home tab's photos section and waits for its album list (user row, albums, separator). */
	private static void openOwnAlbums(Phone phone, int pages) throws Exception {
		// a tap while the first page still loads (the busy indicator is up) is not taken: tap again
		for (int i = 0; i < 20 && !phone.classOf(HOME, "instance.controller").equals("unnamed.MainScreen"); i++) {
			phone.tap(151, 78);
			Thread.sleep(700);
		}
		// For Anna, 5 rows: the user row, her 3 albums and the separator.
		assertWaited("" + pages, phone, HOME, OWN + ".photoView.view.pageState.items.size");
	}

	/** Opens the album in that row of the own list and waits for its photos (the last one given). */
	private static void openOwnAlbum(Phone phone, int row, int lastPhoto) throws Exception {
		for (int i = 0; i < 20 && !phone.classOf(HOME, OWN + ".activeController").equals("unnamed.MessageThreadScreen"); i++) {
			// Rows are 52 pixels apart: row 1 is at y 169, row 2 at 221.
			phone.tap(180, 169 + 52 * (row - 1));
			Thread.sleep(700);
		}
		assertEquals("unnamed.MessageThreadScreen", phone.classOf(HOME, OWN + ".activeController"));
		// lastPhoto is an index from 0: 3 is the fourth photo of Summer trip.
		assertNotEquals("null", waitSet(phone, HOME, OWN + ".albums." + lastPhoto + ".photoId"));
	}

	/** Opens the album's first photo in the viewer and waits until its comments are loaded. */
	private static void openFirstPhoto(Phone phone) throws Exception {
		phone.tap(50, 190);
		assertEquals("NewsAlbum", phone.waitForScreen("NewsAlbum", 10000));
		assertNotEquals("null", waitSet(phone, APP, VIEWER + ".pageContent"));
	}

	private static String album(Phone phone, String className, String list, int page) throws Exception {
		// Row 0 is the user row, so page 1 is the first album. Its title is read from the field
		// imageUrl.
		return phone.get(className, list + ".photoView.view.pageState.items.elements." + page + ".album.imageUrl");
	}

	@Test
	public void ownAndFriendAlbumsAreListed() throws Exception {
		try (Phone phone = start(folder.getRoot(), "anna@example.test", "anna123")) {
			openOwnAlbums(phone, 5);
			assertEquals("Summer trip", album(phone, HOME, OWN, 1));
			assertEquals("Cooking", album(phone, HOME, OWN, 2));
			assertEquals("Profile Pictures", album(phone, HOME, OWN, 3));
			// a friend's: the friends tab, Dario (third in the list), then his photos tab
			phone.tap(233, 30);
			// The list must have reached element 3 before a tap on Dario's row is taken.
			assertNotEquals("null", waitSet(phone, "unnamed.TabBar", "instance.header.controller.toolbar.pageState.items.elements.3"));
			phone.tap(120, 257);
			assertWaited("100004", phone, "unnamed.TabBar", "instance.currentItemId");
			phone.tap(209, 78);
			assertWaited("3", phone, "unnamed.TabBar", "instance.footer.photoView.view.pageState.items.size");
			assertEquals("Lake weekend", album(phone, "unnamed.TabBar", "instance.footer", 1));
		}
	}

	@Test
	public void anAlbumShowsItsPhotosAndTheirTags() throws Exception {
		try (Phone phone = start(folder.getRoot(), "anna@example.test", "anna123")) {
			openOwnAlbums(phone, 5);
			openOwnAlbum(phone, 1, 3);
			// title bar, a row of 3 and a row of 1, separator
			assertEquals("Album: Summer trip", phone.get(HOME, OWN + ".messageThreadScreen.scene.pageState.items.elements.0.title.text"));
			assertEquals("4", phone.get(HOME, OWN + ".messageThreadScreen.scene.pageState.items.size"));
			assertEquals("The old harbour", phone.get(HOME, OWN + ".albums.0.caption"));
			// photos.getTags: one tag on the first photo, two on the fourth, none on the second
			assertEquals("1", phone.get(HOME, OWN + ".albums.0.tags.size"));
			assertEquals("Bruno Bianchi", phone.get(HOME, OWN + ".albums.0.tags.elements.0.messageText"));
			assertEquals("0", phone.get(HOME, OWN + ".albums.1.tags.size"));
			assertEquals("2", phone.get(HOME, OWN + ".albums.3.tags.size"));
		}
	}

	@Test
	public void theViewerStepsThroughTheAlbumWithTheNextPhotoPreloaded() throws Exception {
		try (Phone phone = start(folder.getRoot(), "anna@example.test", "anna123")) {
			openOwnAlbums(phone, 5);
			openOwnAlbum(phone, 1, 3);
			openFirstPhoto(phone);
			// the badge: position and comment count; the panel: caption, album and tags
			assertWaited("1/4", phone, APP, VIEWER + ".pageLabel.title.text");
			assertWaited("(1)", phone, APP, VIEWER + ".pageLabel.count.text");
			assertEquals("The old harbour", phone.get(APP, VIEWER + ".panel.labelLeft.text"));
			assertEquals("Album: Summer trip", phone.get(APP, VIEWER + ".panel.labelCenter.text"));
			assertEquals("In this photo: Bruno Bianchi", phone.get(APP, VIEWER + ".panel.labelRight.text"));
			assertEquals("Nice one", phone.get(APP, VIEWER + ".pages.0.comments.0.body"));
			assertEquals("comment", phone.get(APP, VIEWER + ".menu.title"));
			// the next photo's comments were fetched ahead
			assertNotEquals("null", waitSet(phone, APP, VIEWER + ".pages.1.comments"));
			phone.key(Phone.RIGHT);
			assertWaited("2/4", phone, APP, VIEWER + ".pageLabel.title.text");
			phone.key(Phone.DOWN);
			assertWaited("3/4", phone, APP, VIEWER + ".pageLabel.title.text");
			assertWaited("(2)", phone, APP, VIEWER + ".pageLabel.count.text");
			// from the third the fourth (the last) is preloaded too
			assertNotEquals("null", waitSet(phone, APP, VIEWER + ".pages.3.comments"));
			phone.key(Phone.LEFT);
			assertWaited("2/4", phone, APP, VIEWER + ".pageLabel.title.text");
			phone.key(Phone.UP);
			phone.key(Phone.UP);
			assertWaited("4/4", phone, APP, VIEWER + ".pageLabel.title.text");
			assertEquals("In this photo: Anna Rossi and Carla Verdi", phone.get(APP, VIEWER + ".panel.labelRight.text"));
			// back to the album
			phone.key(Phone.SOFT_RIGHT);
			assertEquals("MAIN", phone.waitForScreen("MAIN", 10000));
			assertEquals("unnamed.MessageThreadScreen", phone.classOf(HOME, OWN + ".activeController"));
		}
	}

	@Test
	public void aCommentOnAPhotoShowsAfterTheReload() throws Exception {
		try (Phone phone = start(folder.getRoot(), "anna@example.test", "anna123")) {
			openOwnAlbums(phone, 5);
			openOwnAlbum(phone, 1, 3);
			openFirstPhoto(phone);
			assertWaited("comment", phone, APP, VIEWER + ".menu.title");
			// With the menu titled "comment", the left soft key opens the comments screen.
			phone.key(Phone.SOFT_LEFT);
			assertEquals("unnamed.ContestScreen", phone.waitFor("class " + HOME + " " + OWN + ".activeController",
					"unnamed.ContestScreen", 10000));
			String comments = OWN + ".contestScreen.contestData.comments";
			assertEquals("Nice one", phone.get(HOME, comments + ".0.body"));
			// the comment button under the photo opens the box; write, then send with its button
			phone.tap(180, 270);
			phone.tap(230, 200);
			phone.type("Lovely harbour");
			phone.tap(310, 578);
			assertEquals("Lovely harbour", waitSet(phone, HOME, comments + ".1.body"));
			// The new comment's sender is Anna, 100001.
			assertEquals("100001", phone.get(HOME, comments + ".1.senderId"));
			// back: the viewer again, its badge counting the new comment
			phone.key(Phone.SOFT_RIGHT);
			assertEquals("NewsAlbum", phone.waitForScreen("NewsAlbum", 10000));
			assertWaited("(2)", phone, APP, VIEWER + ".pageLabel.count.text");
		}
	}

	@Test
	public void photosFromTheCameraFoldersUploadOverTheSocketToTheChosenAlbum() throws Exception {
		File home = folder.getRoot();
		File c = new File(home, CAMERA_C);
		c.mkdirs();
		// A file that is not a photo still leaves the folders with no photos to upload.
		write(new File(c, "notes.txt"), "not a photo");
		// With no fallback, only the socket upload is tried.
		try (Phone phone = start(home, "anna@example.test", "anna123", Phone.literal("-upload-method") + ": socket",
				Phone.literal("-fallback-upload-method") + ": none")) {
			openOwnAlbums(phone, 5);
			// no photo in either folder
			phone.tap(310, 123);
			assertEquals("unnamed.AlertDialog", phone.waitForScreen("unnamed.AlertDialog", 10000));
			assertEquals("You have no photos to upload", phone.get("unnamed.AlertDialog", "instance.message"));
			phone.key(Phone.FIRE);
			assertEquals("MAIN", phone.waitForScreen("MAIN", 10000));
			// *.jpg / *.jpeg in any case, in subfolders too, from C: and then E:
			jpeg(new File(c, "red.jpg"), Color.RED);
			jpeg(new File(c, "Old/blue.JPEG"), Color.BLUE);
			jpeg(new File(c, "picture.png"), Color.BLUE); // a JPEG, but by its name not one
			jpeg(new File(home, CAMERA_E + "green.jpeg"), Color.GREEN);
			phone.tap(310, 123);
			assertEquals("unnamed.GameScreen", phone.waitFor("class " + HOME + " " + OWN + ".activeController",
					"unnamed.GameScreen", 10000));
			String grid = OWN + ".gameScreen.scene.pageState.items";
			// The found paths are read from element 1's photoInfos.
			assertEquals("3", phone.get(HOME, grid + ".size"));
			List<String> found = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				found.add(phone.get(HOME, grid + ".elements.1.photoInfos." + i + ".path"));
			}
			// E: is read after C:, so its photo comes last. The order within C: is not fixed,
			// hence the sorted comparison.
			assertEquals("file:///E:/Images/Camera/green.jpeg", found.get(2));
			assertEquals(Arrays.asList("file:///C:/Data/Images/Camera/Old/blue.JPEG", "file:///C:/Data/Images/Camera/red.jpg"),
					Arrays.asList(found.subList(0, 2).stream().sorted().toArray()));
			// the red one; the albums to choose from leave out Profile Pictures
			phone.tap(new int[] { 44, 180, 316 }[found.indexOf("file:///C:/Data/Images/Camera/red.jpg")], 189);
			assertEquals("unnamed.ContextualScreen", phone.waitFor("class " + HOME + " " + OWN + ".activeController",
					"unnamed.ContextualScreen", 10000));
			String albums = OWN + ".contextualScreen.scroller.pageState.items";
			// 4 rows, with Profile Pictures left out.
			assertEquals("4", phone.get(HOME, albums + ".size"));
			assertEquals("Summer trip", phone.get(HOME, albums + ".elements.1.label.text"));
			assertEquals("Cooking", phone.get(HOME, albums + ".elements.2.owner.imageUrl"));
			// Summer trip is the choice before any tap.
			assertEquals("Summer trip", phone.get("unnamed.RadioOption", "chosen.owner.imageUrl"));
			// The album's id, needed for photos.get on the server.
			String cooking = phone.get(HOME, albums + ".elements.2.owner.name");
			phone.tap(180, 208);
			assertEquals("Cooking", phone.get("unnamed.RadioOption", "chosen.owner.imageUrl"));
			phone.key(Phone.SOFT_LEFT);
			// on the server: a third photo in Cooking, the file's own picture
			String session = phone.get("unnamed.AppState", "instance.sessionKey");
			// 3 photos: Cooking's 2 and the upload, which comes last.
			List<String> pids = waitForPhotos(session, cooking, 3);
			assertEquals(Color.RED, colourOf(pids.get(2)));
			// in the app after its reload
			assertEquals("unnamed.UploadPhotoButton", phone.waitFor("class " + HOME + " " + OWN + ".activeController",
					"unnamed.UploadPhotoButton", 10000));
			assertWaited("5", phone, HOME, OWN + ".photoView.view.pageState.items.size");
			// albums come newest first: Cooking has just changed
			assertEquals("Cooking", album(phone, HOME, OWN, 1));
			openOwnAlbum(phone, 1, 2);
			// albums.2 is the third photo: the one just uploaded.
			assertEquals(pids.get(2), phone.get(HOME, OWN + ".albums.2.photoId"));
		}
	}

	@Test
	public void withoutAnAlbumTheHttpUploadCreatesOne() throws Exception {
		File home = folder.getRoot();
		jpeg(new File(home, CAMERA_C + "blue.jpg"), Color.BLUE);
		try (Phone phone = start(home, "fabio@example.test", "fabio123", Phone.literal("-upload-method") + ": httpconn",
				Phone.literal("-fallback-upload-method") + ": none")) {
			// For Fabio, 2 rows: the user row and the "No album" text.
			openOwnAlbums(phone, 2);
			assertEquals("No album to display.", phone.get(HOME, OWN + ".photoView.view.pageState.items.elements.1.text"));
			phone.tap(310, 123);
			assertEquals("unnamed.GameScreen", phone.waitFor("class " + HOME + " " + OWN + ".activeController",
					"unnamed.GameScreen", 10000));
			phone.tap(44, 189);
			assertEquals("unnamed.AlertDialog", phone.waitForScreen("unnamed.AlertDialog", 10000));
			assertEquals("Press \"OK\" to create a new album and upload photos.",
					phone.get("unnamed.AlertDialog", "instance.message"));
			phone.tap(129, 408);
			// 3 rows now: the user row, the new album and the separator.
			assertWaited("3", phone, HOME, OWN + ".photoView.view.pageState.items.size");
			assertEquals("Phone uploads", album(phone, HOME, OWN, 1));
			String aid = phone.get(HOME, OWN + ".photoView.view.pageState.items.elements.1.album.name");
			List<String> pids = waitForPhotos(phone.get("unnamed.AppState", "instance.sessionKey"), aid, 1);
			assertEquals(Color.BLUE, colourOf(pids.get(0)));
		}
	}

	// {{-------------- Photos on the phone and on the server --------------------------

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** A small JPEG of one colour (whatever the file's name says). */
	private static void jpeg(File file, Color colour) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		assertTrue(ImageIO.write(image, "jpg", file));
	}

	/** The stand-in server's answer to one API call, with the phone's session. */
	private static String api(String session, String... params) throws Exception {
		// params come in name and value pairs, so an odd count throws. Only values are
		// URL-encoded.
		StringBuilder form = new StringBuilder("session_key=" + URLEncoder.encode(session, "UTF-8"));
		for (int i = 0; i < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/restserver.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			return b.toString("UTF-8");
		}
	}

	/** Waits until the album holds that many photos; their pids, in the album's order. */
	private static List<String> waitForPhotos(String session, String aid, int count) throws Exception {
		List<String> pids = new ArrayList<>();
		// Polls every 250 ms for up to 20 s. The list is cleared each round, so only the last
		// answer counts.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(250)) {
			pids.clear();
			// The pids are pulled from the JSON text by pattern, in the order they appear.
			Matcher m = Pattern.compile("\"pid\":\"([0-9]+)\"").matcher(api(session, "method", "photos.get", "aid", aid));
			while (m.find()) {
				pids.add(m.group(1));
			}
			// Polling stops at count or more, but the assertion below requires exactly count.
			if (pids.size() >= count) {
				break;
			}
		}
		assertEquals(count, pids.size());
		return pids;
	}

	/** The colour of the middle of the photo's picture that the server shows (an upload: the file itself). */
	private static Color colourOf(String pid) throws Exception {
		BufferedImage image = ImageIO.read(new URL("http://127.0.0.1/img/p/" + pid + "_b.png"));
		// The middle pixel: for a 64 by 48 picture, (32, 24).
		int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
		int[] c = { rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255 };
		// JPEG's colours are near, not exact
		for (int i = 0; i < 3; i++) {
			// Each channel is snapped: above 200 to 255, below 60 to 0, so (250, 8, 3) becomes
			// red. A channel in between stays as it is, and the colour fails to match.
			c[i] = c[i] > 200 ? 255 : c[i] < 60 ? 0 : c[i];
		}
		return new Color(c[0], c[1], c[2]);
	}
}
