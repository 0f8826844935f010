/*
 * ItemContainer that, while hidden is set, paints nothing, reports zero width and height, and
 * ignores position changes, so it keeps its last position until shown again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HidableLayer extends ItemContainer {
    public boolean hidden = false;

    public HidableLayer(ResultListener listener, boolean flag) {
        super(listener, flag);
    }

    public final void paint(Graphics graphics) {
        if (!this.hidden)
            super.paint(graphics);
    }

    public final int getHeight2() {
        return this.hidden ? 0 : super.getHeight2();
    }

    public final int getWidth2() {
        return this.hidden ? 0 : super.getWidth2();
    }

    public final void setX(int x) {
        if (!this.hidden)
            super.setX(x);

    }

    public final void setY(int y) {
        if (!this.hidden)
            super.setY(y);

    }
}
