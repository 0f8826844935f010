package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The digest that signs every API call ("sig"). */
public class Md5Test {

	@Test
	public void digestsKnownVectors() throws Exception {
		// The expected values are the standard MD5 digests of these inputs, not values taken from
		// Md5 itself.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5.md5Hex("", "UTF-8"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.md5Hex("abc", "UTF-8"));
		// more than one 64-byte block
		assertEquals("57edf4a22be3c955ac49da2e2107b67a", Md5.md5Hex(
				"12345678901234567890123456789012345678901234567890123456789012345678901234567890", "UTF-8"));
		// bytes above 0x7f ("\u00e9" is two bytes in UTF-8)
		assertEquals("66ddcd97cfdeabb2f6fb8a999b4bc76f", Md5.md5Hex("\u00e9", "UTF-8"));
	}
}
