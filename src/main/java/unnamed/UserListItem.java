/*
 * Focusable list row for a user. It draws a status bar background, a truncated name, an optional
 * status line, an optional context button and, only in orientation 2, an avatar. layoutContent
 * builds the parts lazily and places them. The name comes from AppState for the signed-in user and
 * from the tab bar title for others, and an AccountSwitchTask is queued while that data is
 * missing. Avatars show a placeholder first; onImageResult then stores pendingImage and relayouts.
 * clearContent drops the drawn parts except the context button, which the constructor builds once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UserListItem extends LayoutUtil implements Focusable {
	/**
	 * Public, mutable action id given to every context button; UploadPhotoButton.onResult compares
	 * results against it.
	 */
	public static int DEFAULT_COLOR = 908;

	private long contactId;
	private boolean isOwnContact;
	private ImageSprite silhouette;
	private Image pendingImage;
	private int frameCount = 0;
	private TruncatedLabel nameLabel;
	private TextBlock2 statusLabel;
	private NinePatchImage statusBar;
	private ImageWidget contextButton;

	public UserListItem(long contactId, boolean isOwnContact, Sprite sprite, ResultListener listener) {
		super.selectable = true;
		this.contactId = contactId;
		this.isOwnContact = isOwnContact;
		// Without a sprite there is no context button, and the row is made unfocusable.
		if(sprite != null) {
			this.contextButton = new ImageWidget(listener, "button/buttonContestuale.png", sprite);
			this.contextButton.loadPressedImage("button/buttonContestuale_Pressed.png");
			this.contextButton.loadFocusedImage("button/buttonContestuale_Selected.png");
			this.contextButton.loadDisabledImage("button/buttonContestuale_Disabled.png");
			this.contextButton.actionId = DEFAULT_COLOR;
			this.contextButton.setFocusDecor(sprite);
			this.getFocusManager().linkRow(new BaseComponent[]{this.contextButton});
			this.getFocusManager().focus(this.contextButton);
		} else {
			super.focusable = false;
		}

	}

	protected final void drawContent(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		this.statusBar.paint(g);
		this.nameLabel.paint(g);
		if(this.statusLabel != null) {
			this.statusLabel.paint(g);
		}

		if(this.contextButton != null) {
			this.contextButton.paint(g);
		}

		if(this.silhouette != null) {
			this.silhouette.paint(g);
		}

		g.setColor(13421772);
		g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
	}

	protected final void layoutContent(int width) {
		++this.frameCount;
		super.width = width;
		// right is the limit for the labels: 3 px from the edge, or 3 px left of the context
		// button. With width 240, margin 4 and a 30 px button, the button is at x 206 and right is
		// 203.
		int right = width - 3;
		boolean changed = false;
		if(this.contextButton != null) {
			this.contextButton.setX(width - LayoutConfig.getMargin() - this.contextButton.getWidth2());
			right = this.contextButton.getX() - 3;
		}

		// Built only while null, so its length follows the width of the first layout after
		// creation or after clearContent.
		if(this.statusBar == null) {
			Image leftImage = ImageLoader.loadImage("status/status_l.png");
			Image middleImage = ImageLoader.loadImage("status/status_m.png");
			Image rightImage = ImageLoader.loadImage("status/status_r.png");
			this.statusBar = new NinePatchImage(leftImage, middleImage, rightImage);
			this.statusBar.setLength(width);
			this.statusBar.setY(LayoutConfig.getGap());
		}

		if(MainCanvas.getInstance().orientation == 2) {
			Object cached;
			if(this.pendingImage != null) {
				this.silhouette = new ImageSprite(this.pendingImage);
				this.pendingImage = null;
			} else if(this.silhouette == null) {
				this.silhouette = ImageLoader.loadSprite("icon/silouette.png");
				if((cached = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0))) != null) {
					this.silhouette = new ImageSprite((Image)cached);
				}
			}

			this.silhouette.setX(LayoutConfig.getMargin());
		} else {
			// Outside orientation 2 no avatar is kept, and the name starts at the margin instead.
			this.silhouette = null;
		}

		if(this.nameLabel == null) {
			// The row for the signed-in user (id equal to AppState.userId) shows the stored display
			// name; other rows use the tab bar title.
			if(this.contactId == AppState.getInstance().userId) {
				this.nameLabel = new TruncatedLabel(AppState.getUserName(), Fonts.fontHeader);
			} else {
				this.nameLabel = new TruncatedLabel(TabBar.getInstance().getTitle(), Fonts.fontHeader);
			}

			changed = true;
		}

		// Whenever the label differs from the stored user name, it is refreshed and changed is
		// set, which rebuilds the status clips below.
		if(!AppState.getUserName().equals(this.nameLabel.getText())) {
			if(this.contactId == AppState.getInstance().userId) {
				this.nameLabel.setText(AppState.getUserName());
			} else {
				this.nameLabel.setText(TabBar.getInstance().getTitle());
			}

			changed = true;
		}

		if(this.silhouette == null) {
			this.nameLabel.setX(LayoutConfig.getMargin());
		} else {
			// The name sits one margin to the right of the avatar: margin 4 and avatar width 32
			// give x 40.
			this.nameLabel.setX((LayoutConfig.getMargin() << 1) + this.silhouette.getWidth2());
		}

		this.nameLabel.setY(LayoutConfig.getGap() << 1);
		this.nameLabel.setTruncateWidth(right - this.nameLabel.getX());
		if(this.isOwnContact) {
			if(this.statusLabel == null) {
				if(this.contactId == AppState.getInstance().userId) {
					this.statusLabel = new TextBlock2(Fonts.fontItalic, true);
				} else {
					this.statusLabel = new TextBlock2(Fonts.fontItalic, true);
				}

				this.statusLabel.setX(this.nameLabel.getX());
				this.statusLabel.setY(this.nameLabel.getY());
				changed = true;
			}

			if(changed) {
				this.statusLabel.reset();
				int statusX;
				// The region beside the name is used only when more than 5 px are left: name width
				// 80 and margin 4 give statusX 84, and 89 < 203 passes when right is 203.
				if((statusX = this.nameLabel.getWidth2() + LayoutConfig.getMargin()) + 5 < right) {
					this.statusLabel.setClip(new Rect(statusX, 0, right - statusX - this.statusLabel.getX(), this.statusLabel.getFont().getHeight()));
				}

				// The status text continues from the side area to the line below the name.
				this.statusLabel.setClip(new Rect(0, this.nameLabel.getHeight2(), right - this.statusLabel.getX(), this.statusLabel.getFont().getHeight()));
			}

			// Status text is written only for the signed-in user's row.
			if((changed || !this.statusLabel.getText().equals(AppState.getUserStatus())) && this.contactId == AppState.getInstance().userId) {
				this.statusLabel.setText(AppState.getUserStatus());
			}
		}

		// Missing data is fetched in the background: for the signed-in user when the name, or a
		// status that is shown, is absent, and for other users when the tab bar title is null.
		if(this.contactId == AppState.getInstance().userId) {
			if(!AppState.hasUserName() || this.isOwnContact && !AppState.hasUserStatus()) {
				ThreadPool.submit(new AccountSwitchTask(this));
			}
		} else if(TabBar.getInstance().title == null) {
			ThreadPool.submit(new AccountSwitchTask(this));
		}

		// Height is the status bar's bottom edge plus one margin and 1 px.
		this.height = this.statusBar.getY() + this.statusBar.getHeight2() + LayoutConfig.getMargin() + 1;
		if(this.contextButton != null) {
			// Centred vertically: height 50 and a 30 px button give y = (50 - 30) >> 1 = 10.
			this.contextButton.setY(this.height - this.contextButton.getHeight2() >> 1);
		}

		if(this.silhouette != null) {
			this.silhouette.setY(this.height - this.silhouette.getHeight2() >> 1);
		}

	}

	protected final void clearContent() {
		this.statusLabel = null;
		this.nameLabel = null;
		this.statusBar = null;
		this.pendingImage = null;
		this.silhouette = null;
	}

	/**
	 * Failures are ignored, so the placeholder silhouette stays.
	 */
	public final void onImageResult(Object image, boolean failed) {
		if(!failed && image != null) {
			synchronized (this) {
				this.pendingImage = (Image) image;
			}
			this.relayout();
		}
	}

	public final Object loadImage(int requestId) {
		try {
			ResourceCache cache;
			String pictureUrl = (cache = ResourceCache.getInstance()).getRecord(this.contactId).getPictureUrl();
			Image image;
			// Scaled to the silhouette's current size; a null image becomes an exception that
			// sneakyThrow rethrows unchecked.
			if((image = cache.getImage(pictureUrl, this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short)2)) == null) {
				throw new Exception();
			} else {
				return image;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final Object getCached(int requestId) {
		ResourceCache cache;
		if((cache = ResourceCache.getInstance()).hasRecord(this.contactId)) {

			try {
				UserProfile2 profile = cache.getRecord(this.contactId);
				// Returns the scaled image only when releaseScaledImage reports true for the same
				// URL, size and mode; an exception yields null.
				if(!cache.releaseScaledImage(profile.getPictureUrl(), this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short) 2)) {
					return null;
				} else {
					Image image = cache.getImage(profile.getPictureUrl(), this.silhouette.getWidth2(), this.silhouette.getHeight2(), (short) 2);
					return image;
				}
			} catch (Exception e) {
				return null;
			}

		} else {
			return null;
		}
	}

	static long getContactId(UserListItem item) {
		return item.contactId;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
