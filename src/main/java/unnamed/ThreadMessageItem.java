/*
 * Draws one message of a thread: an avatar, an arrow when a highlighted message is another user's,
 * then the author name, the time text and the message text stacked vertically. applyState builds
 * or reuses these parts, places them and sets the height; clearContent discards them so the next
 * layout rebuilds them. The avatar starts as a placeholder while an ImageRequest is queued.
 * onImageResult keeps a delivered picture in pendingImage and relays out, so applyState swaps it
 * in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ThreadMessageItem extends SizedWidget implements Focusable {
	public long userId;
	public long timestamp;
	public String text;
	public boolean compact = false;
	/** When set, the author's name may take several lines; otherwise it is cut to one. */
	public boolean multiline = false;

	private String timeText = null;

	private Image pendingImage;
	private ImageSprite avatar;
	private ImageSprite arrowIcon;

	private TextBlock titleLabel;
	private TextBlock bodyLabel;
	private TextBlock footerLabel;

	public ThreadMessageItem() {
		super("ThreadMessage");
	}

	/**
	 * timestamp is in seconds, hence the factor 1000. Template 10 takes the day and the text from
	 * Message.formatTime, template 12 takes the hour and minute, and template 11 joins both.
	 */
	public final void buildTimeText() {
		final String dateLabel = Strings.format((short) 10, new String[] { "" + new CalendarDate(timestamp * 1000, AppState.getInstance().timeZoneOffset).getDay(), Message.formatTime(timestamp) });
		final String timeLabel = Strings.format((short) 12, new String[] { "" + new CalendarDate(timestamp * 1000, AppState.getInstance().timeZoneOffset).getHourText(),
				"" + new CalendarDate(timestamp * 1000, AppState.getInstance().timeZoneOffset).getMinuteText() });

		timeText = Strings.format((short) 11, new String[] { dateLabel, timeLabel });
	}

	protected final void applyState(final int width, final boolean highlight) {
		this.width = width;
		int contentWidth = width - 2;

		// The arrow sits 3 pixels from the right edge and text stops 3 pixels before it: width 240
		// and a 10-pixel arrow give x 227 and contentWidth 224.
		if (highlight && userId != AppState.getInstance().userId) {
			if (arrowIcon == null) {
				arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
			}
			arrowIcon.setX(width - arrowIcon.getWidth2() - 3);
			contentWidth = arrowIcon.getX() - 3;
		} else {
			arrowIcon = null;
		}

		if (timeText == null) {
			buildTimeText();
		}

		// A delivered picture takes priority. Otherwise the placeholder is set up only once, and
		// it is replaced at once if fetchOrQueue returns an image.
		if (pendingImage != null) {
			avatar = new ImageSprite(pendingImage);
			pendingImage = null;
		} else {
			if (avatar == null) {
				avatar = ImageLoader.loadSprite("icon/silouette.png");
				final Object preloaded = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
				if (preloaded != null) {
					avatar = new ImageSprite((Image) preloaded);
				}
			}
		}

		int nameLimitX = 0;
		int bodyX = 2;

		// Compact rows put the avatar on the right and end the text 3 pixels before it; otherwise
		// the text starts 4 pixels right of an avatar at x 2.
		if (compact) {
			avatar.setX(width - avatar.getWidth2() - 2);
			avatar.setY(4);
			final int wrap = avatar.getX() - 3;
			if (wrap < contentWidth)
				contentWidth = wrap;
		} else {
			avatar.setX(2);
			avatar.setY(4);
			bodyX = avatar.getX() + avatar.getWidth2() + 4;
		}

		// nameLimitX is combined through SizedWidget.maxExtent with the avatar and each label, and
		// the row height is that value plus 5.
		nameLimitX = SizedWidget.maxExtent(nameLimitX, avatar);

		UserProfile2 person = null;
		// A failed cache download leaves person null, and the title is then left empty.
		try {
			person = ResourceCache.getInstance().getRecord(userId);
		} catch (CacheDownloadException e) {
		}

		if (titleLabel == null) {
			titleLabel = new TextBlock(Fonts.fontHeader);
		}

		if (multiline)
			titleLabel.setHeight(Integer.MAX_VALUE);
		else
			titleLabel.setLineCount(1);
		titleLabel.setY(4);
		titleLabel.setX(bodyX);
		titleLabel.setPreferredWidth(contentWidth - titleLabel.getX());

		if (compact)
			titleLabel.setAlignment((short) 1);
		else
			titleLabel.setAlignment((short) 4);
		titleLabel.setText(person != null ? person.getDisplayName() : "");

		if (bodyLabel == null) {
			bodyLabel = new TextBlock(Fonts.fontInput);
		}

		if (compact)
			bodyLabel.setAlignment((short) 1);
		else
			bodyLabel.setAlignment((short) 4);
		bodyLabel.setX(bodyX);
		// An empty title leaves no gap, so the time text takes its place; the footer does the same
		// after the time text.
		if (titleLabel.getText().length() > 0)
			bodyLabel.setY(titleLabel.getY() + titleLabel.getHeight2() + 4);
		else
			bodyLabel.setY(titleLabel.getY());
		bodyLabel.setPreferredWidth(contentWidth - bodyLabel.getX());
		bodyLabel.setText(timeText);

		nameLimitX = SizedWidget.maxExtent(nameLimitX, bodyLabel);

		if (footerLabel == null) {
			footerLabel = new TextBlock(Fonts.fontItalic);
		}

		footerLabel.setAlignment((short) 4);
		// Unlike the other labels, the footer always starts after the avatar width plus 6, even in
		// compact rows.
		footerLabel.setX(2 + avatar.getWidth2() + 4);
		if (bodyLabel.getText().length() > 0)
			footerLabel.setY(bodyLabel.getY() + bodyLabel.getHeight2() + 4);
		else
			footerLabel.setY(bodyLabel.getY());
		footerLabel.setPreferredWidth(contentWidth - footerLabel.getX());
		footerLabel.setText(text);

		nameLimitX = SizedWidget.maxExtent(nameLimitX, footerLabel);

		setHeight(nameLimitX + 5);

		// Places the arrow at half the row height minus 4.
		if (arrowIcon != null)
			arrowIcon.setY((nameLimitX + 5 >> 1) - 4);
	}

	private void paintItem(final Graphics g) {
		// The enabled flag picks the light blue highlight over white.
		if (enabled)
			g.setColor(0xDDEAF7);
		else
			g.setColor(0xFFFFFF);

		g.fillRect(0, 0, getWidth2(), getHeight2());
		avatar.paint(g);

		if (arrowIcon != null) {
			arrowIcon.paint(g);
		}

		if (titleLabel != null && titleLabel.getText().length() > 0) {
			titleLabel.paint(g);
		}

		if (bodyLabel != null && bodyLabel.getText().length() > 0) {
			bodyLabel.paint(g);
		}

		if (footerLabel != null && footerLabel.getText().length() > 0) {
			footerLabel.paint(g);
		}

		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	public final synchronized void paintActive(final Graphics g) {
		paintItem(g);
	}

	public final synchronized void paintInactive(final Graphics g) {
		paintItem(g);
	}

	public final void onImageResult(final Object img, final boolean fromCache) {
		// Cache hits and null results are ignored; a fresh image is kept for the next applyState.
		if (fromCache || img == null)
			return;
		pendingImage = (Image) img;
		relayout();
	}

	/**
	 * Needs a laid-out avatar to get the size. A missing image becomes an exception, and every
	 * failure is rethrown unchecked.
	 */
	public final Object loadImage(final int index) {
		try {
			final ResourceCache rc = ResourceCache.getInstance();
			final String url = rc.getRecord(userId).getPictureUrl();
			final Image img = rc.getImage(url, avatar.getWidth2(), avatar.getHeight2(), (short) 2);
			if (img == null) {
				throw new Exception();
			}
			return img;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final Object getCached(final int index) {
		final ResourceCache rc = ResourceCache.getInstance();
		if (rc.hasRecord(userId)) {
			try {
				final UserProfile2 record = rc.getRecord(userId);
				// An image is returned only when releaseScaledImage reports true; any exception
				// gives null.
				if (!rc.releaseScaledImage(record.getPictureUrl(), avatar.getWidth2(), avatar.getHeight2(), (short) 2)) {
					return null;
				}
				return rc.getImage(record.getPictureUrl(), avatar.getWidth2(), avatar.getHeight2(), (short) 2);
			} catch (Exception ignore) {
				return null;
			}
		}
		return null;
	}

	public final void adjustScroll() {
		// Only messages from other users switch the main tab to their author.
		if (userId != AppState.getInstance().userId)
			MainTabScreen2.getInstance().switchToUser(userId);
	}

	protected final void clearContent() {
		arrowIcon = null;
		avatar = null;
		pendingImage = null;
		titleLabel = null;
		bodyLabel = null;
		footerLabel = null;
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
