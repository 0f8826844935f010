package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The local control server on port 50116, asked as another program on the machine asks it; text
 * entry (the native text box); the debug commands.
 */
public class ControlServerTest {

	static final String APP = "unnamed.AppContext";
	static final String MIDLET = Phone.MIDLET;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	static Process server;
	static File serverLog = new File("target/control-server.log");

	@BeforeClass
	public static void startServer() throws Exception {
		// The server reads its data from data.json and writes serverLog, which later checks
		// search.
		server = Phone.startServer(new File("stubs/server/data.json"), serverLog);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Waits until the process has exited, so the next class can start its own server.
		server.destroy();
		server.waitFor();
	}

	/** GETs the path from the control server; returns the whole answer (status line, headers, body). */
	static String get(String path) throws Exception {
		// The request ends with the blank line that closes the header block.
		return ask("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1:50116\r\nAccept: */*\r\n\r\n");
	}

	/** Sends the request to the control server as it is; returns the whole answer. */
	static String ask(String request) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", 50116)) {
			// A 10 s read timeout, so a server that keeps the connection open fails the test
			// instead of hanging it.
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads until the server closes the connection. The answer is taken as complete only
			// then, without a Content-Length.
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("UTF-8");
		}
	}

	/** The XML body of a 200 answer. */
	static String xml(String path) throws Exception {
		String answer = get(path);
		// The server answers HTTP/1.0 even to a 1.1 request.
		assertTrue(path + ": " + answer, answer.startsWith("HTTP/1.0 200 OK\r\n"));
		// The body starts after the first blank line.
		return answer.substring(answer.indexOf("\r\n\r\n") + 4);
	}

	static String text(Phone phone, String field) throws Exception {
		// Reads the named field's text from the current screen's stateHandler.
		return phone.get(APP, "instance.currentScreen.stateHandler." + field + ".editor.text");
	}

	@Test
	public void fieldsOpenTheNativeTextBox() throws Exception {
		try (Phone phone = Phone.start(folder.getRoot())) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			// a tap on a field: the native text box, its text goes to the field
			phone.tap(180, 240);
			assertEquals("unnamed.TextInputBox", phone.screen());
			phone.type("zoe@example.test");
			assertEquals("LOGIN", phone.screen());
			assertEquals("zoe@example.test", text(phone, "emailField"));
			// with keys: down to the password field, a digit key opens the text box
			phone.key(Phone.DOWN);
			phone.key('5');
			assertEquals("unnamed.TextInputBox", phone.screen());
			phone.type("zoe123");
			assertEquals("LOGIN", phone.screen());
			assertEquals("zoe123", text(phone, "passwordField"));
			assertEquals("zoe@example.test", text(phone, "emailField"));
		}
	}

	@Test
	public void theControlServerAnswersEachPathAndDoesItsWork() throws Exception {
		File home = folder.getRoot();
		try (Phone phone = Phone.start(home)) {
			phone.answerStartup();
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 20000));
			// Before login the answer carries the locale and the interface strings.
			assertEquals("<login><logged>false</logged><locale>en_GB</locale><MEMORIZZA_DATI>Remember me</MEMORIZZA_DATI>"
					+ "<SIGN_UP>Sign up here if you don't have an account</SIGN_UP><A_COSA_PENSI>What's on your mind?"
					+ "</A_COSA_PENSI><COMMENTA_QUALCOSA>Write a comment...</COMMENTA_QUALCOSA><ACCEDI>Login</ACCEDI>"
					+ "<EMAIL>Email address</EMAIL><PASSWORD>Password</PASSWORD><SHARECOMM>comment</SHARECOMM>"
					+ "<SHARE>share</SHARE></login>", xml("/isuserlogged.do"));
			// the text box in front; the request brings the application back
			phone.tap(180, 240);
			assertEquals("unnamed.TextInputBox", phone.screen());
			// Asked while the text box is in front, the request brings back the login screen.
			assertEquals("<foreground><foregrounded>true</foregrounded></foreground>", xml("/showinforeground.do"));
			assertEquals("LOGIN", phone.waitForScreen("LOGIN", 5000));
			// log in from outside: MAIN, and the login is remembered
			assertEquals("<login><logged>true</logged></login>",
					xml("/login.do?name=anna%40example.test&password=anna123&remember=yes"));
			assertEquals("MAIN", phone.waitForScreen("MAIN", 30000));
			// Settings record 1 holds the email, 4 the uid, and 3 (read below) the session key.
			assertEquals("anna@example.test", phone.call(MIDLET, "settings", "readString", 1));
			assertEquals("100001", phone.call(MIDLET, "settings", "readString", 4));
			assertTrue(xml("/isuserlogged.do").startsWith("<login><logged>true</logged><locale>en_GB</locale>"));
			// the status, set from outside
			assertEquals("<share><shared>true</shared></share>", xml("/woym.do?text=Written+from+outside"));
			assertEquals("Written from outside", phone.waitFor("get unnamed.AppState instance.userStatus",
					"Written from outside", 10000));
			assertTrue(new String(Files.readAllBytes(serverLog.toPath()), "UTF-8").contains("users.setStatus -> true"));
			// a Windows line break in the text stays one line break
			assertEquals("<share><shared>true</shared></share>", xml("/woym.do?text=Line+one%0D%0ALine+two"));
			String session = phone.call(MIDLET, "settings", "readString", 3), info = "", expected = "\"message\":\"Line one\\nLine two\"";
			// The status reaches the server asynchronously, so this polls every 250 ms for up to
			// 10 s.
			for (long end = System.currentTimeMillis() + 10000; !info.contains(expected) && System.currentTimeMillis() < end; Thread.sleep(250)) {
				info = FriendsTest.api("users.getInfo", "session_key", session, "uids", "100001", "fields", "status");
			}
			assertTrue(info, info.contains(expected));
			// a request with no header lines is answered too
			assertTrue(ask("GET /isuserlogged.do HTTP/1.0\r\n\r\n").startsWith("HTTP/1.0 200 OK\r\n"));
			assertEquals("<update><updated>true</updated></update>", xml("/updatenewsstrong.do"));
			assertEquals("<update><updated>true</updated></update>", xml("/updatenewslite.do"));
			assertEquals("<error><text>unsupported request</text></error>", xml("/unknown.do"));
			// A path without ".do" is not found.
			assertTrue(get("/updatenewslite").startsWith("HTTP/1.0 404 Not Found\r\n"));
			assertEquals("MAIN", phone.screen());
			Thread.sleep(1500);
			// the debug commands that the views' menu handler takes
			String handler = "instance.menuBar.model.listener";
			// The debug commands return nothing, which the call prints as "null".
			assertEquals("null", phone.call(APP, handler, "handleCommand", "s120"));
			assertEquals("null", phone.call(APP, handler, "handleCommand", "s5100"));
			assertEquals("null", phone.call(APP, "instance", "showNotify"));
			assertEquals("null", phone.call(APP, handler, "handleCommand", "rotate"));
			// After rotate the orientation reads 1.
			assertEquals("1", phone.get(APP, "instance.orientation"));
			phone.send("shot " + new File(home, "rotated.png").getAbsolutePath());
			assertEquals("MAIN", phone.screen());
		}
	}
}
