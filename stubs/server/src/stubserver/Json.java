// Stand-in for the social network's API server (test use only): a small JSON reader and writer.
// Objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double, JSON null is Java null.
// The writer follows the phone client's body rules: raw UTF-8, no backslash-u escapes, '/' kept.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.space();
		if (p.i < p.s.length()) {
			throw new IllegalArgumentException("text after the JSON value at " + p.i);
		}
		return v;
	}

	private void space() {
		// Any character up to and including the space counts as whitespace here, where the JSON
		// grammar allows only space, tab, newline and carriage return.
		while (i < s.length() && s.charAt(i) <= ' ') {
			i++;
		}
	}

	private char next() {
		space();
		if (i >= s.length()) {
			throw new IllegalArgumentException("unexpected end of JSON");
		}
		return s.charAt(i++);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			space();
			if (i < s.length() && s.charAt(i) == '}') {
				i++;
				return m;
			}
			do {
				if (next() != '"') {
					throw new IllegalArgumentException("expected a key at " + (i - 1));
				}
				String k = string();
				if (next() != ':') {
					throw new IllegalArgumentException("expected ':' at " + (i - 1));
				}
				m.put(k, value());
				c = next();
			} while (c == ',');
			if (c != '}') {
				throw new IllegalArgumentException("expected '}' at " + (i - 1));
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			space();
			if (i < s.length() && s.charAt(i) == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
				c = next();
			} while (c == ',');
			if (c != ']') {
				throw new IllegalArgumentException("expected ']' at " + (i - 1));
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		int start = i - 1;
		while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String w = s.substring(start, i);
		if (w.equals("null")) {
			return null;
		}
		if (w.equals("true") || w.equals("false")) {
			return Boolean.valueOf(w);
		}
		// Bare words are tried as a Java long, then as a Java double, so forms the JSON grammar
		// rejects, such as "+1", "01" or "NaN", are accepted.
		try {
			return Long.valueOf(w);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(w);
			} catch (NumberFormatException e2) {
				throw new IllegalArgumentException("bad JSON value '" + w + "' at " + start);
			}
		}
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		while (true) {
			if (i >= s.length()) {
				throw new IllegalArgumentException("unterminated JSON string");
			}
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c == '\\' && i < s.length()) {
				c = s.charAt(i++);
				switch (c) {
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'u':
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
					break;
				// An escape the grammar does not define, such as a backslash before q, yields the
				// letter itself instead of an error.
				default:
					break;
				}
			}
			b.append(c);
		}
	}

	// {{-------------- Writer --------------------------

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	static void write(Object v, StringBuilder b) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof String) {
			quote((String) v, b);
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				quote(e.getKey(), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<Object>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof Double) {
			double d = ((Double) v).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) < 1e15) {
				b.append((long) d);
			} else {
				b.append(d);
			}
		} else {
			b.append(v.toString());
		}
	}

	/** Quote and backslash get a backslash; newline, CR and tab their short escapes; others are dropped. */
	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c >= ' ') {
					b.append(c);
				}
				break;
			}
		}
		b.append('"');
	}

	/** A small object builder: obj("a", 1, "b", "x"). */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}
}
