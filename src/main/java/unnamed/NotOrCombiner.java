/*
 * Bitwise round function returning y XOR (x OR NOT z) over 32-bit words.
 */
package unnamed;

final class NotOrCombiner
	extends Combiner
{
	final int combine(final int x,
		final int y,
		final int z)
	{
		return y ^ (x | ~z);
	}
}
