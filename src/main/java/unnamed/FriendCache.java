package unnamed;

import java.util.Hashtable;

/**
 * The profiles delivered with the news feed, by uid.
 */
public final class FriendCache {
	private static FriendCache instance;

	private final Hashtable profiles = new Hashtable();

	private FriendCache() {
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized FriendCache getInstance() {
		if (instance == null) {
			instance = new FriendCache();
		}
		return instance;
	}

	/**
	 * @return the profile of the uid, or null when none was delivered
	 */
	public final UserProfile getItem(long uid) {
		return (UserProfile) profiles.get(new Long(uid));
	}

	public final void addItems(UserProfile[] items) {
		for (int i = 0; i < items.length; i++) {
			// Null entries are skipped; a later profile with the same uid replaces the earlier
			// one.
			if (items[i] != null) {
				profiles.put(new Long(items[i].userId), items[i]);
			}
		}
	}
}
