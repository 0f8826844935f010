package unnamed;

import java.util.Vector;

/**
 * Searches users by name (users.search, 20 a page) for the list screen: a reload starts a new
 * search at the first page, otherwise the next page of the screen's current search is loaded.
 */
final class LoadByNameTask extends Task {
	private final ItemListScreen owner;
	private final boolean reload;
	private final String name;

	LoadByNameTask(ItemListScreen owner, boolean reload, String name) {
		super((byte) 0);
		this.owner = owner;
		this.reload = reload;
		this.name = name;
	}

	protected final Object execute() {
		try {
			if (reload) {
				// A reload starts over from the first result.
				owner.offset = 0;
			}
			owner.label = name;
			UserSearchRequest search = new UserSearchRequest(name, owner.offset);
			search.execute();
			Vector found = null;
			if (search.results != null) {
				found = new Vector();
				for (int i = 0; i < search.results.length; i++) {
					SearchResult result = search.results[i];
					if (result != null) {
						UserProfile2 user = new UserProfile2();
						user.uid = result.uid;
						user.name = result.name;
						user.pictureUrl = result.pictureUrl;
						user.normalizeFields();
						found.addElement(user);
					}
				}
				// offset counts the results read so far; it differs from the total while more
				// pages remain.
				owner.offset = search.start + search.results.length;
				owner.pageSize = search.total;
			}
			// found is null when the search returned no results array; offset and pageSize then
			// keep their previous values. Example: start 20 with 20 results gives offset 40, and
			// pageSize holds the total, such as 57.
			ItemListScreen.applyItems(owner, found, reload, owner.offset, owner.pageSize);
		} catch (Exception e) {
			ItemListScreen.showLoadError();
		} finally {
			// The progress indicator stops and loading is cleared even when the search fails.
			AppContext.instance.gameState.stop();
			owner.loading = false;
		}
		return null;
	}
}
