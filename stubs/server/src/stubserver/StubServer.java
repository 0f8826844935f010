// Stand-in for the social network's API server (test use only): a small HTTP/1.1 server on
// 127.0.0.1 (a thread per connection, Connection: close). POST /restserver.php takes form bodies
// and multipart photo uploads (also the raw-socket upload);
// GET /img/... serves the small PNG pictures whose URLs the answers carry; POST /updater answers the
// start's update check.
//
//   java -cp <classes> stubserver.StubServer [port (80)] [data file (stubs/server/data.json)]
package stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class StubServer {

	private final Api api;
	private final State state;
	private final int port;
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private StubServer(State state, int port) {
		this.state = state;
		this.api = new Api(state);
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
		final StubServer server = new StubServer(new State(data), port);
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("stub API server on 127.0.0.1:" + port + ", data " + data);
		while (true) {
			final Socket s = ss.accept();
			new Thread(new Runnable() {
				public void run() {
					server.handle(s);
				}
			}).start();
		}
	}

	// {{-------------- HTTP --------------------------

	private void handle(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = s.getInputStream();
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = line(in); h.length() > 0; h = line(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
				}
			}
			if (request.length < 2) {
				return;
			}
			String method = request[0];
			String path = request[1];
			String query = "";
			if (path.indexOf('?') >= 0) {
				query = path.substring(path.indexOf('?') + 1);
				path = path.substring(0, path.indexOf('?'));
			}
			String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + port;
			OutputStream out = s.getOutputStream();
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = body(in, headers);
			if (method.equals("GET") && path.startsWith("/img/")) {
				byte[] png = image(path);
				respond(out, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
				log(method + " " + path + (png == null ? " 404" : ""));
				return;
			}
			if (method.equals("POST") && path.equals("/updater")) {
				String answer = api.update(parseForm(new String(body, StandardCharsets.UTF_8)));
				respond(out, 200, "text/javascript; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
				log("POST /updater " + new String(body, StandardCharsets.UTF_8) + " -> " + answer);
				return;
			}
			if (!path.equals("/restserver.php") && !headers.containsKey("proxyto")) {
				respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				log(method + " " + path + " 404");
				return;
			}
			Map<String, String> params = parseForm(query);
			byte[] file = null;
			String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
			if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				file = multipart(body, boundary(type), params);
			} else {
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			}
			String answer = api.call(params, host, file);
			respond(out, 200, "text/javascript; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			log(method + " " + params.get("method") + (file == null ? "" : " (" + file.length + " bytes)") + " -> "
					+ (answer.length() > 160 ? answer.substring(0, 160) + "..." : answer));
		} catch (IOException | RuntimeException e) {
			log("connection: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static void log(String text) {
		System.out.println(text);
	}

	/** One header line, CRLF or LF ended, read as ISO-8859-1. */
	private static String line(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.append((char) c);
			}
		}
		return b.toString();
	}

	/**
	 * The body by Content-Length or chunks.
	 */
	private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n = chunk(line(in)); n > 0; n = chunk(line(in))) {
				copy(in, b, n);
				line(in);
			}
			while (line(in).length() > 0) {
				// trailers
			}
			return b.toByteArray();
		}
		String length = headers.get("content-length");
		copy(in, b, length == null ? 0 : Integer.parseInt(length.trim()));
		return b.toByteArray();
	}

	private static int chunk(String sizeLine) {
		String hex = sizeLine.indexOf(';') >= 0 ? sizeLine.substring(0, sizeLine.indexOf(';')) : sizeLine;
		return hex.trim().isEmpty() ? 0 : Integer.parseInt(hex.trim(), 16);
	}

	private static void copy(InputStream in, OutputStream out, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(buf.length, n));
			if (r < 0) {
				return;
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}

	private static void respond(OutputStream out, int status, String type, byte[] body) {
		try {
			String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
					+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
		} catch (IOException e) {
			// the raw-socket upload closes without reading the answer
		}
	}

	// {{-------------- Form and multipart bodies --------------------------

	/** Decodes a=1&b=2 (UTF-8 %-escapes, '+' for space); a malformed escape is kept as it is. */
	static Map<String, String> parseForm(String text) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static String boundary(String type) {
		int at = type.indexOf("boundary=");
		String b = at < 0 ? "" : type.substring(at + 9).trim();
		if (b.indexOf(';') >= 0) {
			b = b.substring(0, b.indexOf(';')).trim();
		}
		return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
	}

	/**
	 * Puts the named parts into params and gives back the file part's bytes (the part with a
	 * filename; the client's has no name attribute). Each part ends at the CRLF before the next
	 * delimiter; text before the first delimiter and after the last is ignored.
	 */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = null;
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			if (start + 2 <= end && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (blank >= 0 && blank <= end) {
				String head = new String(body, start, blank - start, StandardCharsets.UTF_8);
				byte[] value = new byte[end - blank - 4];
				System.arraycopy(body, blank + 4, value, 0, value.length);
				String name = attribute(head, "name");
				if (attribute(head, "filename") != null) {
					file = value;
				} else if (name != null) {
					params.put(name, new String(value, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		return file;
	}

	private static String attribute(String head, String name) {
		String lower = head.toLowerCase(Locale.ROOT);
		int i = -1;
		do {
			i = lower.indexOf(name + "=\"", i + 1);
		} while (i > 0 && Character.isLetter(lower.charAt(i - 1)));
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 2;
		int to = head.indexOf('"', from);
		return to < 0 ? null : head.substring(from, to);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int k = 0; k < needle.length; k++) {
				if (hay[i + k] != needle[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// {{-------------- Pictures --------------------------

	/**
	 * /img/KIND/ID[_SIZE].png: u = a user (50 px, _n 100 px), p = a photo (_s 75 px, _n 130x98,
	 * _b 320x240; an uploaded photo is its own picture scaled), l = a post's link picture, e and g
	 * = an event and a group. Each is drawn once from the id and kept.
	 */
	private byte[] image(String path) throws IOException {
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[3].endsWith(".png")) {
			return null;
		}
		String kind = parts[2];
		String id = parts[3].substring(0, parts[3].length() - 4);
		String size = id.matches(".*_[snb]") ? id.substring(id.length() - 1) : "";
		String base = size.isEmpty() ? id : id.substring(0, id.length() - 2);
		int w = 50;
		int h = 50;
		if (kind.equals("p")) {
			w = size.equals("s") ? 75 : size.equals("b") ? 320 : 130;
			h = size.equals("s") ? 75 : size.equals("b") ? 240 : 98;
		} else if (kind.equals("l")) {
			w = h = 90;
		} else if (size.equals("n") || size.equals("b")) {
			w = h = 100;
		} else if (!kind.matches("[uegl]")) {
			return null;
		}
		synchronized (images) {
			byte[] png = images.get(path);
			if (png == null) {
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (!kind.equals("p") || !drawUpload(g, base, w, h)) {
					draw(g, kind, base, w, h);
				}
				g.dispose();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				ImageIO.write(img, "png", b);
				png = b.toByteArray();
				images.put(path, png);
			}
			return png;
		}
	}

	private boolean drawUpload(Graphics2D g, String pid, int w, int h) throws IOException {
		byte[] bytes;
		synchronized (state) {
			State.Photo p = state.photo(pid);
			bytes = p == null ? null : p.upload;
		}
		BufferedImage src = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		if (src == null) {
			return false;
		}
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);
		double scale = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
		int sw = (int) Math.round(src.getWidth() * scale);
		int sh = (int) Math.round(src.getHeight() * scale);
		g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
		return true;
	}

	/** A person's outline on a colour for users; a small landscape for photos; shapes otherwise. */
	private static void draw(Graphics2D g, String kind, String id, int w, int h) {
		Random r = new Random(id.hashCode() * 31L + kind.hashCode());
		Color a = Color.getHSBColor(r.nextFloat(), 0.45f, 0.95f);
		Color b = Color.getHSBColor(r.nextFloat(), 0.6f, 0.6f);
		if (kind.equals("u")) {
			g.setColor(a);
			g.fillRect(0, 0, w, h);
			g.setColor(b);
			g.fillOval(w * 3 / 10, h / 6, w * 2 / 5, h * 2 / 5);
			g.fillOval(w / 8, h * 3 / 5, w * 3 / 4, h * 4 / 5);
		} else if (kind.equals("p")) {
			g.setPaint(new GradientPaint(0, 0, a, 0, h, Color.WHITE));
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(255, 220, 90));
			g.fillOval(r.nextInt(w * 3 / 4), h / 10, w / 6, w / 6);
			g.setColor(b);
			int[] xs = {0, w / 4, w / 2, w * 3 / 4, w, w, 0};
			int[] ys = {h * 2 / 3, h / 2 + r.nextInt(h / 6), h * 2 / 3, h / 2 + r.nextInt(h / 5), h * 3 / 5, h, h};
			g.fillPolygon(xs, ys, xs.length);
		} else {
			g.setColor(b);
			g.fillRect(0, 0, w, h);
			g.setColor(a);
			for (int k = 0; k < 3; k++) {
				int d = w / 4 + r.nextInt(w / 3);
				g.fillRoundRect(r.nextInt(w - d / 2), r.nextInt(h - d / 2), d, d, d / 3, d / 3);
			}
		}
	}
}
