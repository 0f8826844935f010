/*
 * Computes the MD5 digest of a string in the given charset and returns it as 32 lowercase hex
 * characters. md5Hex drives everything: initState creates the static state, buffer and counters,
 * and transform consumes the input one 64-byte block at a time. The tail is padded with 0x80,
 * zeros and the bit length, and the four state words then form the digest. All working data lives
 * in static fields shared by every call. md5Hex zeroes them and clear nulls them at the end, so
 * each call must start with initState.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Md5 {
	/**
	 * The four chaining words start at the standard MD5 initial values, and each block's result is
	 * added to them.
	 */
	private static int[] state;
	/**
	 * Holds the message length in bits, not bytes, since md5Hex adds len << 3.
	 */
	private static long byteCount;
	/**
	 * One 64-byte block being assembled before transform reads it.
	 */
	private static byte[] buffer;
	private static int[] words;

	/**
	 * Mixing functions handed to step, one for each group of 16 steps in transform, used in the
	 * order F, G, H, I.
	 */
	private static Combiner roundF = new SelectACombiner();
	private static Combiner roundG = new SelectBCombiner();
	private static Combiner roundH = new XorCombiner();
	private static Combiner roundI = new NotOrCombiner();

	public static String md5Hex(final String source, final String charsetName) throws UnsupportedEncodingException {
		initState();
		final byte[] input = source.getBytes(charsetName);
		final byte[] out = new byte[16];
		initState();
		final byte[] data = input;
		final int len = data.length;
		int i = 0;
		int remaining = len;
		int index = (int) byteCount;
		byteCount += (long) (remaining << 3);

		// Copy the input into the buffer, transforming every complete 64-byte block
		fill: {
			index = index >>> 3 & 0x3f;
			if (index != 0) {
				final int partLen = 64 - index;
				if (len < partLen) {
					System.arraycopy(data, 0, buffer, index, len);
					break fill;
				}
				System.arraycopy(data, 0, buffer, index, partLen);
				transform();
				i = partLen;
				remaining = len - i;
			}
			// For 150 input bytes this transforms two full blocks (128 bytes) and copies the
			// remaining 22 bytes into buffer[0..21].
			for (; remaining >= 64; remaining -= 64) {
				System.arraycopy(data, i, buffer, 0, 64);
				transform();
				i += 64;
			}
			System.arraycopy(data, i, buffer, 0, remaining);
		}

		// Finds the position after the last data byte within the final block, using the bit count;
		// 3 input bytes give 24 bits and index 3.
		index = (int) (byteCount >>> 3 & 0x3fL);
		// -128 is the byte 0x80, the single 1 bit that starts MD5 padding.
		buffer[index] = -128;
		final int padLen = 63 - index;
		// Fewer than 8 free bytes after the marker leave no room for the 64-bit length. In that
		// case this block is zero-filled and transformed, and the length goes into a fresh block.
		// With 60 input bytes padLen is 3: bytes 61 to 63 are zeroed, the block is transformed,
		// then bytes 0 to 55 are cleared.
		if (padLen < 8) {
			zeroBytes(buffer, index + 1, padLen);
			transform();
			zeroBytes(buffer, 0, 56);
		}
		else {
			// With 3 input bytes padLen is 60, so bytes 4 to 55 are zeroed and bytes 56 to 63 are
			// left for the length.
			zeroBytes(buffer, index + 1, padLen - 8);
		}
		// The bit length is stored little-endian, with the low word at 56 and the high word at 60.
		writeIntLe(buffer, 56, (int) byteCount);
		writeIntLe(buffer, 60, (int) (byteCount >>> 32));
		transform();
		writeIntLe(out, 0, state[0]);
		writeIntLe(out, 4, state[1]);
		writeIntLe(out, 8, state[2]);
		writeIntLe(out, 12, state[3]);
		final byte[] digest = out;

		// Wipes the working data so no input bytes remain in the static fields.
		zeroBytes(buffer, 0, buffer.length);
		zeroInts(state);
		byteCount = 0L;
		zeroInts(words);

		final StringBuffer md5Res = new StringBuffer();
		String s;
		for (i = 0; i < digest.length; i++) {
			if (i % 32 == 0 && i != 0) {
				md5Res.append("\n");
			}
			// toHexString sign-extends negative bytes, so -128 gives ffffff80, which is cut to its
			// last two digits, 80. A value such as 5 gives "5", which is padded to 05.
			s = Integer.toHexString(digest[i]);
			if (s.length() < 2) {
				s = "0" + s;
			}
			if (s.length() > 2) {
				s = s.substring(s.length() - 2);
			}
			md5Res.append(s);
		}

		s = md5Res.toString();
		clear();
		return s;
	}

	/**
	 * Creates fresh arrays on every call, so the nulls left by clear never reach transform.
	 */
	private static void initState() {
		state = new int[4];
		state[0] = 1732584193;
		state[1] = -271733879;
		state[2] = -1732584194;
		state[3] = 271733878;
		byteCount = 0L;
		buffer = new byte[64];
		words = new int[16];
	}

	/**
	 * Drops the working arrays; any later hashing must go through initState first.
	 */
	public static void clear() {
		state = null;
		buffer = null;
		words = null;
	}

	private static void zeroBytes(final byte[] array, final int startIndex, final int len) {
		final byte[] data = array;
		int i = startIndex;
		final int end = startIndex + len;
		while (i < end) {
			data[i] = 0;
			i++;
		}
	}

	private static void zeroInts(final int[] array) {
		final int[] data = array;
		final int len = data.length;
		for (int i = 0; i < len; i++) {
			data[i] = 0;
		}
	}

	/**
	 * One MD5 step: adds the mixed value of b, c and d, plus the word already combined with its
	 * constant, to a. It then rotates the sum left by shift and adds b. With shift 7, bit 31 of
	 * the sum moves to bit 6.
	 */
	private static int step(final Combiner comb, final int a, final int b, final int c, final int d, final int word_value, final int shift) {
		final int a2 = a + (comb.combine(b, c, d) + word_value);
		return (a2 << shift | a2 >>> 32 - shift) + b;
	}

	private static void transform() {
		int a1;
		int b1;
		int c1;
		int d1;
		final int[] swappingArr = new int[16];

		// Reads the buffer as 16 little-endian words, so bytes 01 02 03 04 become 0x04030201.
		for (int i = 0; i < 16; i++) {
			final byte[] data = buffer;
			final int position = i << 2;
			swappingArr[i] = data[position] & 0xff |
				(data[position + 1] & 0xff) << 8 |
				(data[position + 2] & 0xff) << 16 |
				(data[position + 3] & 0xff) << 24;
		}
		// Works on copies so the block's result can be added to state at the end.
		a1 = state[0];
		b1 = state[1];
		c1 = state[2];
		d1 = state[3];

		int swappingValue;

		// Each line adds the round's constant to the chosen word before step. The word order and
		// shifts differ in each group of 16, and changing them makes the digest stop matching MD5.
		swappingValue = swappingArr[0];
		a1 = step(roundF, a1, b1, c1, d1, swappingValue - 680876936, 7);
		swappingValue = swappingArr[1];
		d1 = step(roundF, d1, a1, b1, c1, swappingValue - 389564586, 12);
		swappingValue = swappingArr[2];
		c1 = step(roundF, c1, d1, a1, b1, swappingValue + 606105819, 17);
		swappingValue = swappingArr[3];
		b1 = step(roundF, b1, c1, d1, a1, swappingValue - 1044525330, 22);

		swappingValue = swappingArr[4];
		a1 = step(roundF, a1, b1, c1, d1, swappingValue - 176418897, 7);
		swappingValue = swappingArr[5];
		d1 = step(roundF, d1, a1, b1, c1, swappingValue + 1200080426, 12);
		swappingValue = swappingArr[6];
		c1 = step(roundF, c1, d1, a1, b1, swappingValue - 1473231341, 17);
		swappingValue = swappingArr[7];
		b1 = step(roundF, b1, c1, d1, a1, swappingValue - 45705983, 22);

		swappingValue = swappingArr[8];
		a1 = step(roundF, a1, b1, c1, d1, swappingValue + 1770035416, 7);
		swappingValue = swappingArr[9];
		d1 = step(roundF, d1, a1, b1, c1, swappingValue - 1958414417, 12);
		swappingValue = swappingArr[10];
		c1 = step(roundF, c1, d1, a1, b1, swappingValue - 42063, 17);
		swappingValue = swappingArr[11];
		b1 = step(roundF, b1, c1, d1, a1, swappingValue - 1990404162, 22);

		swappingValue = swappingArr[12];
		a1 = step(roundF, a1, b1, c1, d1, swappingValue + 1804603682, 7);
		swappingValue = swappingArr[13];
		d1 = step(roundF, d1, a1, b1, c1, swappingValue - 40341101, 12);
		swappingValue = swappingArr[14];
		c1 = step(roundF, c1, d1, a1, b1, swappingValue - 1502002290, 17);
		swappingValue = swappingArr[15];
		b1 = step(roundF, b1, c1, d1, a1, swappingValue + 1236535329, 22);

		swappingValue = swappingArr[1];
		a1 = step(roundG, a1, b1, c1, d1, swappingValue - 165796510, 5);
		swappingValue = swappingArr[6];
		d1 = step(roundG, d1, a1, b1, c1, swappingValue - 1069501632, 9);
		swappingValue = swappingArr[11];
		c1 = step(roundG, c1, d1, a1, b1, swappingValue + 643717713, 14);
		swappingValue = swappingArr[0];
		b1 = step(roundG, b1, c1, d1, a1, swappingValue - 373897302, 20);

		swappingValue = swappingArr[5];
		a1 = step(roundG, a1, b1, c1, d1, swappingValue - 701558691, 5);
		swappingValue = swappingArr[10];
		d1 = step(roundG, d1, a1, b1, c1, swappingValue + 38016083, 9);
		swappingValue = swappingArr[15];
		c1 = step(roundG, c1, d1, a1, b1, swappingValue - 660478335, 14);
		swappingValue = swappingArr[4];
		b1 = step(roundG, b1, c1, d1, a1, swappingValue - 405537848, 20);

		swappingValue = swappingArr[9];
		a1 = step(roundG, a1, b1, c1, d1, swappingValue + 568446438, 5);
		swappingValue = swappingArr[14];
		d1 = step(roundG, d1, a1, b1, c1, swappingValue - 1019803690, 9);
		swappingValue = swappingArr[3];
		c1 = step(roundG, c1, d1, a1, b1, swappingValue - 187363961, 14);
		swappingValue = swappingArr[8];
		b1 = step(roundG, b1, c1, d1, a1, swappingValue + 1163531501, 20);

		swappingValue = swappingArr[13];
		a1 = step(roundG, a1, b1, c1, d1, swappingValue - 1444681467, 5);
		swappingValue = swappingArr[2];
		d1 = step(roundG, d1, a1, b1, c1, swappingValue - 51403784, 9);
		swappingValue = swappingArr[7];
		c1 = step(roundG, c1, d1, a1, b1, swappingValue + 1735328473, 14);
		swappingValue = swappingArr[12];
		b1 = step(roundG, b1, c1, d1, a1, swappingValue - 1926607734, 20);

		swappingValue = swappingArr[5];
		a1 = step(roundH, a1, b1, c1, d1, swappingValue - 378558, 4);
		swappingValue = swappingArr[8];
		d1 = step(roundH, d1, a1, b1, c1, swappingValue - 2022574463, 11);
		swappingValue = swappingArr[11];
		c1 = step(roundH, c1, d1, a1, b1, swappingValue + 1839030562, 16);
		swappingValue = swappingArr[14];
		b1 = step(roundH, b1, c1, d1, a1, swappingValue - 35309556, 23);

		swappingValue = swappingArr[1];
		a1 = step(roundH, a1, b1, c1, d1, swappingValue - 1530992060, 4);
		swappingValue = swappingArr[4];
		d1 = step(roundH, d1, a1, b1, c1, swappingValue + 1272893353, 11);
		swappingValue = swappingArr[7];
		c1 = step(roundH, c1, d1, a1, b1, swappingValue - 155497632, 16);
		swappingValue = swappingArr[10];
		b1 = step(roundH, b1, c1, d1, a1, swappingValue - 1094730640, 23);

		swappingValue = swappingArr[13];
		a1 = step(roundH, a1, b1, c1, d1, swappingValue + 681279174, 4);
		swappingValue = swappingArr[0];
		d1 = step(roundH, d1, a1, b1, c1, swappingValue - 358537222, 11);
		swappingValue = swappingArr[3];
		c1 = step(roundH, c1, d1, a1, b1, swappingValue - 722521979, 16);
		swappingValue = swappingArr[6];
		b1 = step(roundH, b1, c1, d1, a1, swappingValue + 76029189, 23);

		swappingValue = swappingArr[9];
		a1 = step(roundH, a1, b1, c1, d1, swappingValue - 640364487, 4);
		swappingValue = swappingArr[12];
		d1 = step(roundH, d1, a1, b1, c1, swappingValue - 421815835, 11);
		swappingValue = swappingArr[15];
		c1 = step(roundH, c1, d1, a1, b1, swappingValue + 530742520, 16);
		swappingValue = swappingArr[2];
		b1 = step(roundH, b1, c1, d1, a1, swappingValue - 995338651, 23);

		swappingValue = swappingArr[0];
		a1 = step(roundI, a1, b1, c1, d1, swappingValue - 198630844, 6);
		swappingValue = swappingArr[7];
		d1 = step(roundI, d1, a1, b1, c1, swappingValue + 1126891415, 10);
		swappingValue = swappingArr[14];
		c1 = step(roundI, c1, d1, a1, b1, swappingValue - 1416354905, 15);
		swappingValue = swappingArr[5];
		b1 = step(roundI, b1, c1, d1, a1, swappingValue - 57434055, 21);

		swappingValue = swappingArr[12];
		a1 = step(roundI, a1, b1, c1, d1, swappingValue + 1700485571, 6);
		swappingValue = swappingArr[3];
		d1 = step(roundI, d1, a1, b1, c1, swappingValue - 1894986606, 10);
		swappingValue = swappingArr[10];
		c1 = step(roundI, c1, d1, a1, b1, swappingValue - 1051523, 15);
		swappingValue = swappingArr[1];
		b1 = step(roundI, b1, c1, d1, a1, swappingValue - 2054922799, 21);

		swappingValue = swappingArr[8];
		a1 = step(roundI, a1, b1, c1, d1, swappingValue + 1873313359, 6);
		swappingValue = swappingArr[15];
		d1 = step(roundI, d1, a1, b1, c1, swappingValue - 30611744, 10);
		swappingValue = swappingArr[6];
		c1 = step(roundI, c1, d1, a1, b1, swappingValue - 1560198380, 15);
		swappingValue = swappingArr[13];
		b1 = step(roundI, b1, c1, d1, a1, swappingValue + 1309151649, 21);

		swappingValue = swappingArr[4];
		a1 = step(roundI, a1, b1, c1, d1, swappingValue - 145523070, 6);
		swappingValue = swappingArr[11];
		d1 = step(roundI, d1, a1, b1, c1, swappingValue - 1120210379, 10);
		swappingValue = swappingArr[2];
		c1 = step(roundI, c1, d1, a1, b1, swappingValue + 718787259, 15);
		swappingValue = swappingArr[9];
		b1 = step(roundI, b1, c1, d1, a1, swappingValue - 343485551, 21);

		// Adding rather than replacing chains this block to all earlier ones.
		state[0] += a1;
		state[1] += b1;
		state[2] += c1;
		state[3] += d1;
	}

	/**
	 * Writes the low byte first, so 0x12345678 becomes 78 56 34 12.
	 */
	private static void writeIntLe(final byte[] array, final int offset, final int value) {
		final byte[] data = array;
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}
}
