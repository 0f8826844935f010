package unnamed;

import javax.microedition.lcdui.Graphics;

/** A spacer for nicer layout */
public final class SeparatorItem extends LayoutUtil {

    public SeparatorItem() {
        // The separator cannot be selected. It has a fixed height of 53 with a divider line 5
        // pixels from its top.
        selectable = false;
        setHeight(53);
    }

    public final void drawContent(Graphics g) {
        g.setColor(-1);
        g.fillRect(0, 0, getWidth2(), getHeight2());
        g.setColor(-3355444);
        g.drawLine(0, 5, getWidth2(), 5);
    }

    protected final void clearContent() {
    }

    protected final void layoutContent(int originWidth) {
        this.width = originWidth;
    }
}
