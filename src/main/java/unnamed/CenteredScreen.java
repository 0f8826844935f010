/*
 * Controller that paints one italic label centred in the area from zero to the bounds' right and
 * bottom edges; attach, detach and commands do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CenteredScreen extends Controller {
    private TruncatedLabel label;

    public CenteredScreen() {
        this.label = new TruncatedLabel(Strings.get((short) 43), Fonts.fontItalic);
    }

    public final void detach() {
    }

    public final void attach() {
    }

    public final void handleCommand(String str) {
    }

    public final void paint(Graphics graphics) {
        int c = this.bounds.originX + this.bounds.width;
        int d = this.bounds.originY + this.bounds.height;
        // A right edge of 240 and a label 100 wide give an x of 70.
        this.label.setX((c - this.label.getWidth()) >> 1);
        this.label.setY((d - this.label.getHeight()) >> 1);
        this.label.paint(graphics);
    }
}
