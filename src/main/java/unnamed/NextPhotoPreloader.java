/*
 * Background task that warms data for the photo page after the current one. It fetches that page's
 * comments and comment permission when they are missing, then asks ResourceCache for its large
 * image so that a later view can find it ready. Every failure is absorbed, and the task returns
 * null.
 */
package unnamed;

final class NextPhotoPreloader extends Task {
	private final PhotoViewer state;
	private final int width;
	private final int height;
	private final PhotoViewer album;

	NextPhotoPreloader(PhotoViewer album, PhotoViewer state, int width, int height) {
		super((byte) 0);
		this.album = album;
		this.state = state;
		this.width = width;
		this.height = height;
	}

	protected final Object execute() {
		ResourceCache cache = ResourceCache.getInstance();
		// Preload the following page, or the first one at the end
		int nextIndex = 0;
		// With 5 pages and pageIndex 4, 4 + 1 < 5 is false, so nextIndex stays 0.
		if (state.pageIndex + 1 < state.pages.length) {
			nextIndex = state.pageIndex + 1;
		}

		CommentsRequest cmtReq;
		PushMessage[] comments;
		// A null comments array means not yet fetched. A failure stores an empty array, so the
		// fetch is not retried.
		if (album.pages[nextIndex].comments == null) {
			try {
				cmtReq = new CommentsRequest(album.pages[nextIndex].photoId);
				cmtReq.execute();
				comments = cmtReq.comments;
				if (comments == null) {
					comments = new PushMessage[0];
				}

				album.pages[nextIndex].comments = comments;
			} catch (Exception e) {
				album.pages[nextIndex].comments = new PushMessage[0];
			}
		}

		// false stands for both refused and unknown, so the permission is asked for again each
		// time it is false.
		if (!album.pages[nextIndex].canComment) {
			try {
				CanCommentRequest canCmtReq = new CanCommentRequest(album.pages[nextIndex].photoId);
				canCmtReq.execute();
				album.pages[nextIndex].canComment = canCmtReq.canComment;
			} catch (Exception e) {
				album.pages[nextIndex].canComment = false;
			}
		}

		try {
			// The returned image is discarded; the call only fills the cache, and any error is
			// ignored.
			cache.peekImage(this.state.pages[nextIndex].srcBig, width, height, (short) 2);
		} catch (Exception e) {
		}

		return null;
	}
}
