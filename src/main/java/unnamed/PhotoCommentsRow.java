/*
 * Renders one photo comment as a list row: the sender's picture, name, time since the comment and
 * text, plus an arrow when the sender is not the signed-in user. applyState does all layout. The
 * picture starts as a silhouette and is requested through the action queue, which calls getCached
 * and loadImage. onImageResult stores the result and relayouts, so the next applyState swaps it
 * in. adjustScroll opens the sender through the tab bar, except for the user's own comments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List row showing one photo comment: the commenter's picture and name,
 * the time of the comment and its text.
 */
public final class PhotoCommentsRow extends SizedWidget implements Focusable {
	/**
	 * Image delivered by onImageResult and consumed by the next applyState.
	 */
	private Image pendingImage;
	private PushMessage comment;
	private TruncatedLabel messageLabel;
	/**
	 * Holds the formatted comment time; it survives clearContent and is refreshed on each layout
	 * so the relative time stays current.
	 */
	private TruncatedLabel authorLabel;
	private ImageSprite avatar;
	private ImageSprite arrowIcon;
	private TextBlock commentBody;

	//constructor
	public PhotoCommentsRow(PushMessage comment) {
		super("photoCommentsRows");
		this.pendingImage = null;
		this.avatar = null;
		this.comment = comment;
		updateAuthorLabel();
	}

	private void updateAuthorLabel() {
		if (authorLabel == null) {
			authorLabel = new TruncatedLabel(AppLifecycle.formatTimeAgo(comment.timestamp),Fonts.fontError);
			return;
		}
		authorLabel.setText(AppLifecycle.formatTimeAgo(comment.timestamp));
	}

	//overriding SizedWidget.applyState()
	protected final void applyState(int width, boolean flag) {

		updateAuthorLabel();
		this.width = width;
		// Right limit for the text; it moves to three pixels left of the arrow when the arrow is
		// shown.
		int maxRight = width - 3;

		if (pendingImage != null) {
			avatar = new ImageSprite(pendingImage);
			pendingImage = null;
		} else if (avatar == null) {
			avatar = ImageLoader.loadSprite("icon/silouette.png");
			// fetchOrQueue can hand back an image at once; otherwise the silhouette stays until
			// onImageResult delivers one.
			Object obj = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
			if (obj != null) {
				avatar = new ImageSprite((Image)obj);
			}
		}

		avatar.setX(0);
		avatar.setY(4);
		int avatarBottom = SizedWidget.maxExtent(0, avatar);

		// The arrow and the tap action appear only when the sender id differs from the signed-in
		// user's id.
		boolean showArrow = (comment.senderId != AppState.getInstance().userId);

		if (showArrow) {
			if (arrowIcon == null) {
				arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
			}
			arrowIcon.setX(width - arrowIcon.getWidth2() - 3);
			maxRight = arrowIcon.getX() - 3;
		} else {
			arrowIcon = null;
		}

		UserProfile2 userProfile;
		try {
			userProfile = ResourceCache.getInstance().getRecord(comment.senderId);
		} catch (Exception e) {
			userProfile = null;
		}

		String userDisplayName;
		if (userProfile == null) {
			userDisplayName = ResourceBundleBase.getString((short)64);
		} else {
			userDisplayName = userProfile.getDisplayName();
		}

		messageLabel = new TruncatedLabel(userDisplayName + " " ,Fonts.fontHeader);
		messageLabel.setX(avatar.getX() + avatar.getWidth2() + 8);
		messageLabel.setY(4);
		messageLabel.setTruncateWidth(maxRight - messageLabel.getX());

		int labelBottom = SizedWidget.maxExtent(avatarBottom, messageLabel);
		authorLabel.setX(messageLabel.getX());
		authorLabel.setY(messageLabel.getY() + messageLabel.getHeight2() + 4);

		int authorBottom = SizedWidget.maxExtent(labelBottom, authorLabel);

		if (commentBody == null) {
			commentBody = new TextBlock(Fonts.fontItalic);
		}

		commentBody.setX(messageLabel.getX());
		commentBody.setY(authorBottom + 4);
		commentBody.setPreferredWidth(maxRight - commentBody.getX());

		if (flag) {
			commentBody.setLineCount(32767);
			commentBody.setWrapText(false);
		} else {
			commentBody.setLineCount(4);
			commentBody.setWrapText(true);
		}

		commentBody.setText(comment.body);

		// An empty body adds no height, so the row then ends below the time label.
		if (commentBody.getText().length() > 0) {
			authorBottom = SizedWidget.maxExtent(authorBottom, commentBody);
		}

		setHeight(authorBottom + 5);
		if (arrowIcon != null) {
			// Places the arrow near the vertical middle: a bottom of 55 gives a height of 60 and
			// an arrow y of 26.
			arrowIcon.setY((authorBottom + 5 >> 1) - 4);
		}
		return;
	}

