package emulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The MIDlet running in MicroEmulator (headless) in a JVM of its own, as the start script runs it:
 * the host names the code's URLs carry point at this machine through a hosts file, the JAD holds
 * the MIDlet class, the record stores and the phone's file system live under the given home.
 * Commands go to {@link PhoneMain}. Also starts the stand-in API server.
 */
public final class Phone implements AutoCloseable {

	/** The MIDlet class, read from the sources (the class Midlet), as start.sh does. */
	public static final String MIDLET = midletClass();

	/**
	 * Key codes sent with the "key" command.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private final Process process;
	private final BufferedReader out;
	private final Writer in;
	/** The phone's other output lines (the emulator's log, e.g. a platformRequest's URL), oldest first. */
	private final List<String> output = new ArrayList<>();

	private Phone(Process process) throws IOException {
		this.process = process;
		this.out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		this.in = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
	}

	/**
	 * Starts the MIDlet with its record stores and file system under home; each option is a JVM
	 * system property ("-Dname=value") or a JAD line ("Name: value").
	 */
	public static Phone start(File home, String... options) throws IOException {
		File target = new File("target");
		File hosts = new File(target, "hosts");
		// Rewritten on every start, so the hosts file follows the current sources.
		writeHosts(hosts);
		File jad = new File(home, "app.jad");
		home.mkdirs();
		try (FileWriter w = new FileWriter(jad)) {
			// One MIDlet-1 entry. Options that are not system properties follow as extra JAD
			// lines.
			w.write("MIDlet-Name: Midlet\nMIDlet-Version: 2.64\nMIDlet-Vendor: Midlet\nMIDlet-1: Midlet,," + MIDLET
					+ "\n");
			for (String p : options) {
				if (!p.startsWith("-D")) {
					w.write(p + "\n");
				}
			}
		}
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// The child JVM resolves host names from this file, so every host in the code's URLs
		// reaches 127.0.0.1.
		cmd.add("-Djdk.net.hosts.file=" + hosts.getAbsolutePath());
		cmd.add("-Dfile.encoding=UTF-8");
		cmd.add("-Duser.home=" + home.getAbsolutePath());
		cmd.add("-Djava.awt.headless=true");
		// Reflection stays on native accessors: after 15 calls of one method the JDK would generate
		// an accessor class, which the MIDlet's class loader can't load (IllegalAccessError).
		cmd.add("-Dsun.reflect.inflationThreshold=2147483647");
		for (String p : options) {
			if (p.startsWith("-D")) {
				cmd.add(p);
			}
		}
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(PhoneMain.class.getName());
		// A 360 by 640 screen; the tap coordinates in the tests assume it.
		cmd.add("--resizableDevice");
		cmd.add("360");
		cmd.add("640");
		cmd.add("--rms");
		cmd.add("file");
		cmd.add("--impl");
		cmd.add("org.microemu.cldc.file.FileSystem");
		cmd.add("--appclasspath");
		cmd.add(new File(target, "classes").getAbsolutePath());
		cmd.add(MIDLET);
		cmd.add("--propertiesjad");
		cmd.add(jad.getAbsolutePath());
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// stderr goes to phone.log in the home, while stdout carries the command answers.
		pb.redirectError(new File(home, "phone.log"));
		return new Phone(pb.start());
	}

