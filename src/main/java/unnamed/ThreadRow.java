/*
 * Lays out and paints one row of a message list for a RecipientList. The row shows an avatar, a
 * title, a summary line, a wrapped snippet, an unread marker and an optional arrow. applyState
 * places every child for a given width and sets the row height from the lowest child. The avatar
 * starts as a placeholder. An image delivered to onImageResult is held in avatarImage and swapped
 * in by the relayout it triggers. Both paint entry points draw the same content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ThreadRow extends SizedWidget implements LayoutConstants, Focusable {
    private RecipientList thread;
    private String title;
    private TruncatedLabel titleLabel;
    private TruncatedLabel subtitleLabel;
    private TextBlock snippetLabel;
    private ImageSprite unreadIcon = null;
    private ImageSprite arrowIcon;
    private Image avatarImage = null;
    private ImageSprite avatarSprite = null;
    private int avatarSize;

    public ThreadRow(RecipientList thread) {
        super("threadRow");
        this.thread = thread;
        // Starts as the placeholder's width so the text column has an offset before any avatar is
        // loaded.
        this.avatarSize = ImageLoader.loadSprite("icon/silouette.png").getWidth2();
        this.titleLabel = new TruncatedLabel("", Fonts.fontHeader);
        this.subtitleLabel = new TruncatedLabel("", Fonts.fontInput);
        this.unreadIcon = ImageLoader.loadSprite("custom/new_message.png");
    }

    public final synchronized void paintActive(Graphics g) {
        this.paintContent(g);
    }

    protected final void applyState(int width, boolean arrow) {
        boolean isSizeChanged = this.width != width;
        this.width = width;
        // The snippet block is rebuilt only on first layout or when the width changes. Its wrap
        // width leaves room for two density margins, the avatar and 10 pixels.
        if (this.snippetLabel == null || isSizeChanged) {
            this.snippetLabel = new TextBlock(width - density - density - this.avatarSize - 10, Fonts.fontCaption);
        }

        int textRight = width - 2;
        // The arrow sits 3 pixels from the right edge, and the text stops 3 pixels left of it.
        // Without an arrow, the text runs to 2 pixels from the edge.
        if (arrow) {
            if (this.arrowIcon == null) {
                arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
            }
            arrowIcon.setX(width - arrowIcon.getWidth2() - 3);
            textRight = arrowIcon.getX() - 3;
        } else {
            this.arrowIcon = null;
        }

        // Names are computed once and cached on the thread.
        if (this.thread.details == null) {
            this.thread.details = this.thread.getNames();
        }
        this.title = this.thread.details;
        // A delivered image becomes the sprite once and the pending field is cleared, so later
        // layouts keep that sprite.
        if (this.avatarImage != null) {
            this.avatarSprite = new ImageSprite(this.avatarImage);
            this.avatarImage = null;
        } else if (this.avatarSprite == null) {
            // Placeholder until the avatar is available; a cached image replaces it right away
            this.avatarSprite = ImageLoader.loadSprite("icon/silouette.png");
            Object cached;
            if ((cached = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0))) != null) {
                this.avatarSprite = new ImageSprite((Image) cached);
            }
            this.avatarSize = this.avatarSprite.getWidth2();
        }

        // The two halves cancel, so the avatar sits at x = density.
        this.avatarSprite.setX(density + (this.avatarSprite.getWidth2() / 2 - this.avatarSprite.getWidth2() / 2));
        this.avatarSprite.setY(4);
        int bottom = maxExtent(0, this.avatarSprite);

        this.titleLabel.setText(this.title);
        this.titleLabel.setTruncateWidth(textRight - this.titleLabel.getX());
        this.titleLabel.setY(4);
        this.titleLabel.setX(density + this.avatarSize + density);
        bottom = maxExtent(bottom, this.titleLabel);

        this.subtitleLabel.setText(this.thread.summary);
        this.subtitleLabel.setY(4 + this.titleLabel.getHeight2() + 4);
        this.subtitleLabel.setX(density + this.avatarSize + density);
        this.subtitleLabel.setTruncateWidth(textRight - this.subtitleLabel.getX());
        bottom = maxExtent(bottom, this.subtitleLabel);

        // An empty message, and a message equal to string 14 plus a space, each get a substitute
        // text.
        if (this.thread.message.equals("")) {
            this.snippetLabel.setText(Strings.get((short) 57));
        } else if (this.thread.message.equals(Strings.get((short) 14) + " ")) {
            this.snippetLabel.setText(Strings.get((short) 15));
        } else {
            this.snippetLabel.setText(this.thread.message);
        }

        this.snippetLabel.resetHeight();
        this.snippetLabel.setY(4 + this.titleLabel.getHeight2() + 4 + this.subtitleLabel.getHeight2() + 4);
        this.snippetLabel.setX(density + this.avatarSize + density);
        this.snippetLabel.setPreferredWidth(textRight - this.snippetLabel.getX());
        bottom = maxExtent(bottom, this.snippetLabel);

        if (this.thread.count > 0) {
            // The unread marker is centred under the avatar, 4 pixels below it. It counts toward
            // the height even when the count is 0 and it is not painted.
            this.unreadIcon.setX(density + this.avatarSize / 2 - this.unreadIcon.getWidth2() / 2);
            this.unreadIcon.setY(4 + this.avatarSize + 4);
        }

        bottom = maxExtent(bottom, this.unreadIcon);
        // Height is the lowest child plus 5. For example, a bottom of 55 gives height 60 and
        // places the arrow at 30-4 = 26.
        this.setHeight(bottom + 5);

        if (this.arrowIcon != null) {
            this.arrowIcon.setY((bottom + 5 >> 1) - 4);
        }
    }

    public final synchronized void paintInactive(Graphics g) {
        this.paintContent(g);
    }

    private void paintContent(Graphics g) {
        if (super.focused) {
            g.setColor(-2233609);
        } else if (this.thread.count > 0) {
            g.setColor(-722692);
        } else {
            g.setColor(-1);
        }
        g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.subtitleLabel.paint(g);
        this.titleLabel.paint(g);
        this.snippetLabel.paint(g);
        this.avatarSprite.paint(g);
        if (this.thread.count > 0) {
            this.unreadIcon.paint(g);
        }

        if (this.arrowIcon != null) {
            this.arrowIcon.paint(g);
        }
        g.setColor(-3355444);

        // A one-pixel separator along the bottom pixel row of the row's area.
        g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    public final void adjustScroll() {
        ActionQueue2.getInstance();
        // Tells ActionQueue2 whether this thread is non-local and makes the thread its listener.
        ActionQueue2.flagG = !thread.local;
        ActionQueue2.getInstance().setListener(this.thread);
    }

    public final void onImageResult(Object image, boolean error) {
        if (!error && image != null) {
            this.avatarImage = (Image) image;
            this.relayout();
        }
    }

    public final Object loadImage(int index) {
        try {
            Image avatar;
            // Fetched by the thread's label at the current avatar sprite's size. A null result is
            // turned into an exception and rethrown unchecked.
            avatar = ResourceCache.getInstance().getImage(this.thread.getLabel(), this.avatarSprite.getWidth2(), this.avatarSprite.getHeight2(), (short) 2);
            if (avatar == null) {
                throw new Exception();
            }
            return avatar;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final Object getCached(int index) {
        return null;
    }

    protected final void clearContent() {
        // With avatarSprite null, the next applyState loads the placeholder again and queues a
        // fresh avatar request.
        this.arrowIcon = null;
        this.avatarSprite = null;
        this.avatarImage = null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable leaves unchanged. The return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

}
