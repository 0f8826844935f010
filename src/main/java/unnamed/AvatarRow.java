/*
 * Focusable list row showing a contact's avatar, name and a blue arrow. The constructor reads the
 * contact record, and layoutContent builds the sprites lazily. The avatar starts as a placeholder
 * silhouette while an ImageRequest is queued; onImageResult then stores the picture in
 * pendingImage and relayouts, so the next layout swaps it in. clearContent drops every drawn part,
 * so layoutContent must run before drawContent again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AvatarRow extends LayoutUtil implements Focusable {
	private UserProfile2 contact;
	private Image pendingImage;
	private ImageSprite silhouette;
	private TruncatedLabel nameLabel;
	private ImageSprite arrow;
	private final long contactId;

	public AvatarRow(long id) {
		this.silhouette = null;
		this.contactId = id;
		// If the cache download fails, contact stays null, and the row then shows an empty name
		// and the placeholder avatar; selecting it still opens the contact.
		try{
			this.contact = ResourceCache.getInstance().getRecord(id);
		}catch (CacheDownloadException ex){}
	}

	public final void drawContent(Graphics g) {
		// Colours are packed 0xRRGGBB values: a tint when selected, white (0xFFFFFF) otherwise,
		// and a grey bottom separator.
		if(super.selected) {
			g.setColor(14543607);
		} else {
			g.setColor(16777215);
		}

		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		this.nameLabel.paint(g);
		this.arrow.paint(g);
		this.silhouette.paint(g);
		g.setColor(13421772);
		g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
	}

	protected final void layoutContent(int width) {
		super.width = width;
		if (pendingImage != null) {
			this.silhouette = new ImageSprite(this.pendingImage);
			this.pendingImage = null;
		} else if(this.silhouette == null) {
			this.silhouette = ImageLoader.loadSprite("icon/silouette.png");
			Object image ;
			// A non-null result from fetchOrQueue means the picture was available at once;
			// otherwise the placeholder stays until onImageResult.
			if((image = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0))) != null) {
				this.silhouette = new ImageSprite((Image)image);
			}
		}

		this.silhouette.setX(2);
		this.silhouette.setY(4);
		int bottom = this.extendToBottom(0, this.silhouette);
		if(this.arrow == null) {
			this.arrow = ImageLoader.loadSprite("icon/bluearrow.png");
		}

		// The arrow sits 3 px from the right edge, and the label must stop 3 px before the arrow;
		// bottom2 holds that right-hand limit. With width 240 and an arrow 10 wide, the arrow is
		// at x 227 and the limit is 224.
		this.arrow.setX(width - this.arrow.getWidth2() - 3);
		int bottom2 = this.arrow.getX() - 3;
		if(this.nameLabel == null) {
			this.nameLabel = new TruncatedLabel(this.contact != null ? this.contact.getDisplayName() : "",Fonts.fontHeader);
		}

		this.nameLabel.setX(this.silhouette.getX() + this.silhouette.getWidth2() + 8);
		// Centres the label on the silhouette: with silhouette y 4, height 32 and label height 16,
		// this gives 4 + (16 >> 1) = 12.
		this.nameLabel.setY(this.silhouette.getY() + (this.silhouette.getHeight2() - this.nameLabel.getHeight2() >> 1));
		this.nameLabel.setTruncateWidth(bottom2 - this.nameLabel.getX());
		bottom = this.extendToBottom(bottom, this.nameLabel);


		this.setHeight(bottom + 5);
		if(this.arrow != null) {
			// Centres the arrow vertically, shifted up 4 px: a bottom of 36 gives height 41 and y
			// = (41 >> 1) - 4 = 16.
			this.arrow.setY((bottom + 5 >> 1) - 4);
		}

	}

	public final void onImageResult(Object image, boolean failed) {
		if(!failed && image != null) {
			this.pendingImage = (Image)image;
			this.relayout();
		} else {
			// On failure the placeholder image becomes pendingImage without a relayout, so it is
			// only used at the next layout.
			this.pendingImage = ImageLoader.loadSprite("icon/silouette.png").image;
		}
	}

	public final Object loadImage(int requestId) {
		try {
			ResourceCache instance;
			String pictureUrl = (instance = ResourceCache.getInstance()).getRecord(this.contact.uid).getPictureUrl();
			Image image;
			// Scaled to the silhouette's current size, so the picture replaces the placeholder
			// without moving the layout; a null image becomes an exception that sneakyThrow
			// rethrows unchecked.
			if((image = instance.getImage(pictureUrl, this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short)2)) == null) {
				throw new Exception();
			} else {
				return image;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final Object getCached(int requestId) {
		ResourceCache instance;
		if (this.contact != null && (instance = ResourceCache.getInstance()).hasRecord(this.contact.uid)) {
			try {
				final UserProfile2 profile = instance.getRecord(this.contact.uid);
				// Returns the scaled image only when releaseScaledImage reports true for the same
				// URL, size and mode; any exception yields null.
				if(!instance.releaseScaledImage(profile.getPictureUrl(), this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short)2)) {
					return null;
				}else{
					final Image scaledImage = instance.getImage(profile.getPictureUrl(), this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short)2);
					return scaledImage;
				}
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	protected final void onAttached(BaseComponent component) {
		(MainTabScreen2.getInstance()).switchToUser(this.contactId);
	}

	protected final synchronized void clearContent() {
		this.pendingImage = null;
		this.silhouette = null;
		this.nameLabel = null;
		this.arrow = null;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
