package unnamed;

import java.util.Hashtable;

/**
 * Keeps, per row kind (the BaseScreen's name), the one row shown in its active form: putting a new
 * row returns the one held before under that name to its compact form.
 */
final class ObjectCache2
{
	private static ObjectCache2 instance;
	private final Hashtable rows = new Hashtable();

	static synchronized ObjectCache2 getInstance()
	{
		if (instance == null)
			instance = new ObjectCache2();
		return instance;
	}

	void put(BaseScreen row, String name)
	{
		BaseScreen previous;
		synchronized (this)
		{
			// Only the map is guarded by this lock, so the earlier row's lock is taken after it is
			// let go.
			previous = (BaseScreen) rows.put(name, row);
		}
		// Putting the same row again leaves it in its active form.
		if (previous != null && previous != row)
		{
			synchronized (previous.lock)
			{
				previous.pending = false;
				previous.relayout();
			}
		}
	}
}
