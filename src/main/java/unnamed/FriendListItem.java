/*
 * A list row showing a user's avatar, name and a check box, used to pick several users. Pointer
 * and key events are forwarded to the check box, and its toggles adjust the static checkedCount
 * shared by all rows. layoutContent places the parts and starts the avatar load through
 * ActionQueue; the loader calls loadImage or getCached, and onImageResult stores a fresh image and
 * relayouts to show it. clearContent drops the images and label so the next layout rebuilds them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A user list item, similar to what you get in a classic menu
 *
 */
public final class FriendListItem
        extends LayoutUtil
        implements Focusable, ResultListener {

    private boolean pressed = false;
    private TruncatedLabel nameLabel;
    public CheckBox checkBox;
    private String displayName;
    public long userId;

    /**
     * Running total over every row: one added per check and one taken per uncheck; nothing here
     * resets it.
     */
    public static int checkedCount = 0;

    public FriendListItem(UserProfile2 profile) {

        this.displayName = profile.getDisplayName();

        this.userId = profile.uid;

        this.checkBox = new CheckBox(this, "checkbox/CK_unchecked_unselected.png");
        this.checkBox.setDefaultImage("checkbox/CK_checked_unselected.png");

        this.checkBox.loadFocusedImage("checkbox/CK_unchecked_selected.png");
        this.checkBox.setEnabledImage("checkbox/CK_checked_selected.png");

        this.checkBox.loadDisabledImage("checkbox/CK_unchecked_selected.png");
        this.checkBox.setSelectedImage("checkbox/CK_checked_selected.png");

        this.checkBox.loadDisabledImage("checkbox/CK_check_disable.png");

        this.checkBox.exactHitTest = true;
    }

    /**
     * Counts by the check box's checked flag as it reads at the time of the callback.
     */
    public final void onResult(BaseComponent checkBox_, int value) {

        if (checkBox_ instanceof CheckBox) {
            if (checkBox.checked) {
                checkedCount++;
            } else {
                checkedCount--;
            }
        }
    }

    /**
     * Pointer release: acts only when the press started on the check box, then clears pressed and
     * repaints.
     */
    public final boolean isSame(int x, int y) {

        super.isSame(x, y);
        if (pressed) {

            pressed = false;
            boolean itemResult = checkBox.isSame(x, y);
            super.repaint();

            return itemResult;

        }

        return false;
    }

    /**
     * A drag is forwarded to the check box only while pressed; otherwise returns false.
     */
    public final boolean isAfter(int x, int y) {

        super.isAfter(x, y);
        if (pressed) {

            boolean itemResult = checkBox.isAfter(x, y);
            super.repaint();

            return itemResult;

        }

        return false;
    }

    /**
     * Pointer press: pressed is set only when the check box itself reports the hit, so presses
     * elsewhere on the row are ignored by the drag and release handlers.
     */
    public final boolean isBefore(int x, int y) {

        super.isBefore(x, y);
        if (checkBox.isBefore(x, y)) {
            this.pressed = true;
            return true;
        }

        return false;
    }

    public final boolean onKeyPressed(int key) {

        boolean actionPerformed = checkBox.onKeyPressed(key);
        
        return actionPerformed;
    }

    public final boolean onKeyReleased(int key) {

        boolean actionPerformed = checkBox.onKeyReleased(key);
        
        return actionPerformed;
    }

    /**
     * Focused rows get a light blue fill and others white, with a grey line along the bottom
     * between rows. layoutContent must run first, since avatar and nameLabel are created there.
     */
    protected final void drawContent(Graphics g) {

        if (focused) {

            g.setColor(0xFFDDEAF7);

        } else {

            g.setColor(0xFFFFFFFF);
        }

        g.fillRect(0, 0, getWidth2(), getHeight2());

        avatar.paint(g);
        nameLabel.paint(g);
        checkBox.paint(g);


        g.setColor(0xFFCCCCCC);
        g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);

    }

    private ImageSprite avatar = null;
    private Image pendingAvatar = null;

    /**
     * Avatar priority: an image parked by onImageResult, then an existing avatar, and only when
     * neither exists the placeholder plus a load request. fetchOrQueue returns a cached image at
     * once, otherwise null while the load is queued.
     */
    protected final void layoutContent(int width) {

        super.width = width;

        if (pendingAvatar != null) {

            avatar = new ImageSprite(pendingAvatar);
            pendingAvatar = null;
            
        } else if (avatar == null) {

            avatar = ImageLoader.loadSprite("icon/silouette.png");
            
            Object answer = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
            if (answer != null) {
                avatar = new ImageSprite((Image) answer);
            }
        }


        avatar.setX(2);
        avatar.setY(4);

        int demand = LayoutUtil.extendToBottom(0, avatar);

        // The check box sits 8 px from the right edge and is centred on the avatar vertically;
        // width 240 and a 24 px box give x = 208.
        checkBox.setX(width - checkBox.getWidth2() - 8);
        checkBox.setY(avatar.getY() + ((avatar.getHeight2() - checkBox.getHeight2()) >> 1));
        demand = LayoutUtil.extendToBottom(demand, checkBox);

        nameLabel = new TruncatedLabel();
        nameLabel.setFont(Fonts.fontHeader);
        nameLabel.setX(avatar.getX() + avatar.getWidth2() + 4);
        // The name uses the same vertical offset as the check box, and its truncation width ends 3
        // px before the box; with the box at 208 and a 50 px avatar the label starts at 56 and is
        // cut at 149 px.
        nameLabel.setY(avatar.getY() + ((avatar.getHeight2() - checkBox.getHeight2()) >> 1));
        nameLabel.setTruncateWidth(checkBox.getX() - nameLabel.getX() - 3);
        nameLabel.setText(displayName);

        demand = LayoutUtil.extendToBottom(demand, nameLabel);


        // Row height is the value carried through extendToBottom over avatar, check box and label,
        // plus 5 px.
        setHeight(demand + 5);

    }

    /**
     * Cached results are not handled here because layoutContent takes them from fetchOrQueue
     * directly; a fresh image is parked in pendingAvatar and picked up by the relayout.
     */
    public final void onImageResult(Object result, boolean isCached) {

        if (!isCached && result != null) {

            pendingAvatar = (Image) result;

            relayout();
        }
    }

    /**
     * Fetches the user's picture scaled to the current avatar size, which is the placeholder's
     * size when the request is first made. A null image is thrown as a checked Exception through
     * sneakyThrow.
     */
    public final Object loadImage(int actionId) throws Exception {

        ResourceCache imageLoader = ResourceCache.getInstance();
        String url = imageLoader.getRecord(userId).getPictureUrl();

        Image image = imageLoader.getImage(url, avatar.getWidth2(), avatar.getHeight2(), (short) 2);

        if (image == null) throw sneakyThrow(new Exception());

        return image;
    }

    /**
     * Returns null unless the user record exists and releaseScaledImage returns true for this
     * size; any exception also gives null.
     */
    public final Object getCached(int actionId) {

        ResourceCache imageLoader;
        if (!(imageLoader = ResourceCache.getInstance()).hasRecord(userId)) return null;

        try {
            UserProfile2 user = imageLoader.getRecord(userId);
            if (!imageLoader.releaseScaledImage(user.getPictureUrl(), this.avatar.getWidth2(), avatar.getHeight2(), (short) 2))
                return null;

            return imageLoader.getImage(user.getPictureUrl(), avatar.getWidth2(), avatar.getHeight2(), (short) 2);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * After this, the next layoutContent shows the placeholder again and issues a new load
     * request.
     */
    public final synchronized void clearContent() {

        avatar = null;
        pendingAvatar = null;
        nameLabel = null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
