/*
 * Shows one user as a list row with a picture, the display name and an arrow icon, and loads the
 * real picture in the background. The constructor copies the name and uid, and onAttached starts
 * the shared gameState and, for a non-negative uid, submits an ItemTask. layoutContent shows a
 * silhouette until an image is available, either at once from ActionQueue.fetchOrQueue or later
 * through onImageResult, which stores it in pendingImage and calls relayout so the next
 * layoutContent swaps it in. getCached and loadImage size the image from the current picture
 * sprite, so layoutContent must have run first. After clearContent, drawContent needs another
 * layoutContent before it can paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FriendItem extends LayoutUtil implements Focusable {
	private long userId;
	private String name;
	/**
	 * Handed over by onImageResult and consumed, then set back to null, by the next layoutContent.
	 */
	private Image pendingImage;
	private ImageSprite picture;
	private TruncatedLabel nameLabel;
	private ImageSprite arrowIcon;

	public FriendItem(UserProfile2 record) {
		this.name = record.getDisplayName();
		this.userId = record.uid;
	}

	public final void onAttached(BaseComponent parent) {
		AppContext.instance.gameState.setText(Strings.get((short) 43));
		AppContext.instance.gameState.start();
		// Negative ids get no ItemTask, so only the gameState text is started for them.
		if ((this.userId >= 0)) {
			ItemTask task = new ItemTask(this.userId);
			ThreadPool.submit(task);
		}
	}

	protected final void layoutContent(int containerW) {
		FriendItem self = this;
		self.width = containerW;
		if (self.pendingImage != null) {
			self.picture = new ImageSprite(self.pendingImage);
			self.pendingImage = null;
		} else if (self.picture == null) {
			self.picture = ImageLoader.loadSprite("icon/silouette.png");
			// The silhouette is set first so the row always has a picture size. A non-null result
			// replaces it at once, and a null result leaves the silhouette until onImageResult
			// delivers an image.
			Object loadedImage = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(self, 0));
			if (loadedImage != null) {
				self.picture = new ImageSprite((Image) loadedImage);
			}
		}
		self.picture.setX(2);
		self.picture.setY(4);
		if (self.arrowIcon == null) {
			self.arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
		}
		// Keeps a 3 px right margin: with containerW 240 and an arrow 16 wide, the arrow sits at x
		// 221 and the name text must end by x 218.
		self.arrowIcon.setX(containerW - self.arrowIcon.getWidth2() - 3);
		int textRegionWidth = self.arrowIcon.getX() - 3;
		if (self.nameLabel == null) {
			self.nameLabel = new TruncatedLabel();
			self.nameLabel.setFont(Fonts.fontHeader);
		}
		self.nameLabel.setX(self.picture.getX() + self.picture.getWidth2() + 4);
		// Centers the label on the picture: picture y 4, height 50 and label height 14 give y = 4
		// + (36 >> 1) = 22.
		self.nameLabel.setY(self.picture.getY() + ((self.picture.getHeight2() - self.nameLabel.getHeight2()) >> 1));
		self.nameLabel.setTruncateWidth(textRegionWidth - self.nameLabel.getX());
		self.nameLabel.setText(self.name);
		// Row height is the picture bottom plus a 5 px margin, for example 4 + 50 + 5 = 59.
		self.setHeight(self.picture.getY() + self.picture.getHeight2() + 5);
		if (self.arrowIcon != null) {
			// Uses the same height as above: 59 >> 1 = 29, minus 4, puts the arrow at y 25.
			self.arrowIcon.setY(((self.picture.getY() + self.picture.getHeight2() + 5) >> 1) - 4);
		}
	}

	public final synchronized void drawContent(Graphics g) {
		// Focused rows get a tinted background and unfocused rows a white one. Both fill the whole
		// row before the sprites are painted over it.
		if (this.focused) {
			g.setColor(0xDDEAF7);
		} else {
			g.setColor(0xFFFFFF);
		}
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		this.picture.paint(g);
		this.nameLabel.paint(g);
		this.arrowIcon.paint(g);
		g.setColor(0xCCCCCC);
		// One-pixel separator along the last row of the item.
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	public final void onImageResult(Object imageObj, boolean expired) {
		// Expired or null results are dropped, and the current picture stays.
		if (!expired && imageObj != null) {
			this.pendingImage = (Image) imageObj;
			this.relayout();
		}
	}

	/**
	 * Fetches the picture URL from the cached profile and asks the cache for an image scaled to
	 * the current sprite size. A null image is turned into an exception so the caller sees the
	 * load as failed.
	 */
	public final Object loadImage(int requestId) throws Exception {
		ResourceCache resourceCache = ResourceCache.getInstance();
		UserProfile2 userProfile = resourceCache.getRecord(this.userId);
		String pictureUrl = userProfile.getPictureUrl();
		Image scaledImage = resourceCache.getImage(pictureUrl, picture.getWidth2(), picture.getHeight2(), (short) 2);
		if (scaledImage == null) {
			throw new Exception();
		}
		return scaledImage;
	}

	/**
	 * Synchronized like drawContent, so sprites are not cleared in the middle of a paint.
	 */
	public final synchronized void clearContent() {
		this.picture = null;
		this.pendingImage = null;
		this.arrowIcon = null;
		this.nameLabel = null;
	}

	public final Object getCached(int requestId) {
		ResourceCache cache = ResourceCache.getInstance();
		if (cache.hasRecord(this.userId)) {
			try {
				UserProfile2 userProfile = cache.getRecord(this.userId);
				// The scaled image is fetched only when the profile is cached and
				// releaseScaledImage returns true. Any exception on this path is swallowed and
				// reported as null, which means "not cached".
				if (!cache.releaseScaledImage(userProfile.getPictureUrl(), picture.getWidth2(), picture.getHeight2(), (short) 2)) {
					return null;
				}
				Image resourceImage = cache.getImage(userProfile.getPictureUrl(), picture.getWidth2(), picture.getHeight2(), (short) 2);
				return resourceImage;
			} catch (Exception e) {
			}
		}
		return null;
	}

}
