/*
 * Draws one or two text rows, an optional label above a value, as a row that cannot be selected.
 * setText only stores the new text and asks for a relayout; layoutContent then puts the text on
 * the value, recomputes the height and clears the pending text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A list item label/value pair */
public final class LabelValueItem extends LayoutUtil {

    private TruncatedLabel label;
    private TruncatedLabel value;
    private String pendingText;

    /** An item with two rows: Label, and value */
    public LabelValueItem(String label, String text) {
        // A null text shows as an empty value.
        value = new TruncatedLabel((text == null) ? "" : text, Fonts.fontMenu);
        if (label != null) {
            this.label = new TruncatedLabel(label, Fonts.fontInput);
            this.label.setX(2);
            this.label.setY(4);
            // The value sits 4 pixels below the label's bottom edge.
            value.setY(this.label.getY() + this.label.getHeight2() + 4);
        } else {
            this.label = null;
            value.setX(2);
            value.setY(4);
        }
        // Height is the value's bottom plus 4 pixels of padding.
        setHeight(value.getY() + value.getHeight2() + 4);
        selectable = false;
    }

    protected final void drawContent(Graphics g) {
        final boolean on = enabled;
        if (on) {
            g.setColor(-2233609);
        } else {
            g.setColor(-1);
        }
        g.fillRect(0, 0, getWidth2(), getHeight2());
        if (label != null) {
            label.paint(g);
        }
        value.paint(g);
    }

    protected final void clearContent() {
    }

    public final void setText(String text) {
        // The text is applied in layoutContent, not here, so the height is recomputed together
        // with the new width.
        this.pendingText = text;
        relayout();
    }

    protected final void layoutContent(int originWidth) {
        this.width = originWidth;
        if (value != null) {
            // Example: with width 240 and the value at y 4, the value starts at x 60 and is
            // truncated to 240 - 60 - 4 = 176 pixels.
            value.setX(originWidth / 4);
            value.setTruncateWidth(originWidth - value.getX() - value.getY());
        }
        if (pendingText != null) {
            value.setText(pendingText);
            setHeight(value.getY() + value.getHeight2() + 4);
            pendingText = null;
        }
    }
}
