/*
 * Background task that prepares one photo page: it makes sure the page has comments and a comment
 * permission, updates the viewer's menu title, and installs the large image. Missing comment data
 * is fetched in one batch, and failures are stored as an empty list and false. The image comes
 * from ResourceCache at a size derived from the canvas, or from a bundled placeholder if loading
 * throws. A NextPhotoPreloader is then queued for the following page.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class PhotoLoadTask3 extends Task {
	private final int index;
	private final Photo[] photos;
	private final PhotoViewer view;
	/**
	 * The constructor always sets this to true.
	 */
	private final boolean ready;
	private final PhotoViewer album;

	PhotoLoadTask3(PhotoViewer album, int index, Photo[] photos, PhotoViewer view) {
		super((byte) 0);
		this.album = album;
		this.index = index;
		this.photos = photos;
		this.view = view;
		this.ready = true;
	}

	protected final Object execute() {
		CommentsRequest commentsReq;
		CanCommentRequest canReq;
		// Both requests are sent whenever either value is missing, grouped into one LoaderBatch
		// send.
		if (album.pages[index].comments == null || !album.pages[index].canComment) {
			try {
				commentsReq = new CommentsRequest(album.pages[index].photoId);
				canReq = new CanCommentRequest(album.pages[index].photoId);
				CommandRequest[] requests = new CommandRequest[2];
				requests[0] = commentsReq;
				requests[1] = canReq;
				LoaderBatch batch = new LoaderBatch();
				batch.prepareBatch(requests);
				batch.send();
				try {
					PushMessage[] comments = commentsReq.comments;
					if (comments == null) {
						comments = new PushMessage[0];
					}
					album.pages[index].comments = comments;
				} catch (Exception ex) {
					new StringBuffer().append("err_out").append(ex.getMessage()).toString();
					album.pages[index].comments = new PushMessage[0];
				}

				try {
					album.pages[index].canComment = canReq.canComment;
				} catch (Exception ex) {
					new StringBuffer().append("err_can_out").append(ex.getMessage()).toString();
					album.pages[index].canComment = false;
				}
			} catch (Exception ex) {
				album.pages[index].comments = new PushMessage[0];
				album.pages[index].canComment = false;
			}
		}

		// The title checks album.pageIndex, the page now shown, rather than index. String 107
		// appears when that page has comments or allows commenting.
		if (album.pages[album.pageIndex].comments != null && (album.pages[album.pageIndex].comments.length > 0 || album.pages[album.pageIndex].canComment)) {
			album.menu.setTitle(Strings.get((short) 107));
		} else {
			album.menu.setTitle(null);
		}

		ResourceCache cache = ResourceCache.getInstance();
		int height;
		int width = 75;
		height = 75;
		Image image;
		try {
			// With a menu bar 40 pixels high, the image size becomes 360 by 600. If the canvas
			// lookup throws, width is already 360 while height keeps 75, and those values reach
			// the preloader.
			width = 360;
			height = 640 - MainCanvas.getInstance().menuBar.getHeight();
			image = cache.peekImage(photos[index].srcBig, width, height, (short) 2);
		} catch (Exception ex) {
			// On failure the placeholder image is used and gameState is stopped.
			image = ImageLoader.loadImage("placeholders/placeholder215.png");
			AppContext.instance.gameState.stop();
		}

		PhotoViewer next = view;
		// The preloader is queued whatever the image outcome, with view passed as both of its
		// viewers.
		ThreadPool.submit(new NextPhotoPreloader(next, next, width, height));
		if (image != null) {
			PhotoViewer target = view;
			boolean ready = this.ready;

			target.pageContent = new ImageSprite(image);
			// Clearing dirty and loading marks the page as ready to draw.
			target.dirty = false;
			target.loading = false;
			if (ready) {
				AppContext.instance.gameState.stop();
			}

			AppContext.instance.requestRepaint();
		} else {
			// peekImage returned null; gameState is still stopped, but no content is set.
			AppContext.instance.gameState.stop();
		}

		return null;
	}
}
