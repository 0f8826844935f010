package unnamed;

/**
 * One glyph block of a BitmapFont: the characters firstChar..lastChar, per glyph the y offset
 * (tail), width (mask), height (keys) and encoded bits (table), and the decoded ARGB cache (offsets).
 */
final class DecoderState
{
	/**
	 * The block covers firstChar through lastChar, both ends included.
	 */
	char firstChar, lastChar;
	byte[] tail, mask, keys;
	int[][] offsets, table;
}
