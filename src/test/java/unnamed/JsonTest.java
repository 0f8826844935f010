/*
 * Pins the JsonObject and JsonArray rules that the response parsers depend on. has() reports a
 * missing or null key, getters throw JsonException on absent keys or wrong types, null reads as
 * the text "null", numbers convert from strings and exponents, escapes are decoded, an array
 * exposes one list under several names, and malformed or null text throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules of JsonObject / JsonArray that the response parsers rely on. */
public class JsonTest {

	@Test
	public void hasIsTrueWhenTheKeyIsMissingOrNull() {
		JsonObject o = new JsonObject("{\"status\":null,\"uid\":7}");
		// has() is true for a null value and for an absent key, and false only for a present
		// non-null value such as uid 7.
		assertTrue(o.has("status"));
		assertTrue(o.has("absent"));
		assertFalse(o.has("uid"));
	}

	@Test
	public void gettersThrowOnAMissingKeyOrAWrongType() {
		JsonObject o = new JsonObject("{\"name\":\"Ann\",\"list\":[1]}");
		try {
			o.getString("absent");
			fail("missing key");
		} catch (JsonException expected) {
		}
		try {
			o.getInt("name");
			fail("not a number");
		} catch (JsonException expected) {
		}
		try {
			o.getObject("list");
			fail("not an object");
		} catch (JsonException expected) {
		}
		// the parsers stop at the first missing field
		try {
			// The constructor throws as soon as a field it reads is absent, so nothing partial is
			// built.
			new PushMessage(new JsonObject("{\"pid\":\"1\",\"from\":5}"));
			fail("body is missing");
		} catch (JsonException expected) {
		}
		try {
			new LoginRecord(new JsonObject("{\"pid\":\"1\",\"subject\":2,\"text\":\"t\",\"xcoord\":1}"));
			fail("ycoord is required");
		} catch (JsonException expected) {
		}
	}

	@Test
	public void nullReadsAsTheStringNullAndNumbersReadFromStrings() {
		JsonObject o = new JsonObject("{\"a\":null,\"n\":\"42\",\"big\":12345678901,\"t\":1.5e3,\"b\":true}");
		assertEquals("null", o.getString("a"));
		assertEquals(42, o.getInt("n"));
		assertEquals(12345678901L, o.getLong("big"));
		assertEquals("12345678901", o.getString("big"));
		// "1.5e3" is read as a number and truncated to the int 1500.
		assertEquals(1500, o.getInt("t"));
		assertTrue(o.getBoolean("b"));
		assertEquals("true", o.getString("b"));
	}

	@Test
	public void stringEscapesAreDecoded() {
		// After Java unescaping the JSON text is say \"hi\"\n\\ a\/b, which decodes to a quote, a
		// newline, a backslash and a plain slash.
		JsonObject o = new JsonObject("{\"text\":\"say \\\"hi\\\"\\n\\\\ a\\/b\"}");
		assertEquals("say \"hi\"\n\\ a/b", o.getString("text"));
	}

	@Test
	public void arrayItemsReadUnderEveryName() {
		JsonArray a = new JsonArray("[{\"uid\":1},{\"uid\":2}, 3]");
		assertSame(a.items, a.elements);
		assertSame(a.items, a.values);
		assertEquals(3, a.items.size());
		assertEquals(1, a.getObject(0).getLong("uid"));
		assertEquals(2, a.get(1).getLong("uid"));
		assertEquals(2, a.getElement(1).getLong("uid"));
		assertEquals(3, a.getLong(2));
		try {
			a.getObject(2);
			fail("not an object");
		} catch (JsonException expected) {
		}
		try {
			// An index past the last item also surfaces as JsonException.
			a.getObject(3);
			fail("past the end");
		} catch (JsonException expected) {
		}
	}

	@Test
	public void anErrorBodyIsNotAnArray() {
		String body = "{\"error_code\":102,\"error_msg\":\"Session key invalid\"}";
		try {
			new JsonArray(body);
			fail("an object is not an array");
		} catch (JsonException expected) {
		}
		ErrorResponse error = new ErrorResponse(body);
		assertEquals(102, error.errorCode);
		assertEquals("Session key invalid", error.errorMessage);
	}

	@Test
	public void malformedTextThrows() {
		// The cases are an empty text, an unclosed array, a missing colon, a missing comma, a
		// trailing comma, an unterminated string, trailing text and null, and each must throw
		// JsonException.
		String[] bad = { "", "[1,2", "{\"a\" 1}", "[1 2]", "{\"a\":1,}", "[\"open]", "[1] x", null };
		for (int i = 0; i < bad.length; i++) {
			try {
				new JsonArray(bad[i]);
				fail(bad[i]);
			} catch (JsonException expected) {
			}
		}
	}
}
