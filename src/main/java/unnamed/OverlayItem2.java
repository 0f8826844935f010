/*
 * Image cell tied to a FileNode. It starts without an image and, while focused, paints a colour
 * fill over its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OverlayItem2 extends ImageWidget {
    public FileNode item;
    /** Position of the cell in its row, set by PhotoRowView's layout. */
    public int index;

    public OverlayItem2(ResultListener resultListener, FileNode fileNode) {
        super(resultListener, (Image) null);
        this.item = fileNode;
    }

    /**
     * Replaces the normal-state image, so an image can be supplied after construction.
     */
    public final void setImage(Image image) {
        setNormalImage(image);
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (this.focused) {
            Config.fillRectWithColor(graphics, -1059198217, getX(), getY(), getWidth(), getHeight());
        }
    }
}
