/*
 * Bitwise select: each result bit is y's where x has a 1, else z's.
 */
package unnamed;

final class SelectACombiner
	extends Combiner
{
	final int combine(final int x,
		final int y,
		final int z)
	{
		return z ^ (x & (y ^ z));
	}
}
