package unnamed;

/**
 * Key counts of the three letter rows of the virtual keyboard layout (the layout checks 10, 9, 7).
 */
final class RowLayout
{
	/**
	 * 10 + 9 + 7 = 26 keys in all.
	 */
	static final int[] rowLengths = { 10, 9, 7 };
}
