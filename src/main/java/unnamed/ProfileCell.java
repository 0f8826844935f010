/*
 * Draws a non-focusable list row with a square picture, a one-line title and a wrapping detail
 * text. Setters store pending values and call relayout; layoutContent creates the sprite and text
 * blocks lazily, applies and clears the pending values, positions everything and sets the row
 * height. clearContent moves the shown texts back into the pending fields before dropping the text
 * blocks, so the next layout rebuilds them with the same text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProfileCell extends LayoutUtil {
    /**
     * Read once when the class loads; pictures smaller than this are padded up to it.
     */
    private static final int ICON_SIZE = ImageLoader.loadImage("icon/silouette50.png").getHeight();
    private ImageSprite iconView;
    private Image image = null;
    private TextBlock titleElement;
    private String title;
    private TextBlock2 detailElement;
    private String detail;

    public ProfileCell() {
        this("", "");
    }

    private ProfileCell(String title, String detail) {
        this.title = title;
        this.detail = detail;
        focusable = false;
    }

    protected final void drawContent(Graphics g) {
        // Focused rows get a tinted background and the rest get white; a separator line is then
        // drawn along the bottom row of pixels.
        if (focused) {
            g.setColor(-2233609);
        } else {
            g.setColor(-1);
        }
        g.fillRect(0, 0, getWidth2(), getHeight2());
        iconView.paint(g);
        titleElement.paint(g);
        detailElement.paint(g);
        g.setColor(-3355444);
        g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }

    public final void setImage(Image image) {
        // A picture narrower or shorter than ICON_SIZE is centered on a white square; with
        // ICON_SIZE 50, a 30x20 picture is drawn at (10, 15). Anchor 20 is TOP|LEFT. Larger
        // pictures are kept as given.
        if (image.getWidth() < ICON_SIZE || image.getHeight() < ICON_SIZE) {
            Image scaled = Image.createImage(ICON_SIZE, ICON_SIZE);
            Graphics g = scaled.getGraphics();
            g.setColor(-1);
            g.fillRect(0, 0, scaled.getWidth(), scaled.getHeight());
            g.drawImage(image, (ICON_SIZE - image.getWidth()) >> 1, (ICON_SIZE - image.getHeight()) >> 1, 20);
            image = scaled;
        }
        this.image = image;
        relayout();
    }

    public final void setTitle(String title) {
        this.title = title;
        relayout();
    }

    public final void setDetail(String detail) {
        this.detail = detail;
        relayout();
    }

    protected final void layoutContent(int w) {
        width = w;
        if (iconView == null) {
            iconView = ImageLoader.loadSprite("icon/silouette50.png");
            iconView.setX(2);
            iconView.setY(4);
        }

        if (titleElement == null) {
            titleElement = new TextBlock(Fonts.fontHeader);
        }

        // Pending values are nulled once applied, so later layouts keep the current picture and
        // title.
        if (image != null) {
            iconView.setImage(image);
            image = null;
        }

        if (title != null) {
            titleElement.setLineCount(1);
            // Leaves room for the 50-pixel icon plus a 2-pixel margin on each side.
            titleElement.setPreferredWidth(w - 4 - 50);
            titleElement.setText(title);
            title = null;
        }

        titleElement.setX(iconView.getX() + iconView.getWidth2() + 8);
        titleElement.setY(iconView.getY() - 1);

        String text;

        if (detail != null) {
            text = detail;
        } else if (detailElement != null) {
            text = detailElement.getText();
        } else
            text = "";
        FontMetrics fm = Fonts.fontItalic;

        int x = titleElement.getX();
        int y = titleElement.getY() + titleElement.getHeight2() + 4;
        int width = titleElement.getWidth2();
        // The first area sits beside the icon below the title and ends 3 pixels under the icon;
        // the second starts one pixel below it, spans the row and has no height limit.
        int height = iconView.getHeight2() + 3 - (titleElement.getY() + titleElement.getHeight2() + 4);
        Rect description = new Rect(x, y, width, height);
        Rect mainBounds = new Rect(iconView.getX(), description.originY + description.height + 1, w - 4, Integer.MAX_VALUE);

        if (detailElement == null) {
            detailElement = new TextBlock2(fm, false);
            detailElement.setX(0);
            detailElement.setY(0);
        }

        detailElement.reset();
        detailElement.setClip(description);
        // The detail text fills the area beside the icon first and continues in the full-width
        // area below it.
        detailElement.setClip(mainBounds);
        detailElement.setText(text);

        // Row height is the larger of icon bottom plus 4 and detail bottom plus 4; an icon at y 4
        // with height 50 gives at least 58.
        int h = iconView.getY() + iconView.getHeight2() + 4;
        int h1 = detailElement.getY() + detailElement.getHeight2() + 4;
        if (h1 > h) {
            h = h1;
        }
        setHeight(h);
    }

    public final void loadDefaults() {
        title = "";
        detail = "";
        try {
            image = ImageLoader.loadImage("icon/silouette50.png");
        } catch (Exception e) { }
    }

    protected final void clearContent() {
        // Requires a prior layout, since both text blocks are read here.
        if (title == null) {
            title = titleElement.getText();
        }
        titleElement = null;
        if (detail == null) {
            detail = detailElement.getText();
        }
        detailElement = null;
    }
}
