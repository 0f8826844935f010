package unnamed;

public abstract interface Indexer
{
	/**
	 * Returns the position of item, or a negative value when absent.
	 */
	public abstract int indexOf(Object item);
}
