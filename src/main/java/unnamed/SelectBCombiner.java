/*
 * Bitwise select: each result bit is x's where z has a 1, else y's.
 */
package unnamed;

final class SelectBCombiner
	extends Combiner
{
	final int combine(final int x,
		final int y,
		final int z)
	{
		return y ^ (z & (x ^ y));
	}
}
