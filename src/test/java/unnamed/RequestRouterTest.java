package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The local control server's request parsing, its paths and XML answers (those that need no running
 * application; the others are covered by the emulator test ControlServerTest).
 */
public class RequestRouterTest {

	private static HttpRequest request(String text) throws Exception {
		return new HttpRequest(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	/** The whole answer written for the request, and whether the app is then brought to the front. */
	private static String answer(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// handleRequest returns true when the app should come to the front; answer marks that with
		// a leading "front ".
		boolean front = PanelController.handleRequest(request(text), out);
		return (front ? "front " : "") + out.toString("UTF-8");
	}

	private static String ok(String xml) {
		// The length is xml.length() in chars, which equals the byte count only because these
		// answers are ASCII.
		return "HTTP/1.0 200 OK\r\nContent-Lenght: " + xml.length() + "\r\nContent-Type: text/xml\r\n\r\n" + xml;
	}

	@Test
	public void parsesTheRequestLineAndItsParameters() throws Exception {
		// %40 decodes to "@", %26 to "&" and "+" to a space.
		HttpRequest r = request("GET /login.do?name=anna%40example.test&password=a%26b+c&remember=yes HTTP/1.1\r\n"
				+ "Host: 127.0.0.1:50116\r\nAccept: */*\r\n\r\n");
		assertEquals("GET", r.method);
		assertEquals("/login.do", r.path);
		assertEquals("anna@example.test", r.getParam("name"));
		assertEquals("a&b c", r.getParam("password"));
		assertEquals("yes", r.getParam("remember"));
		assertEquals(null, r.getParam("text"));
	}

	@Test
	public void answersEachPathWithItsXml() throws Exception {
		assertEquals("front " + ok("<foreground><foregrounded>true</foregrounded></foreground>"),
				answer("GET /showinforeground.do HTTP/1.1\r\n\r\n"));
		assertEquals(ok("<update><updated>true</updated></update>"), answer("GET /updatenewslite.do HTTP/1.0\r\n\r\n"));
		assertEquals(ok("<update><updated>true</updated></update>"),
				answer("GET /updatenewsstrong.do HTTP/1.0\r\n\r\n"));
		assertEquals(ok("<error><text>unsupported request</text></error>"), answer("GET /other.do HTTP/1.0\r\n\r\n"));
		// only GET requests of paths ending in .do are routed
		String notFound = "HTTP/1.0 404 Not Found\r\nContent-Lenght: 42\r\nContent-Type: text/xml\r\n\r\n"
				+ "<error><text>File Not Found</text></error>";
		assertEquals(notFound, answer("GET /updatenewslite HTTP/1.0\r\n\r\n"));
		// A POST to a routed .do path still gets a 404.
		assertEquals(notFound, answer("POST /showinforeground.do HTTP/1.0\r\nContent-Length: 0\r\n\r\n"));
	}
}
