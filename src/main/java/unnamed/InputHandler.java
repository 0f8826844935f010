/*
 * Container that keeps a done icon placed relative to itself: setX puts the icon six gaps right of
 * the container and setY aligns their tops. Selection, results and painting go straight to
 * ItemContainer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputHandler extends ItemContainer {

    private ImageSprite doneIcon;
    private volatile boolean inputShowed = false;
    private volatile boolean paintAsyncActive = false;

    public InputHandler(ResultListener handler, boolean omittable) {
        super(handler, omittable);
        doneIcon = new ImageSprite();
    }

    public final void selectItem(TextItem selected) {
        super.selectItem(selected);
    }

    public final void onResult(BaseComponent item, int code) {
        super.onResult(item, code);
    }

    public final void setX(int relX) {
        super.setX(relX);
        doneIcon.setX(relX + LayoutConfig.getGap() * 6);
    }

    public final void setY(int relY) {
        super.setY(relY);
        doneIcon.setY(relY);
    }

    public final void paint(Graphics g) {
        super.paint(g);
    }
}
