package unnamed;

/**
 * A position in parsed input, reported by ParseException.
 */
interface Position
{
	/**
	 * The position as an index into the parsed input.
	 */
	int getIndex();
}