	/** Maps every host name in the code's URLs to 127.0.0.1 (read from the sources, as start.sh does). */
	static void writeHosts(File hosts) throws IOException {
		Pattern url = Pattern.compile("\"(?:http|socket)://([^/:\"]+)");
		TreeSet<String> names = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Object f : files.filter(p -> p.toString().endsWith(".java")).toArray()) {
				Matcher m = url.matcher(new String(Files.readAllBytes((Path) f), "UTF-8"));
				while (m.find()) {
					names.add(m.group(1));
				}
			}
		}
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append("127.0.0.1 ").append(name).append('\n');
		}
		Files.write(hosts.toPath(), text.toString().getBytes("UTF-8"));
	}

	private static String midletClass() {
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// With no Midlet.java this throws ArrayIndexOutOfBoundsException during class
			// initialization. The path becomes a class name: a/b/Midlet.java gives a.b.Midlet.
			Path file = (Path) files.filter(p -> p.getFileName().toString().equals("Midlet.java")).toArray()[0];
			String name = Paths.get("src/main/java").relativize(file).toString();
			return name.substring(0, name.length() - ".java".length()).replace(File.separatorChar, '.');
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first string literal in the sources that ends with the suffix (a URL, a JAD key the code reads...). */
	public static String literal(String suffix) throws IOException {
		Pattern literal = Pattern.compile("\"([^\"]*" + Pattern.quote(suffix) + ")\"");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Sorted so the result doesn't depend on walk order. Only the first match in each file
			// counts.
			for (Object f : files.filter(p -> p.toString().endsWith(".java")).sorted().toArray()) {
				Matcher m = literal.matcher(new String(Files.readAllBytes((Path) f), "UTF-8"));
				if (m.find()) {
					return m.group(1);
				}
			}
		}
		throw new IllegalStateException("no literal ending with " + suffix);
	}

	/** Sends one command and returns its answer; a failed command throws. */
	public synchronized String send(String command) throws IOException {
		// synchronized keeps each command together with its answer when threads share the phone.
		in.write(command + "\n");
		in.flush();
		String line = out.readLine();
		// Answers start with "= " for a value or "! " for a failure. Any other line is kept in
		// output.
		while (line != null && !line.startsWith("= ") && !line.startsWith("! ")) {
			output.add(line);
			line = out.readLine();
		}
		// null means the phone's output has ended.
		if (line == null) {
			throw new IOException("the phone stopped: " + command);
		}
		if (line.startsWith("! ")) {
			throw new IllegalStateException(command + ": " + line.substring(2));
		}
		return line.substring(2);
	}

	/** The output lines read so far that were no answers; sends a command first to read what came. */
	public synchronized List<String> output() throws IOException {
		// Lines printed since the last answer are only read by the next command.
		send("screen");
		return new ArrayList<>(output);
	}

	public String screen() throws IOException {
		return send("screen");
	}

	public String get(String className, String path) throws IOException {
		return send("get " + className + " " + path);
	}

	/** The class name of the value at the path ("null" for none). */
	public String classOf(String className, String path) throws IOException {
		return send("class " + className + " " + path);
	}

	public String call(String className, String path, String method, Object... args) throws IOException {
		StringBuilder command = new StringBuilder("call " + className + " " + path + " " + method);
		for (Object a : args) {
			command.append(' ').append(a);
		}
		return send(command.toString());
	}

	public void key(int code) throws IOException, InterruptedException {
		send("key " + code);
		// Each input is followed by a 300 ms pause.
		Thread.sleep(300);
	}

	public void tap(int x, int y) throws IOException, InterruptedException {
		send("tap " + x + " " + y);
		Thread.sleep(300);
	}

	/** Types the text into the native text box on screen and confirms it. */
	public void type(String text) throws IOException, InterruptedException {
		send("type " + text);
		Thread.sleep(300);
	}

	/** Waits until the command answers the expected value; returns the last answer. */
	public String waitFor(String command, String expected, long millis) throws IOException, InterruptedException {
		// Sends at least once and polls every 250 ms. It returns the last answer even on timeout,
		// so callers must compare it.
		long end = System.currentTimeMillis() + millis;
		String answer = send(command);
		while (!answer.equals(expected) && System.currentTimeMillis() < end) {
			Thread.sleep(250);
			answer = send(command);
		}
		return answer;
	}

	public String waitForScreen(String name, long millis) throws IOException, InterruptedException {
		return waitFor("screen", name, millis);
	}

	/** Answers the STARTUP screen's data-charge question with its checked choice, "Yes, only this time". */
	public void answerStartup() throws IOException, InterruptedException {
		// Waits for STARTUP, then for its alert. SOFT_LEFT confirms the checked choice.
		if (!waitForScreen("STARTUP", 30000).equals("STARTUP") || !waitFor(
				"class unnamed.AppContext instance.currentScreen.activeController", "unnamed.AlertScreen", 20000)
				.equals("unnamed.AlertScreen")) {
			throw new IllegalStateException("no data-charge question: " + screen());
		}
		key(SOFT_LEFT);
	}

	/** Fills the LOGIN screen's email and password fields and taps its Login button. */
	public void login(String email, String password) throws IOException, InterruptedException {
		// x 180 is the middle of the 360-wide screen.
		tap(180, 240);
		type(email);
		tap(180, 320);
		type(password);
		tap(180, 400);
	}

	/** Taps the LOGIN screen's "remember me" box. */
	public void tapRememberMe() throws IOException, InterruptedException {
		tap(310, 500);
	}

	public void close() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the process may then still be running.
			Thread.currentThread().interrupt();
		}
	}

	/** The stand-in API server on 127.0.0.1:80 with the given data file, in a JVM of its own. */
	public static Process startServer(File data, File log) throws IOException, InterruptedException {
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "stubserver.StubServer", "80", data.getAbsolutePath());
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		Process server = pb.start();
		// Up to 50 connect tries, 100 ms apart after each refusal.
		for (int i = 0; i < 50; i++) {
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", 80)) {
				// another server on the port answers too: this one must still be running
				Thread.sleep(300);
				// If our process is dead after 300 ms, the one answering on the port is another
				// server.
				if (!server.isAlive()) {
					throw new IllegalStateException("port 80 is taken by another server: " + log);
				}
				return server;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		// Our process is stopped before failing.
		server.destroy();
		throw new IOException("the stand-in server did not start: " + log);
	}
}
