package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings (stored with ok, left with cancel, held after a restart), the language, exit and log out. */
public class SettingsTest {

	static final String APP = "unnamed.AppContext";
	static final String MIDLET = Phone.MIDLET;
	static final String SETTINGS = "unnamed.MainScreen2";
	/** The phone's locale is German (MicroEmulator gives microedition.locale as the JVM's language: "de"). */
	static final String[] GERMAN = { "-Duser.language=de", "-Duser.country=DE" };

	/** The options menu's rows on the News Feed, bottom up, and the rows of the settings screen. */
	static final int EXIT = 607, SETTINGS_ROW = 579, LOG_OUT = 551;
	static final int AVATARS = 46, REMEMBER = 84, LANGUAGE = 123, INTERVAL = 163, LICENCES = 326;
	/** Rows of the sub-lists: the intervals 0, 5, 15, 30...; Automatic, English (UK), Italiano... */
	static final int[] INTERVALS = { 46, 84, 122, 160 };
	static final int AUTOMATIC = 94, FRENCH = 284;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	/**
	 * One server is shared by all tests of the class.
	 */
	static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Phone.startServer(new File("stubs/server/data.json"), new File("target/settings-server.log"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	static String record(Phone phone, int id) throws Exception {
		// The phone side parses the id for readString's parameter; an absent record answers
		// "null".
		return phone.call(MIDLET, "settings", "readString", id);
	}

	static void loginToMain(Phone phone) throws Exception {
		phone.answerStartup();
		assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
		phone.login("anna@example.test", "anna123");
		assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		Thread.sleep(1500);
	}

	/** Options menu, then its row. */
	static void menu(Phone phone, int row) throws Exception {
		phone.key(Phone.SOFT_LEFT);
		phone.tap(40, row);
		Thread.sleep(700);
	}

	static void openSettings(Phone phone) throws Exception {
		menu(phone, SETTINGS_ROW);
		assertEquals("Settings", phone.waitForScreen("Settings", 10000));
	}

	/** Taps a check box or radio button of the settings' lists. */
	static void check(Phone phone, int y) throws Exception {
		// x 343 is the column of the check boxes and radio buttons.
		phone.tap(343, y);
	}

	@Test
	public void settingsAreStoredWithOkKeptWithCancelAndChooseTheLanguage() throws Exception {
		File home = folder.getRoot();
		// With no language stored, "Automatic" follows these JVM options: de_DE.
		try (Phone phone = Phone.start(home, GERMAN)) {
			loginToMain(phone);
			// no language chosen: "Automatic", the phone's locale
			assertEquals("de_DE", phone.get("unnamed.ResourceBundleBase", "instance.locale"));
			assertEquals("true", phone.get(MIDLET, "enabled"));
			openSettings(phone);
			check(phone, AVATARS);
			phone.tap(100, INTERVAL);
			check(phone, INTERVALS[2]);
			phone.key(Phone.SOFT_RIGHT); // back
			phone.tap(100, LANGUAGE);
			check(phone, FRENCH);
			phone.key(Phone.SOFT_RIGHT); // back
			phone.tap(100, LICENCES);
			// the licence text, a row a paragraph, between its header and the spacer
			assertTrue(Integer.parseInt(phone.get(SETTINGS, "instance.panel.pageState.items.size")) > 10);
			assertEquals("unnamed.LabelItem", phone.classOf(SETTINGS, "instance.panel.pageState.items.elements.1"));
			phone.key(Phone.SOFT_RIGHT); // back
			phone.key(Phone.SOFT_LEFT); // ok
			assertEquals("MAIN", phone.waitForScreen("MAIN", 10000));
			// The values are in the records as soon as ok has brought back MAIN.
			assertEquals("false", record(phone, 7));
			assertEquals("15", record(phone, 9));
			assertEquals("fr_FR", record(phone, 6));
			assertEquals("15", phone.get("unnamed.LayoutConfig", "layoutMode"));
			assertEquals("unnamed.TaskManager", phone.classOf(MIDLET, "midlet.idleTimer"));
			// changed again, then cancel: nothing is stored, and the screen shows the stored values
			openSettings(phone);
			check(phone, AVATARS);
			phone.tap(100, INTERVAL);
			check(phone, INTERVALS[3]);
			phone.key(Phone.SOFT_RIGHT); // back
			// The screen shows the edit until cancel; the records keep 15.
			assertEquals("30", phone.get(SETTINGS, "instance.interval"));
			phone.key(Phone.SOFT_RIGHT); // cancel
			assertEquals("MAIN", phone.waitForScreen("MAIN", 10000));
			assertEquals("false", record(phone, 7));
			assertEquals("15", record(phone, 9));
			openSettings(phone);
			assertEquals("false", phone.get(SETTINGS, "instance.soundOn"));
			assertEquals("15", phone.get(SETTINGS, "instance.interval"));
			phone.key(Phone.SOFT_RIGHT);
		}
		// after the restart: the chosen language (not the phone's), no avatars, the 15-minute update
		try (Phone phone = Phone.start(home, GERMAN)) {
			phone.answerStartup();
			// MAIN with no login, since the remembered login was stored.
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			assertEquals("fr_FR", phone.get("unnamed.ResourceBundleBase", "instance.locale"));
			assertEquals("Annuler", phone.get("unnamed.AlertDialog", "cancelLabel"));
			assertEquals("false", phone.get(MIDLET, "enabled"));
			assertEquals("15", phone.get("unnamed.LayoutConfig", "layoutMode"));
			assertEquals("unnamed.TaskManager", phone.classOf(MIDLET, "midlet.idleTimer"));
			Thread.sleep(1500);
			// back to "Automatic", and remember me off: the stored login is cleared
			openSettings(phone);
			phone.tap(100, LANGUAGE);
			check(phone, AUTOMATIC);
			phone.key(Phone.SOFT_RIGHT); // back
			check(phone, REMEMBER);
			phone.key(Phone.SOFT_LEFT); // ok
			assertEquals("MAIN", phone.waitForScreen("MAIN", 10000));
			// "Automatic" leaves record 6 empty; turning remember off clears records 1 to 4.
			assertEquals("null", record(phone, 6));
			for (int id = 1; id <= 4; id++) {
				assertEquals("null", record(phone, id));
			}
		}
		try (Phone phone = Phone.start(home, GERMAN)) {
			phone.answerStartup();
			// The login is gone, and the locale is the JVM's again.
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 30000));
			assertEquals("de_DE", phone.get("unnamed.ResourceBundleBase", "instance.locale"));
			assertEquals("Abbrechen", phone.get("unnamed.AlertDialog", "cancelLabel"));
		}
	}

