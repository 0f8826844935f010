/*
 * Header strip painted as a white box with a fixed title label and a light grey line along its
 * bottom row; layoutContent positions the title horizontally and derives the strip height from it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainScreen5 extends LayoutUtil {
    private TruncatedLabel titleBar;

    public MainScreen5() {
        titleBar = new TruncatedLabel("Facebook v 2.64", Fonts.fontItalic);
        enabled = false;
        titleBar.setY(LayoutConfig.getMargin());
    }

    protected final void clearContent() {
    }

    protected final void drawContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth2(), getHeight2());     
        titleBar.paint(g);
        g.setColor(0xcccccc);
        g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }

    protected final void layoutContent(int width) {
        this.width = width;
        // Title sits inside the width, keeping a margin on both sides
        titleBar.setX(width - titleBar.getWidth2() - 2 * LayoutConfig.getMargin());
        // Height is the title's margin offset plus its height plus one more margin, so a 4-pixel
        // margin and 12-pixel title give 4 + 12 + 4 = 20.
        setHeight(titleBar.getY() + titleBar.getHeight2() + LayoutConfig.getMargin());        
    }
}
