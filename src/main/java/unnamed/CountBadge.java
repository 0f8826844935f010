/*
 * Draws a count badge: an icon sprite with a text label centered on it. setBadgeText picks the
 * icon by text length and builds the label, setX and setY move both and re-center the label, and
 * paint draws the base item, then the icon, then the label on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CountBadge extends TextItem {

    private TruncatedLabel label;
    private ImageSprite icon;

    public void setBadgeText(String text) {
        // Empty text clears icon and label, so paint then draws only the base item.
        if (text.length() > 0) {
            // A single character gets the narrow icon; two or more characters get the wider one.
            if (text.length() < 2) {
                icon = ImageLoader.loadSprite("icon/number.png");
            } else {
                icon = ImageLoader.loadSprite("icon/number_2cifre.png");
            }

            label = new TruncatedLabel(text, Fonts.fontList);

            icon.setX(getX());
            icon.setY(getY());

            // Centers the label by half the width difference: an icon 20 wide and a label 8 wide
            // gives an offset of (20 - 8) >> 1 = 6.
            label.setX(icon.getX() + ((icon.getWidth2() - label.getWidth2()) >> 1));
            label.setY(icon.getY() + ((icon.getHeight2() - label.getHeight2()) >> 1));
        } else {
            icon = null;
            label = null;
        }
    }

    public void setX(int x) {
        super.setX(x);

        if (icon != null) {
            icon.setX(x);

            if (label != null) {
                label.setX(icon.getX() + ((icon.getWidth2() - label.getWidth2()) >> 1));
            }
        }
    }

    public void setY(int y) {
        super.setY(y);

        if (icon != null) {
            icon.setY(y);

            if (label != null) {
                label.setY(icon.getY() + ((icon.getHeight2() - label.getHeight2()) >> 1));
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        if (icon != null) {
            icon.paint(g);
        }

        if (label != null) {
            label.paint(g);
        }
    }
}
