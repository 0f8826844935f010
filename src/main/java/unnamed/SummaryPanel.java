/*
 * Sprite that fills its area with the color 0x59202020 and draws three text blocks over it. The
 * left and center blocks get a line count of 3 and the right block 4. paint shifts the graphics to
 * the sprite's origin, so block positions are relative to the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SummaryPanel extends Sprite {

    public TextBlock labelLeft;
    public TextBlock labelCenter;
    public TextBlock labelRight;

    public SummaryPanel() {

        labelLeft = new TextBlock(Fonts.fontDefault);
        labelLeft.setLineCount(3);

        labelCenter = new TextBlock(Fonts.fontDefault);
        labelCenter.setLineCount(3);

        labelRight = new TextBlock(Fonts.fontDefault);
        labelRight.setLineCount(4);
    }

    /**
     * Returns true only for a non-null string of at least one character.
     */
    public static boolean isNotEmpty(String string) {

        if (string != null && string.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Paint
     */
    public final void paint(final Graphics g) {

        // Translate graphics
        g.translate(getX(), getY());

        // Paint background
        Config.fillRectWithColor(g, 0x59202020, 0, 0, getWidth2(), getHeight2());

        // Paint controllers
        labelLeft.paint(g);
        // The blocks are painted after the background, so their text appears on top of it.
        labelCenter.paint(g);
        labelRight.paint(g);

        // Revert graphics
        g.translate(-getX(), -getY());

    }

}