	private void paintRow(Graphics graphics) {
		if (focused) {
			graphics.setColor(0xDDEAF7);
		} else {
			graphics.setColor(0xFFFFFF);
		}

		graphics.fillRect(0, 0, getWidth2(), getHeight2());
		avatar.paint(graphics);
		messageLabel.paint(graphics);
		commentBody.paint(graphics);
		authorLabel.paint(graphics);
		graphics.setColor(0xCCCCCC);
		graphics.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	//overriding SizedWidget.onImageLoaded()
	public final void onImageResult(Object result, boolean error)  {
		// Errors and null results are ignored, keeping the current picture.
		if (!error && result != null) {
			pendingImage = (Image)result;
			relayout();
		}
		return;
	}

	//overriding SizedWidget.loadPictureSquare()
	public final Object loadImage(int index) {
		try {
			ResourceCache imageLoader = ResourceCache.getInstance();
			UserProfile2 userProfile = imageLoader.getRecord(comment.senderId);
			String imageUrl = userProfile.getPictureUrl();
			// Scaled to the avatar's current size, so this expects applyState to have set the
			// avatar.
			Image image = imageLoader.getImage(imageUrl, avatar.getWidth2(), avatar.getHeight2(),(short)2);
			// A null image is turned into an exception so the caller sees a failure instead of a
			// null result.
			if (image == null) {
				throw new Exception();
			}
			return image;
		} catch (Throwable obj) {
			throw sneakyThrow(obj);
		}
	}

	//overriding SizedWidget.fetchPicture()
	public final Object getCached(int index) {
		ResourceCache imgLoader = ResourceCache.getInstance();
		// Returns null when the profile is not cached, when releaseScaledImage returns false, or
		// when any lookup throws.
		if (!imgLoader.hasRecord(comment.senderId)) {
			return null;
		}

		Object obj;
		try {
			UserProfile2 userProfile = imgLoader.getRecord(comment.senderId);
			if (!imgLoader.releaseScaledImage(userProfile.getPictureUrl(), avatar.getWidth2(), avatar.getHeight2(),(short)2)) {
				return null;
			}
			obj = imgLoader.getImage(userProfile.getPictureUrl(), avatar.getWidth2(), avatar.getHeight2(),(short)2);
		} catch (Exception e) {
			return null;
		}

		return obj;
	}

	//overriding SizedWidget.adjustScroll()
	public final void adjustScroll() {
		// Own comments have no arrow and no tap action.
		if (comment.senderId != AppState.getInstance().userId) {
			TabBar.getInstance().selectItem(comment.senderId);
		}
	}

	//overriding SizedWidget.clearContent()
	public final synchronized void clearContent() {
		// authorLabel is kept. The rest is rebuilt by the next applyState, and paintRow must not
		// run before then.
		pendingImage = null;
		avatar = null;
		messageLabel = null;
		arrowIcon = null;
		commentBody = null;
		return;
	}

	//overriding SizedWidget.paintActive()
	public final synchronized void paintActive(Graphics graphics)  {
		paintRow(graphics);
	}

	//overriding SizedWidget.paintInactive()
	public final synchronized void paintInactive(Graphics graphics) {
		paintRow(graphics);
		return;
	}

	/**
	 * T is inferred as an unchecked type at the call site, so the cast is erased and the original
	 * throwable, checked or not, propagates unwrapped. The return type only lets callers write
	 * throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
