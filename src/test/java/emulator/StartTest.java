package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's start, as MicroEmulator runs it: splash, STARTUP (network check, data charges, the
 * update check), LOGIN.
 */
public class StartTest {

	static final String APP = "unnamed.AppContext";
	static final String MIDLET = Phone.MIDLET;

	/**
	 * A fresh folder under target for each test, so no stored records (such as record 8) carry
	 * over from one test into the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	/** Waits for the data-charge question on the STARTUP screen. */
	static void waitForQuestion(Phone phone) throws Exception {
		assertEquals("STARTUP", phone.waitForScreen("STARTUP", 30000));
		// The question counts as shown once STARTUP's active controller is an AlertScreen.
		assertEquals("unnamed.AlertScreen",
				phone.waitFor("class " + APP + " instance.currentScreen.activeController", "unnamed.AlertScreen", 20000));
	}

	@Test
	public void startsToTheLoginScreen() throws Exception {
		try (Phone phone = Phone.start(folder.getRoot())) {
			waitForQuestion(phone);
			assertEquals("unnamed.ScreenHost", phone.classOf(APP, "instance.screensByName.STARTUP"));
			assertEquals("unnamed.MainScreen3", phone.classOf(APP, "instance.screensByName.LOGIN"));
			// "Yes, only this time" is checked; OK is the left soft key
			phone.key(Phone.SOFT_LEFT);
			// no stored session: the login screen (email, password, remember me)
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			assertEquals("unnamed.SignupScreen", phone.classOf(APP, "instance.currentScreen.activeController"));
			// Choosing "only this time" leaves record 8 unset, so it reads back as "null".
			assertEquals("null", phone.call(MIDLET, "settings", "readString", 8));
		}
	}

	@Test
	public void aStoredDontAskAgainSkipsTheQuestion() throws Exception {
		File home = folder.getRoot();
		try (Phone phone = Phone.start(home)) {
			waitForQuestion(phone);
			// DOWN moves to the second choice, FIRE selects it and the left soft key confirms;
			// afterwards record 8 holds "true".
			phone.key(Phone.DOWN);
			phone.key(Phone.FIRE);
			phone.key(Phone.SOFT_LEFT);
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			assertEquals("true", phone.call(MIDLET, "settings", "readString", 8));
		}
		// The same home keeps record 8, so this start must reach LOGIN without ever building
		// STARTUP's alert screen.
		try (Phone phone = Phone.start(home)) {
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 40000));
			assertEquals("null", phone.get(APP, "instance.screensByName.STARTUP.alertScreen"));
		}
	}

	@Test
	public void noNetworkAsksWhetherToGoOn() throws Exception {
		try (Phone phone = Phone.start(folder.getRoot(), "-Dcom.nokia.mid.networkavailability=unavailable")) {
			assertEquals("unnamed.AlertDialog", phone.waitFor("class " + APP + " instance.currentScreen",
					"unnamed.AlertDialog", 30000));
			assertTrue(phone.get("unnamed.AlertDialog", "instance.message").startsWith("No network"));
			// its first button goes on to the data-charge question
			phone.key(Phone.FIRE);
			waitForQuestion(phone);
		}
	}

	/**
	 * The update check against the stand-in updater: an older MIDlet gets the updater's message and,
	 * once it is answered, the start goes on to LOGIN at once; an up-to-date one goes there without it.
	 */
	@Test
	public void theUpdateCheckShowsTheUpdatersMessageOnlyForANewerVersion() throws Exception {
		String updater = "Updater-URL: http://127.0.0.1/updater";
		String shipped = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
		File newer = new File(folder.getRoot(), "newer.json");
		// The search text must match the shipped file exactly; if it does not, the version stays
		// 2.64 and no update message appears. 2.70 is newer than 2.64 because 70 > 64 as numbers.
		Files.write(newer.toPath(), shipped.replace("\"latest_version\": \"2.64\"", "\"latest_version\": \"2.70\"")
				.getBytes("UTF-8"));
		Process server = Phone.startServer(newer, new File(folder.getRoot(), "newer.log"));
		// Separate homes, so the second start inherits nothing the first one stored.
		try (Phone phone = Phone.start(new File(folder.getRoot(), "old"), updater)) {
			assertEquals("unnamed.AlertDialog", phone.waitFor("class " + APP + " instance.currentScreen",
					"unnamed.AlertDialog", 30000));
			assertEquals("A new version of the application is available.",
					phone.get("unnamed.AlertDialog", "instance.message"));
			phone.key(Phone.FIRE);
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 3000));
		} finally {
			// Waiting for the exit keeps the next server, which serves the same updater URL, from
			// starting while this one still runs.
			server.destroy();
			server.waitFor();
		}
		server = Phone.startServer(new File("stubs/server/data.json"), new File(folder.getRoot(), "shipped.log"));
		try (Phone phone = Phone.start(new File(folder.getRoot(), "new"), updater)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 3000));
		} finally {
			server.destroy();
			server.waitFor();
		}
	}
}
