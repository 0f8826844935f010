/*
 * Renders one comment row: avatar icon, author name, relative-time label, message text and, while
 * pending, an arrow. applyState lays these out from top to bottom, tracking the lowest edge so far
 * in cursor, and sets the row height from it. The avatar starts as a silhouette placeholder and is
 * requested through an ImageRequest. loadImage and getCached supply it from ResourceCache, and
 * onImageResult stores it so the next layout swaps it in. adjustScroll hands the author id to the
 * home view, the notifications view or the tab bar, depending on mode2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CommentItem extends SizedWidget implements Focusable {
	private Message comment;
	private short mode2;
	private TruncatedLabel nameLabel;
	private TruncatedLabel authorLabel;
	private ImageSprite arrow;
	private TextBlock messageText;
	private ImageSprite icon = null;
	private Image avatar;

	public CommentItem(Message comment, short mode2) {
		super("newsComments");
		this.comment = comment;
		this.mode2 = mode2;
		initLabel();
	}

	/**
	 * Creates the time label once and afterwards only replaces its text, so each layout refreshes
	 * the relative time.
	 */
	private void initLabel() {
		if (authorLabel == null) {
			authorLabel = new TruncatedLabel(AppLifecycle.formatTimeAgo(comment.time), Fonts.fontError);
		} else {
			authorLabel.setText(AppLifecycle.formatTimeAgo(comment.time));
		}
	}

	protected final void applyState(int width, boolean expanded) {
		initLabel();
		this.width = width;
		int rightLimit = width - 2;
		// A received avatar replaces the icon on every layout. Without one, the placeholder loads
		// only once and the fetch is queued; if fetchOrQueue returns an image at once, that image
		// is used immediately.
		if (avatar != null) {
			icon = new ImageSprite(avatar);
		} else if (icon == null) {
			icon = ImageLoader.loadSprite("icon/silouette.png");
			Object result = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
			if (result != null) {
				icon = new ImageSprite((Image) result);
			}
		}
		icon.setX(2);
		icon.setY(4);
		int cursor = SizedWidget.maxExtent(0, icon);
		// The arrow is shown only while pending, right-aligned with a 3-pixel gap, and it pulls
		// rightLimit in so the text stops 3 pixels before it; for example, width 240 and an arrow
		// 10 wide give arrow x 227 and rightLimit 224.
		if (pending) {
			if (arrow == null) {
				arrow = ImageLoader.loadSprite("icon/bluearrow.png");
			}
			arrow.setX(width - arrow.getWidth2() - 3);
			rightLimit = arrow.getX() - 3;
		} else {
			arrow = null;
		}
		String speaker = null;
		// Friends are named from FriendCache, other authors from their ResourceCache record, with
		// a fixed fallback name when that lookup throws CacheDownloadException.
		if (FriendCache.getInstance().getItem(comment.fromId) == null) {
			try {
				speaker = ResourceCache.getInstance().getRecord(comment.fromId).getDisplayName();
			} catch (CacheDownloadException e) {
				speaker = "Unknow";
			}
		} else {
			speaker = (FriendCache.getInstance().getItem(comment.fromId)).name;
		}
		nameLabel = new TruncatedLabel(speaker + " ", Fonts.fontHeader);
		nameLabel.setX(icon.getX() + icon.getWidth2() + 8);
		nameLabel.setY(icon.getY());
		nameLabel.setTruncateWidth(rightLimit - nameLabel.getX());
		cursor = SizedWidget.maxExtent(cursor, nameLabel);
		authorLabel.setX(nameLabel.getX());
		authorLabel.setY(nameLabel.getY() + nameLabel.getHeight2() + 4);
		cursor = SizedWidget.maxExtent(cursor, authorLabel);
		if (messageText == null) {
			messageText = new TextBlock(Fonts.fontItalic);
		}
		messageText.setX(nameLabel.getX());
		messageText.setY(cursor + 4);
		messageText.setPreferredWidth(rightLimit - messageText.getX());
		// Expanded shows up to 32767 lines without wrapping; collapsed limits the text to 4 lines
		// with wrapping on.
		if (expanded) {
			messageText.setLineCount(32767);
			messageText.setWrapText(false);
		} else {
			messageText.setLineCount(4);
			messageText.setWrapText(true);
		}
		messageText.setText(comment.text);
		// An empty message adds no height, so the row then ends 5 pixels below the time label.
		if (messageText.getText().length() > 0) {
			cursor = SizedWidget.maxExtent(cursor, messageText);
		}
		setHeight(cursor + 5);
		if (arrow != null) {
			// Centres the arrow vertically: a row 45 high gives y = (45 >> 1) - 4 = 18.
			arrow.setY((cursor + 5 >> 1) - 4);
		}
	}

	public final void paintInactive(Graphics g) {
		paint2(g);
	}

	public final void paintActive(Graphics g) {
		paint2(g);
	}

	private void paint2(Graphics g) {
		// Focused rows get a light blue background; the grey line on the bottom pixel row
		// separates one row from the next.
		if (focused) {
			g.setColor(0xDDEAF7);
		} else {
			g.setColor(0xFFFFFF);
		}
		g.fillRect(0, 0, getWidth2(), getHeight2());
		icon.paint(g);
		nameLabel.paint(g);
		if (messageText.getText().length() > 0) {
			messageText.paint(g);
		}
		authorLabel.paint(g);
		if (active && arrow != null) {
			arrow.paint(g);
		}
		g.setColor(0xcccccc);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	public final void onImageResult(Object result, boolean cached) {
		// A cached flag or a null result only swaps in the silhouette without a relayout; a
		// fetched image is stored and triggers relayout.
		if (cached || result == null) {
			avatar = ImageLoader.loadSprite("icon/silouette.png").image;
		} else {
			avatar = (Image) result;
			relayout();
		}
	}

	public final Object loadImage(int index) {
		// Requests the author's picture scaled to the current icon size, so icon must already be
		// set by applyState. A null image is turned into an exception, and any throwable is
		// rethrown unchecked.
		try {
			ResourceCache cache = ResourceCache.getInstance();
			String pictureUrl = (cache.getRecord(comment.fromId)).getPictureUrl();
			Image image = cache.getImage(pictureUrl, icon.getWidth2(),
					icon.getHeight2(), (short) 2);
			if (image == null) {
				throw new Exception();
			}
			return image;
		} catch (Throwable exception) {
			throw sneakyThrow(exception);
		}
	}

	public final Object getCached(int index) {
		ResourceCache cache = ResourceCache.getInstance();
		// Returns an image only if the author's record exists and releaseScaledImage reports true
		// for the icon-sized picture; in every other case, including any exception, it returns
		// null.
		if (cache.hasRecord(comment.fromId)) {
			try {
				UserProfile2 record = cache.getRecord(comment.fromId);
				if (!cache.releaseScaledImage(record.getPictureUrl(),
						icon.getWidth2(), icon.getHeight2(), (short) 2)) {
					return null;
				}
				return cache.getImage(record.getPictureUrl(),
						icon.getWidth2(), icon.getHeight2(), (short) 2);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public final void adjustScroll() {
		if (mode2 == 0) {
			MainTabScreen2.getInstance().homeItem.showUser(comment.fromId);
		} else if (mode2 == 1) {
			MainTabScreen2.getInstance().notificationsItem.showUser(comment.fromId);
		} else {
			TabBar.getInstance().selectItem(comment.fromId);
		}
	}

	/**
	 * Drops the drawable parts; applyState must run again before painting, because paint2 uses
	 * icon and nameLabel.
	 */
	public final synchronized void clearContent() {
		icon = null;
		avatar = null;
		arrow = null;
		nameLabel = null;
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
