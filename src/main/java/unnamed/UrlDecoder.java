/*
 * Turns text into %-encoded form and back. encode writes each UTF-8 byte as itself, '+' or %XX;
 * decode gathers bytes and reads them all as UTF-8 at the end.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The URL %-codec for form fields and query strings, over UTF-8: letters, digits and ".-*_" stay,
 * a space is '+', every other byte is %XX.
 */
public final class UrlDecoder {

	private UrlDecoder() {
	}

	public static String encode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer out = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0..255, so b >> 4 and b & 0xf each
			// index one hex digit; e.g. 'é' gives bytes C3 A9, written "%C3%A9".
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '.' || b == '-' || b == '*' || b == '_') {
				out.append((char) b);
			} else if (b == ' ') {
				out.append('+');
			} else {
				out.append('%');
				out.append("0123456789ABCDEF".charAt(b >> 4));
				out.append("0123456789ABCDEF".charAt(b & 0xf));
			}
		}
		return out.toString();
	}

	public static String decode(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
				out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x80) {
				out.write(c);
			} else {
				byte[] raw;
				try {
					raw = String.valueOf(c).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					raw = String.valueOf(c).getBytes();
				}
				out.write(raw, 0, raw.length);
			}
		}
		// The bytes are read together, so "%C3%A9" becomes the single character 'é' and not two.
		byte[] bytes = out.toByteArray();
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
