/*
 * Bitwise parity: each result bit is set when an odd number of x, y and z have it set.
 */
package unnamed;

final class XorCombiner
	extends Combiner
{
	final int combine(final int x,
		final int y,
		final int z)
	{
		return x ^ y ^ z;
	}
}
