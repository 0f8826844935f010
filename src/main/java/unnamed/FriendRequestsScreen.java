/*
 * Shows one pending friend request as a row: the requester's avatar and name, accept and decline
 * toggle buttons on the right, and a wide white area that opens the requester's profile when
 * activated. The constructor loads the requester's record and builds the children. applyState
 * sizes and places them against the row width and starts the avatar fetch through ActionQueue;
 * loadImage and getCached serve that fetch, and onImageResult hands the picture back for the next
 * layout. getSelectedIndex reports which of the two buttons is checked, and setMode and
 * onChildChanged track which child is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FriendRequestsScreen extends SizedWidget implements Focusable, ResultListener {
    /**
     * A freshly loaded picture waiting for the next applyState, which wraps it in avatarView and
     * clears this field.
     */
    private Image avatarImage;
    private CheckBox acceptButton;
    private CheckBox declineButton;
    private TruncatedLabel nameLabel;
    /**
     * Stays null until the first applyState; loadImage and getCached read its size, so the fetch
     * is only queued after it is set.
     */
    private ImageSprite avatarView = null;
    private ImageSprite arrowIcon;
    /**
     * The tappable area left of the buttons; its images are rebuilt on every layout to fill the
     * free width.
     */
    private ImageWidget separator;
    public UserProfile2 request;
    public final long requesterId;

    public FriendRequestsScreen(long userId) {
        super("friendRequests");
        this.requesterId = userId;
        try {
            // If the record cannot be fetched the request stays null, and the row then shows no
            // name or avatar; it still opens the requester's profile.
            this.request = ResourceCache.getInstance().getRecord(userId);
        } catch (CacheDownloadException e) {
        }
        // Both buttons share this blank label, so only their images show.
        TruncatedLabel emptyLabel = new TruncatedLabel("");
        this.acceptButton = new CheckBox(this, "button/friendsReq/addUncheckedUnfoc.png", emptyLabel);
        this.acceptButton.setDefaultImage("button/friendsReq/addCheckedUnfoc.png");
        this.acceptButton.loadFocusedImage("button/friendsReq/addCheckedUnfoc.png");
        this.acceptButton.loadFocusedImage("button/friendsReq/addCheckedUnfoc.png");
        this.acceptButton.loadPressedImage("button/friendsReq/addCheckedUnfoc.png");
        this.acceptButton.loadNormalImage("button/friendsReq/addUncheckedUnfoc.png");
        this.acceptButton.setChecked(false);
        this.acceptButton.exactHitTest = true;
        this.acceptButton.setY(0);
        this.declineButton = new CheckBox(this, "button/friendsReq/denUncheckedUnfoc.png", emptyLabel);
        this.declineButton.setDefaultImage("button/friendsReq/denCheckedUnfoc.png");
        this.declineButton.loadPressedImage("button/friendsReq/denCheckedUnfoc.png");
        this.declineButton.loadFocusedImage("button/friendsReq/denCheckedUnfoc.png");
        this.declineButton.loadFocusedImage("button/friendsReq/denCheckedUnfoc.png");
        this.declineButton.loadNormalImage("button/friendsReq/denUncheckedUnfoc.png");
        this.declineButton.setChecked(false);
        this.declineButton.exactHitTest = true;
        this.declineButton.setY(0);
        // Placeholder picture only; applyState replaces it with images sized to the row.
        Image holeImage = Image.createImage(10, 10);
        Graphics g = holeImage.getGraphics();
        g.setColor(16777215);
        g.fillRect(0, 0, holeImage.getWidth(), holeImage.getHeight());
        this.separator = new ImageWidget(this, holeImage);
        this.separator.setY(0);
        this.separator.exactHitTest = true;
        this.separator.setX(0);
        // Accept and decline form one focus column, and initial focus goes to the profile area
        // rather than either button.
        this.getFocusManager().linkColumn(new BaseComponent[]{this.acceptButton, this.declineButton});
        this.getFocusManager().focus(this.separator);
    }

    @Override
    public final void onResult(BaseComponent source, int actionId) {
        // The profile area opens the requester's page; for the buttons only a change to checked
        // matters, and unchecking does nothing here.
        if (source == this.separator) {
            MainTabScreen.getInstance();
            MainTabScreen.switchToUser(this.requesterId);
        } else if (source == this.declineButton && this.declineButton.checked) {
            this.acceptButton.setChecked(false);
        } else if (source == this.acceptButton && this.acceptButton.checked) {
            this.declineButton.setChecked(false);
        }
    }

    public final void onImageResult(Object value, boolean isFromCache) {
        // A non-null picture that did not come from the cache is stored and triggers a relayout;
        // in every other case the silhouette image is stored instead.
        if (!isFromCache && value != null) {
            this.avatarImage = (Image)value;
            this.relayout();
        } else {
            this.avatarImage = ImageLoader.loadSprite("icon/silouette.png").image;
        }
    }

    public final Object loadImage(int action) {
        try {
            ResourceCache cache = ResourceCache.getInstance();
            // Asks for the picture scaled to the current avatar size, which is the silhouette's
            // size on the first request, with mode 2, matching getCached.
            Image result = cache.getImage(this.request.getPictureUrl(), this.avatarView.getWidth2(), this.avatarView.getHeight2(), (short)2);
            if (result == null) {
                // A null result becomes an exception so the caller sees a failure rather than an
                // empty picture.
                throw new Exception();
            }
            return result;
        } catch (Throwable t) {
            // Passes the throwable on unchanged, checked or not, without declaring it.
            throw FriendRequestsScreen.rethrow(t);
        }
    }

    public final Object getCached(int action) {
        ResourceCache cache = ResourceCache.getInstance();
        // Returns a picture only when releaseScaledImage succeeds for the same URL, size and mode;
        // otherwise, or if the load then throws, it returns null.
        if (!cache.releaseScaledImage(this.request.getPictureUrl(), this.avatarView.getWidth2(), this.avatarView.getHeight2(), (short)2)) {
            return null;
        }
        try {
            Image result = cache.getImage(this.request.getPictureUrl(), this.avatarView.getWidth2(), this.avatarView.getHeight2(), (short)2);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final synchronized void paintActive(Graphics g) {
        this.paintContents(g);
    }

    @Override
    public final synchronized void paintInactive(Graphics g) {
        this.paintContents(g);
    }

    @Override
    protected final void applyState(int width, boolean focused) {
        this.width = width;
        // Decline is right-aligned: with width 240 and a 40-pixel button it sits at x = 200, and
        // accept is placed to its left.
        this.declineButton.setX(width - this.declineButton.getWidth2());
        LayoutHelper.placeLeftOf((BaseComponent)this.acceptButton, (BaseComponent)this.declineButton, 0);
        this.acceptButton.setY(0);
        this.declineButton.setY(0);
        // The profile area takes the width the buttons leave: 240 - 40 - 40 = 160 pixels, as tall
        // as the accept button.
        Image fillImage = Image.createImage(width - this.acceptButton.getWidth2() - this.declineButton.getWidth2(), this.acceptButton.getHeight2());
        Graphics g = fillImage.getGraphics();
        g.setColor(16777215);
        g.fillRect(0, 0, fillImage.getWidth(), fillImage.getHeight());
        this.separator.setNormalImage(fillImage);
        Image highlightImage = Image.createImage(width - this.acceptButton.getWidth2() - this.declineButton.getWidth2(), this.acceptButton.getHeight2());
        g = highlightImage.getGraphics();
        g.setColor(-2233609);
        g.fillRect(0, 0, highlightImage.getWidth(), highlightImage.getHeight());
        this.separator.setFocusedImage(highlightImage);
        // A waiting picture wins. Otherwise the silhouette is shown once and a fetch is queued,
        // but only if the record loaded. A non-null return from fetchOrQueue is used at once.
        if (this.avatarImage != null) {
            this.avatarView = new ImageSprite(this.avatarImage);
            this.avatarImage = null;
        } else if (this.avatarView == null) {
            this.avatarView = ImageLoader.loadSprite("icon/silouette.png");
            Object fetched = this.request == null ? null : ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
            if (fetched != null) {
                this.avatarView = new ImageSprite((Image)fetched);
            }
        }
        this.avatarView.setX(2);
        this.avatarView.setY(4);
        // contentMaxY gathers each child's extent through maxExtent, starting from the avatar.
        int contentMaxY = SizedWidget.maxExtent(0, this.avatarView);
        // The arrow exists only while the row is focused and sits 3 pixels in from the right edge.
        if (focused) {
            if (this.arrowIcon == null) {
                this.arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
            }
            this.arrowIcon.setX(width - this.arrowIcon.getWidth2() - 3);
        } else {
            this.arrowIcon = null;
        }
        // The label is built once, so its text is fixed at the first layout.
        if (this.nameLabel == null) {
            this.nameLabel = new TruncatedLabel(this.request != null ? this.request.getDisplayName() : "", Fonts.fontHeader);
        }
        this.nameLabel.setX(this.avatarView.getX() + this.avatarView.getWidth2() + 8);
        // The label is centred on the avatar: a 40-pixel avatar at y 4 and a 16-pixel label give 4
        // + (24 >> 1) = 16.
        this.nameLabel.setY(this.avatarView.getY() + (this.avatarView.getHeight2() - this.nameLabel.getHeight2() >> 1));
        // The label may extend from its own x to the right edge of the profile area and is
        // truncated past that.
        this.nameLabel.setTruncateWidth(this.separator.getWidth2() - (this.nameLabel.getX() - this.separator.getX()));
        contentMaxY = SizedWidget.maxExtent(contentMaxY, this.nameLabel);
        contentMaxY = SizedWidget.maxExtent(contentMaxY, this.acceptButton);
        contentMaxY = SizedWidget.maxExtent(contentMaxY, this.declineButton);
        contentMaxY = SizedWidget.maxExtent(contentMaxY, (BaseComponent)this.separator);
        // The row is 5 pixels taller than the lowest extent of its children.
        this.setHeight(contentMaxY + 5);
        if (this.arrowIcon != null) {
            this.arrowIcon.setY((contentMaxY >> 1) - 4);
        }
        // After the height is known, both buttons are re-centred vertically, replacing the y of 0
        // used while measuring.
        this.declineButton.setY((contentMaxY - this.declineButton.getHeight2()) / 2);
        this.acceptButton.setY((contentMaxY - this.acceptButton.getHeight2()) / 2);
    }

    private void paintContents(Graphics g) {
        // Children are drawn over a white fill in this order, so the buttons and arrow end up on
        // top.
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.separator.paint(g);
        this.avatarView.paint(g);
        this.nameLabel.paint(g);
        this.acceptButton.paint(g);
        this.declineButton.paint(g);
        if (this.arrowIcon != null) {
            this.arrowIcon.paint(g);
        }
        // A one-pixel grey line along the bottom divides consecutive rows.
        g.setColor(13421772);
        g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    @Override
    public final int getSelectedIndex() {
        // Returns 1 when only accept is checked, 2 when only decline is, and 0 when neither or
        // both are.
        if (this.acceptButton.checked && !this.declineButton.checked) {
            return 1;
        }
        if (!this.acceptButton.checked && this.declineButton.checked) {
            return 2;
        }
        return 0;
    }

    @Override
    protected final void setMode(int mode) {
        // Out-of-range modes are clamped: any value below 0 acts as 0 and any value above 2 acts
        // as 2.
        if (mode <= 0) {
            this.getFocusManager().setSkipped(this.separator);
        } else if (mode == 1) {
            this.getFocusManager().setSkipped(this.acceptButton);
        } else if (mode >= 2) {
            this.getFocusManager().setSkipped(this.declineButton);
        }
        super.setMode(mode);
    }

    @Override
    protected final void onChildChanged(BaseComponent child) {
        if (child == this.separator) {
            // Calls the parent's setMode directly, so the setSkipped step in this class's setMode
            // does not run here.
            super.setMode(0);
        } else if (child == this.acceptButton) {
            super.setMode(1);
        } else if (child == this.declineButton) {
            super.setMode(2);
        }
    }

    @Override
    public final void adjustScroll() {
        // Opens the requester's profile, the same as activating the profile area.
        MainTabScreen.getInstance();
        MainTabScreen.switchToUser(this.requesterId);
    }

    @Override
    protected final void clearContent() {
    }

    /**
     * The unchecked cast lets any Throwable leave without a throws clause; callers write "throw
     * rethrow(t)" so the compiler sees that the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
