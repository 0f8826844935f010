package emulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs in the phone's JVM: starts the MIDlet in MicroEmulator's headless mode, as the emulator
 * does, then takes one command a line on standard input and answers each with a line "= value"
 * (or "! error"). Commands: key CODE, tap X Y, type TEXT (into the native text box on screen),
 * get CLASS PATH, class CLASS PATH, call CLASS PATH METHOD [ARG...] (an ARG "@CLASS:PATH" is the
 * object at that path), set CLASS PATH VALUE (a field: a number, true/false, null or text), screen,
 * shot FILE. A path is a dotted list of fields (a Hashtable's keys, an array's indexes and length,
 * a Vector's indexes too), "." for the class itself.
 */
public final class PhoneMain {

	public static void main(String[] args) throws Exception {
		Headless.main(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			// Arguments are split on single spaces, so only the text of type and the value of set
			// can hold spaces: both are taken from the raw line.
			String[] t = line.split(" ");
			String answer;
			try {
				answer = "= " + run(t, line);
			} catch (Throwable e) {
				// Any Throwable, errors too, becomes one "!" line, and the loop goes on reading
				// commands.
				answer = "! " + e;
			}
			// Newlines are replaced so each command gets exactly one answer line; the flush sends
			// it before the next command is read.
			System.out.println(answer.replace('\n', ' '));
			System.out.flush();
		}
		// End of input ends the whole JVM, whatever MIDlet threads are still running.
		System.exit(0);
	}

	private static String run(String[] t, String line) throws Exception {
		// The display is looked up again for each command, so it always belongs to the MIDlet
		// running now.
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		if (t[0].equals("key")) {
			int code = Integer.parseInt(t[1]);
			display.keyPressed(code);
			display.keyReleased(code);
		} else if (t[0].equals("tap")) {
			int x = Integer.parseInt(t[1]);
			int y = Integer.parseInt(t[2]);
			display.pointerPressed(x, y);
			display.pointerReleased(x, y);
		} else if (t[0].equals("type")) {
			// Works only while a TextBox is current; on any other screen the cast fails and the
			// answer is "!".
			TextBox box = (TextBox) display.getCurrent();
			// Skips "type " (5 characters), so the text keeps its own spaces.
			box.setString(line.substring(5));
			display.commandAction(ok(box), box);
		} else if (t[0].equals("get")) {
			return String.valueOf(path(t[1], t[2]));
		} else if (t[0].equals("class")) {
			Object value = path(t[1], t[2]);
			return value == null ? "null" : value.getClass().getName();
		} else if (t[0].equals("call")) {
			Object target = path(t[1], t[2]);
			// Searches the class and its superclasses, private methods included. The first method
			// with that name and that number of arguments wins, so overloads with the same count
			// cannot be chosen between.
			for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
				Method[] methods = c.getDeclaredMethods();
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals(t[3]) && methods[i].getParameterTypes().length == t.length - 4) {
						Object[] values = new Object[t.length - 4];
						Class[] types = methods[i].getParameterTypes();
						for (int k = 0; k < values.length; k++) {
							String a = t[4 + k];
							// Each argument is converted to the parameter's type: boolean, int or
							// long are parsed; any other type gets the raw string.
							// "@unnamed.AppContext:instance" passes that static field's value.
							values[k] = a.startsWith("@") ? path(a.substring(1, a.indexOf(':')), a.substring(a.indexOf(':') + 1))
									: types[k] == boolean.class ? (Object) Boolean.valueOf(a)
									: types[k] == int.class ? (Object) Integer.valueOf(t[4 + k])
									: types[k] == long.class ? (Object) Long.valueOf(t[4 + k]) : t[4 + k];
						}
						methods[i].setAccessible(true);
						return String.valueOf(methods[i].invoke(target, values));
					}
				}
			}
			throw new NoSuchMethodException(t[3]);
		} else if (t[0].equals("set")) {
			// The path is split at its last dot into the owner and the field:
			// "instance.sessionKey" sets sessionKey on the value of instance. A path without a dot
			// sets a static field of the class.
			int dot = t[2].lastIndexOf('.');
			Object owner = path(t[1], dot < 0 ? "." : t[2].substring(0, dot));
			Field f = declared(owner, t[2].substring(dot + 1));
			Class type = f.getType();
			// A Class owner means a static field, so there is no receiver. Text is taken from the
			// line split into at most 4 parts, so it keeps its spaces.
			f.set(owner instanceof Class ? null : owner, t[3].equals("null") ? null
					: type == int.class ? (Object) Integer.valueOf(t[3]) : type == long.class ? (Object) Long.valueOf(t[3])
							: type == boolean.class ? (Object) Boolean.valueOf(t[3]) : line.split(" ", 4)[3]);
		} else if (t[0].equals("screen")) {
			Object canvas = path("unnamed.AppContext", "instance");
			Object current = field(canvas, "currentScreen");
			Displayable shown = display.getCurrent();
			// When another displayable covers the canvas, its class name is the answer. Otherwise
			// the answer is the name under which currentScreen is held in screensByName, or its
			// class name if none matches.
			if (shown != canvas) {
				return shown == null ? "null" : shown.getClass().getName();
			}
			Hashtable screens = (Hashtable) field(canvas, "screensByName");
			for (Enumeration e = screens.keys(); e.hasMoreElements();) {
				Object name = e.nextElement();
				if (screens.get(name) == current) {
					return name.toString();
				}
			}
			return current == null ? "null" : current.getClass().getName();
		} else if (t[0].equals("shot")) {
			// The shot is always 360 by 640, whatever the screen shows.
			Image image = Image.createImage(360, 640);
			display.paint(image.getGraphics());
			java.awt.Image awt = ((J2SEMutableImage) image).getImage();
			// The picture is copied into an RGB image so the PNG carries no alpha.
			java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(360, 640,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			out.getGraphics().drawImage(awt, 0, 0, null);
			ImageIO.write(out, "png", new File(t[1]));
		}
		// Unknown commands also answer "ok".
		return "ok";
	}

	/** The text box's OK command (MIDP keeps a displayable's commands out of reach). */
	private static Command ok(Displayable box) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		java.util.Vector commands = (java.util.Vector) getCommands.invoke(box);
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			// The first OK or SCREEN command wins, then the first command of any type. With no
			// commands at all, elementAt(0) throws.
			if (command.getCommandType() == Command.OK || command.getCommandType() == Command.SCREEN) {
				return command;
			}
		}
		return (Command) commands.elementAt(0);
	}

	/** A value reached from a class of the MIDlet by a dotted path of fields (empty: the class). */
	private static Object path(String className, String path) throws Exception {
		// Classes are loaded with the MIDlet's loader and initialised, so their static
		// initialisers run on first use.
		ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		Object o = Class.forName(className, true, loader);
		if (path.equals(".")) {
			return o;
		}
		String[] names = path.split("\\.");
		// A null partway along ends the walk, and the answer is "null" rather than an error.
		for (int i = 0; i < names.length && o != null; i++) {
			o = field(o, names[i]);
		}
		return o;
	}

	/** The field of that name in the object's class (the class's own for a Class), made accessible. */
	private static Field declared(Object o, String name) throws Exception {
		// For a Class, the search starts at that class, so only static fields are found; Class's
		// own fields cannot be reached.
		for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Object field(Object o, String name) throws Exception {
		if (o instanceof Hashtable) {
			// A missing key gives null; keys that are not strings cannot be reached.
			return ((Hashtable) o).get(name);
		}
		if (o.getClass().isArray()) {
			// Only "length" or an index is accepted; any other name fails to parse, and an index
			// out of range throws.
			return name.equals("length") ? (Object) java.lang.reflect.Array.getLength(o)
					: java.lang.reflect.Array.get(o, Integer.parseInt(name));
		}
		// Other names on a Vector fall through to its declared fields.
		if (o instanceof java.util.Vector && name.matches("[0-9]+")) {
			return ((java.util.Vector) o).elementAt(Integer.parseInt(name));
		}
		Class c = o instanceof Class ? (Class) o : o.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
