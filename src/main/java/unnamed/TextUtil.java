package unnamed;

/**
 * Text of posts and attachments arrives with HTML entities; these turn them back into characters.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Same as decode: "&amp;lt;b&amp;gt; &amp;amp; &amp;#39;" gives "&lt;b&gt; &amp; '".
	 */
	public static String unescape(String text) {
		return decode(text);
	}

	/**
	 * Replaces &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp; and numeric &amp;#N; / &amp;#xN; entities; an
	 * unknown or unterminated entity is left as it is.
	 */
	public static String decode(String text) {
		// Returns the same object when there is nothing to decode; null stays null.
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		StringBuffer out = new StringBuffer(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int end = text.indexOf(';', i);
			// An entity must end within 10 characters of its '&': "&#x1F600;" (end 8 past the '&')
			// fits, longer runs are copied as they are.
			if (c != '&' || end < 0 || end - i > 10) {
				out.append(c);
				i++;
				continue;
			}
			String name = text.substring(i + 1, end);
			int value = -1;
			if (name.equals("amp")) {
				value = '&';
			} else if (name.equals("lt")) {
				value = '<';
			} else if (name.equals("gt")) {
				value = '>';
			} else if (name.equals("quot")) {
				value = '"';
			} else if (name.equals("apos")) {
				value = '\'';
			} else if (name.equals("nbsp")) {
				// Gives U+00A0, not a plain space.
				value = 0xa0;
			} else if (name.length() > 1 && name.charAt(0) == '#') {
				try {
					if (name.charAt(1) == 'x' || name.charAt(1) == 'X') {
						value = Integer.parseInt(name.substring(2), 16);
					} else {
						value = Integer.parseInt(name.substring(1));
					}
				} catch (NumberFormatException e) {
					value = -1;
				}
			}
			// Negative numbers such as "&#-5;" and values beyond one char are kept as text.
			if (value < 0 || value > 0xffff) {
				// Only the '&' is copied and the scan resumes after it, e.g. "&&amp;" gives "&&".
				out.append(c);
				i++;
			} else {
				out.append((char) value);
				// The scan resumes past the ';', so decoded text is never decoded again.
				i = end + 1;
			}
		}
		return out.toString();
	}
}
