/*
 * Parses JSON text into a tree of JsonObject, JsonArray, String, Boolean and the NULL marker, and
 * reads typed values out of it. parseAll drives a recursive-descent parser, parse, whose helpers
 * share one cursor and advance it past what they consume. Numbers are kept as their text and only
 * converted when read through asLong. The getters all go through get, so a missing key fails the
 * same way everywhere.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object parsed from text. Getters throw JsonException when the key is missing or its value
 * has the wrong type; has(key) is true when the key is missing or its value is null.
 */
public final class JsonObject {

	/** The value of a JSON null. */
	static final Object NULL = new Object();

	/**
	 * Key to value: a JsonObject, JsonArray, String (both strings and number text), Boolean or
	 * NULL.
	 */
	private final Hashtable map;

	public JsonObject(String text) {
		this(toObject(parseAll(text)).map);
	}

	private JsonObject(Hashtable map) {
		this.map = map;
	}

	public boolean has(String key) {
		Object value = map.get(key);
		return value == null || value == NULL;
	}

	public void require(String key) {
		get(key);
	}

	public String getString(String key) {
		return asString(get(key));
	}

	/**
	 * The long is narrowed, so a number outside the int range wraps instead of failing.
	 */
	public int getInt(String key) {
		return (int) asLong(get(key));
	}

	public long getLong(String key) {
		return asLong(get(key));
	}

	public boolean getBoolean(String key) {
		Object value = get(key);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		// Quoted "true" and "false" strings are accepted as booleans too.
		if ("true".equals(value)) {
			return true;
		}
		if ("false".equals(value)) {
			return false;
		}
		throw new JsonException("not a boolean: " + key);
	}

	public JsonObject getObject(String key) {
		return toObject(get(key));
	}

	public JsonObject getJsonObject(String key) {
		return getObject(key);
	}

	public JsonArray getArray(String key) {
		return JsonArray.toArray(get(key));
	}

	/**
	 * A JSON null is stored as NULL, so it is returned here rather than thrown as missing.
	 */
	private Object get(String key) {
		Object value = map.get(key);
		if (value == null) {
			throw new JsonException("no value for " + key);
		}
		return value;
	}

	// {{-------------- Values --------------------------

	static String asString(Object value) {
		return value == NULL ? "null" : value.toString();
	}

	/**
	 * Only Strings pass, because the parser keeps numbers as text. "12" is read by parseLong;
	 * "1.5" and "1e3" fail it and go through double, giving 1 and 1000. A Boolean or an object
	 * throws.
	 */
	static long asLong(Object value) {
		if (value instanceof String) {
			String s = (String) value;
			try {
				return Long.parseLong(s);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(s);
				} catch (NumberFormatException e2) {
				}
			}
		}
		throw new JsonException("not a number: " + asString(value));
	}

	static JsonObject toObject(Object value) {
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new JsonException("not an object");
	}

	// {{-------------- Parser --------------------------

	/** Parses one value that must fill the text, but for white space. */
	static Object parseAll(String text) {
		if (text == null) {
			throw new JsonException("no text");
		}
		// A one-element array, so the helpers can move the shared cursor by writing pos[0].
		int[] pos = new int[1];
		Object value = parse(text, pos);
		// For "[1] x", the array ends at 3 and skipSpace stops at 4, which is below the length 5,
		// so this throws.
		if (skipSpace(text, pos) < text.length()) {
			throw new JsonException("text after the value at " + pos[0]);
		}
		return value;
	}

	private static Object parse(String s, int[] pos) {
		int i = skipSpace(s, pos);
		if (i >= s.length()) {
			throw new JsonException("unexpected end");
		}
		char c = s.charAt(i);
		if (c == '{') {
			Hashtable map = new Hashtable();
			// Step past '{'; peek skips white space, so "{ }" is also read as empty.
			pos[0]++;
			if (peek(s, pos) == '}') {
				pos[0]++;
				return new JsonObject(map);
			}
			while (true) {
				skipSpace(s, pos);
				if (peek(s, pos) != '"') {
					throw new JsonException("expected a key at " + pos[0]);
				}
				String key = parseString(s, pos);
				expect(s, pos, ':');
				// With a repeated key, Hashtable.put keeps the later value.
				map.put(key, parse(s, pos));
				// next consumes the character after the value, so expectComma checks the one at
				// pos[0] - 1.
				if (next(s, pos) == '}') {
					return new JsonObject(map);
				}
				expectComma(s, pos);
			}
		}
		if (c == '[') {
			JsonArray array = new JsonArray(new Vector());
			pos[0]++;
			if (peek(s, pos) == ']') {
				pos[0]++;
				return array;
			}
			while (true) {
				array.items.addElement(parse(s, pos));
				if (next(s, pos) == ']') {
					return array;
				}
				expectComma(s, pos);
			}
		}
		if (c == '"') {
			return parseString(s, pos);
		}
		// A bare word runs to the next delimiter or white space; for "12}" it is "12", leaving pos
		// at '}'.
		int end = i;
		while (end < s.length() && ",:]} \t\r\n".indexOf(s.charAt(end)) < 0) {
			end++;
		}
		String word = s.substring(i, end);
		pos[0] = end;
		if (word.equals("null")) {
			return NULL;
		}
		if (word.equals("true") || word.equals("false")) {
			return new Boolean(word.equals("true"));
		}
		// Only the first character is checked here; the text itself is kept and is converted later
		// by asLong.
		if (word.length() == 0 || "-0123456789".indexOf(word.charAt(0)) < 0) {
			throw new JsonException("bad value at " + i);
		}
		return word;
	}

	private static String parseString(String s, int[] pos) {
		StringBuffer out = new StringBuffer();
		// pos[0] is at the opening quote, so reading starts one past it.
		int i = pos[0] + 1;
		while (true) {
			if (i >= s.length()) {
				throw new JsonException("unterminated string");
			}
			char c = s.charAt(i++);
			if (c == '"') {
				break;
			}
			if (c == '\\') {
				if (i >= s.length()) {
					throw new JsonException("unterminated string");
				}
				c = s.charAt(i++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u':
					if (i + 4 > s.length()) {
						throw new JsonException("bad escape at " + i);
					}
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
					break;
				// Any other escaped character, such as a quote, backslash or slash, is kept as
				// itself.
				default:
					break;
				}
			}
			out.append(c);
		}
		// Leave the cursor just after the closing quote.
		pos[0] = i;
		return out.toString();
	}

	private static int skipSpace(String s, int[] pos) {
		// Every character up to and including a space counts as white space, control characters
		// too.
		while (pos[0] < s.length() && s.charAt(pos[0]) <= ' ') {
			pos[0]++;
		}
		return pos[0];
	}

	private static char peek(String s, int[] pos) {
		int i = skipSpace(s, pos);
		// 0 marks the end of the text; next turns it into an error.
		return i < s.length() ? s.charAt(i) : 0;
	}

	private static char next(String s, int[] pos) {
		char c = peek(s, pos);
		if (c == 0) {
			throw new JsonException("unexpected end");
		}
		pos[0]++;
		return c;
	}

	private static void expect(String s, int[] pos, char c) {
		if (next(s, pos) != c) {
			throw new JsonException("expected '" + c + "' at " + (pos[0] - 1));
		}
	}

	private static void expectComma(String s, int[] pos) {
		if (s.charAt(pos[0] - 1) != ',') {
			throw new JsonException("expected ',' at " + (pos[0] - 1));
		}
	}
}