	/** The MIDlet has ended: the emulator holds no MIDlet any more. */
	static boolean ends(Phone phone, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				// The phone answers with an error once no MIDlet is held; that error is the sign
				// the MIDlet has ended. Checks are 500 ms apart.
				phone.screen();
			} catch (IllegalStateException e) {
				return true;
			}
			Thread.sleep(500);
		}
		return false;
	}

	@Test
	public void exitAsksThenEndsAndLogOutAlsoForgetsTheLogin() throws Exception {
		File home = folder.getRoot();
		String dialog = "unnamed.AlertDialog";
		try (Phone phone = Phone.start(home)) {
			loginToMain(phone);
			menu(phone, EXIT);
			assertEquals(dialog, phone.waitForScreen(dialog, 10000));
			assertEquals("Press \"OK\" to exit.", phone.get(dialog, "instance.message"));
			phone.tap(130, 408); // OK
			// the end waits 7 s behind the loading indicator
			assertEquals("true", phone.call(APP, "instance.gameState", "isRunning"));
			assertEquals("MAIN", phone.screen());
			// 15 s leaves room beyond the 7 s wait.
			assertTrue(ends(phone, 15000));
		}
		// exit keeps the login; log out clears it
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			Thread.sleep(1500);
			menu(phone, LOG_OUT);
			assertEquals(dialog, phone.waitForScreen(dialog, 10000));
			assertEquals("Press \"OK\" to complete operation.", phone.get(dialog, "instance.message"));
			phone.tap(130, 408); // OK
			// Log out clears records 1 to 4 before the MIDlet ends.
			for (int id = 1; id <= 4; id++) {
				assertEquals("null", record(phone, id));
			}
			assertTrue(ends(phone, 15000));
		}
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 30000));
		}
	}
}
