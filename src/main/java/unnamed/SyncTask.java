package unnamed;

import java.util.Vector;

final class SyncTask extends Task {

	private final MainScreen store;
	private final MessageData album;

	SyncTask(MessageData album, MainScreen store) {
		super((byte) 0);
		this.album = album;
		this.store = store;
	}

	/**
	 * Fetches the album list, then the tags for every album, and attaches each tag to the album
	 * whose photoId matches its photo id. The outer catch handles a failed album fetch; a failure
	 * after that is handled by the inner catch.
	 */
	protected final Object execute() {
		try {
			PhotosGetRequest albumListRequest = new PhotosGetRequest(album.name, (byte) 0);
			albumListRequest.execute();
			// The album array stored here is read back on every later step, so the tag matching
			// below works on the stored array.
			MainScreen.setAlbums(store, albumListRequest.photos);
			try {
				// One id per stored album, taken from its photoId; with no albums the tag request
				// gets an empty array.
				String[] photoIds = new String[MainScreen.getAlbums(store).length];
				for (int i = 0; i < photoIds.length; i++) {
					photoIds[i] = MainScreen.getAlbums(store)[i].photoId;
				}
				PhotoTagsRequest requestTags = new PhotoTagsRequest(photoIds);
				requestTags.execute();
				LoginRecord[] tags = requestTags.tags;
				Vector toPreatch = new Vector();
				for (int i = 0; i < tags.length; i++) {
					if (tags[i].messageText != null) {  
						if (tags[i].messageText == null)
							continue;
						// Only tags carrying message text need a profile, so only their subject
						// ids are collected for one batched preload.
						toPreatch.addElement(new Long(tags[i].subjectId));
					} 
				}
				if (toPreatch.size() > 0) {
					long[] pwids = new long[toPreatch.size()];
					for (int i = 0; i < pwids.length; i++) {
						pwids[i] = ((Long) toPreatch.elementAt(i)).longValue();
					}
					// Preloading every id in one call lets the getRecord calls below read from the
					// cache instead of fetching one profile at a time.
					ResourceCache.getInstance().preloadRecords(pwids);
				}
				for (int i = 0; i < tags.length; i++) {
					if (tags[i].messageText != null) {
						if (tags[i].messageText != null) {
							UserProfile2 friend = ResourceCache.getInstance().getRecord(tags[i].subjectId);
							tags[i].messageText = friend.getDisplayName();
						}
					}
					// Matching ignores case. A tag whose photo id matches several photoIds is
					// added to each of them, and a tag that matches none is dropped.
					for (int g = 0; g < MainScreen.getAlbums(store).length; g++) {
						if (MainScreen.getAlbums(store)[g].photoId.equalsIgnoreCase(tags[i].photoId)) {
							MainScreen.getAlbums(store)[g].tags.add(tags[i]);
						}
					}
				}
			} catch (Exception e) {
				// The finally block still runs, so whatever albums were stored are shown even if
				// the tag step fails.
				return null;
			} finally {
				// Runs on success and on any tag failure: stores the albums in the feed view,
				// shows that view and hides the status display.
				MainScreen.feedViewOf(store).storeAlbum(album, MainScreen.getAlbums(store));
				store.setPendingController(MainScreen.feedViewOf(store));
				AppContext.instance.gameState.stop();
			}
		} catch (Exception e) {
			// Reached only when the album request or storing its result fails; the screen is
			// cleared instead of showing a partial feed.
			ServiceBase.getInstance().handleEvent("", Strings.get((short) 18), 1, (byte) 11, null);
			AppContext.instance.goHome();
			AppContext.instance.gameState.stop();
		} 
		return null;
	}
}
