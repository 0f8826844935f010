package unnamed;

public abstract interface Indexer
{
	/**
	 * Compares with item for sorting: negative before it, 0 equal, positive after it.
	 */
	public abstract int compareTo(Object item);
}
