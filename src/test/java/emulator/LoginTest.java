/*
 * Drives the phone emulator through login against a local API server that is started once for the
 * class from an edited copy of its data. Each test starts Phone instances on a temporary home
 * folder, waits for named screens, and reads stored settings records and object fields through the
 * phone. Starting twice on the same home folder checks what survives a relaunch. The server
 * process is shared static state: the expiry test restarts it and reassigns the field that the
 * class teardown stops.
 */
package emulator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Log in, auto-login and session expiry against the stand-in API server. */
public class LoginTest {

	static final String MIDLET = Phone.MIDLET;
	static final String DIALOG = "unnamed.AlertDialog";

	/**
	 * A fresh folder under target for each test, so every test begins with no stored records.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	static File data;
	static Process server;

	/** The stand-in server's data plus two users whose login answers error 210 and 102. */
	@BeforeClass
	public static void startServer() throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
		// Puts two extra user objects at the head of the first "users" array; the pattern allows
		// any whitespace around the colon. If the key is absent, the text is written unchanged and
		// these users do not exist.
		text = text.replaceFirst("\"users\"\\s*:\\s*\\[", "\"users\": ["
				+ "{\"uid\": 100101, \"first_name\": \"Rita\", \"last_name\": \"Rate\", \"email\": \"rita@example.test\","
				+ " \"password\": \"rita123\", \"birthday\": \"\", \"timezone\": 1, \"login_error\": 210},"
				+ "{\"uid\": 100102, \"first_name\": \"Olaf\", \"last_name\": \"Old\", \"email\": \"olaf@example.test\","
				+ " \"password\": \"olaf123\", \"birthday\": \"\", \"timezone\": 1, \"login_error\": 102},");
		data = new File("target/login-data.json");
		Files.write(data.toPath(), text.getBytes("UTF-8"));
		// One server serves all tests; only the expiry test replaces it.
		server = Phone.startServer(data, new File("target/login-server.log"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Waiting after destroy lets the process exit before a restart reuses the data and log
		// files.
		server.destroy();
		server.waitFor();
	}

	private static String record(Phone phone, int id) throws Exception {
		// Reads one stored settings record by id; an absent record comes back as the text "null".
		return phone.call(MIDLET, "settings", "readString", id);
	}

	/** Waits for the dialog and returns its message. */
	private static String dialog(Phone phone) throws Exception {
		// Fails unless the dialog is the shown screen within 20 seconds, so the message read next
		// belongs to it.
		assertEquals(DIALOG, phone.waitForScreen(DIALOG, 20000));
		return phone.get(DIALOG, "instance.message");
	}

	@Test
	public void logsInToTheMainScreenAndRemembersTheSession() throws Exception {
		File home = folder.getRoot();
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			phone.login("anna@example.test", "anna123");
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			// remember me is checked by default: email, session key and uid are stored
			assertEquals("anna@example.test", record(phone, 1));
			// Record 2 stays empty even when remember me is on.
			assertEquals("null", record(phone, 2));
			assertEquals("100001", record(phone, 4));
			// The stored session key must equal the key the app holds in memory.
			assertEquals(phone.get("unnamed.AppState", "instance.sessionKey"), record(phone, 3));
		}
		// the next start logs in with the stored session, straight to MAIN
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			assertEquals("100001", phone.get("unnamed.AppState", "instance.userId"));
		}
	}

	@Test
	public void withoutRememberMeNothingIsStored() throws Exception {
		File home = folder.getRoot();
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			phone.tapRememberMe();
			// Confirms the tap turned remember me off before logging in.
			assertEquals("false", phone.get("unnamed.AppContext", "instance.currentScreen.stateHandler.checkbox.checked"));
			phone.login("anna@example.test", "anna123");
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			// Records 1 to 4 are all checked, so nothing at all is stored.
			for (int id = 1; id <= 4; id++) {
				assertEquals("null", record(phone, id));
			}
		}
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			// With nothing stored, the second start stops at LOGIN instead of going to MAIN.
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 30000));
		}
	}

	@Test
	public void loginErrorsShowTheirMessageAndStayOnLogin() throws Exception {
		try (Phone phone = Phone.start(folder.getRoot())) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			// Each case holds password, email and expected message, in that order; the login call
			// below swaps the first two.
			String[][] cases = { { "anna123-wrong", "anna@example.test", "Incorrect email/password combination." },
					{ "hugo123", "hugo@example.test", phone.get("unnamed.ErrorHandler", "errorGeneric") },
					{ "rita123", "rita@example.test", phone.get("unnamed.ErrorHandler", "errorRateLimited") } };
			for (String[] c : cases) {
				phone.login(c[1], c[0]);
				// The email is the assertion message, so a failure names its case.
				assertEquals(c[1], c[2], dialog(phone));
				phone.key(Phone.FIRE);
				assertEquals("LOGIN", phone.waitForScreen("LOGIN", 10000));
				// A failed login must not leave a session key behind.
				assertEquals("null", record(phone, 3));
			}
			// 102 at login: the logged-out message, and the login screen is built anew
			phone.login("olaf@example.test", "olaf123");
			assertEquals(phone.get("unnamed.ErrorHandler", "errorLoggedOut"), dialog(phone));
			phone.key(Phone.FIRE);
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 10000));
		}
	}

	@Test
	public void anExpiredSessionGoesBackToLogin() throws Exception {
		File home = folder.getRoot();
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			phone.login("anna@example.test", "anna123");
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
		}
		// the server forgets its sessions when it restarts
		stopServer();
		// The field is reassigned so the class teardown stops this new process.
		server = Phone.startServer(data, new File("target/login-server.log"));
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			// The key stored by the first start is unknown to the restarted server, so the
			// auto-login is refused.
			assertEquals("Your session has timed out. Please log in again.", dialog(phone));
			phone.key(Phone.FIRE);
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 10000));
		}
	}
}
