/*
 * Draws a menu button as a nine-patch background with an optional overlay image centered on it.
 * Position and size queries report the background, so the overlay's placement never changes them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuButton extends Sprite {

    private NinePatchImage background;
    private ImageSprite overlay;

    public MenuButton() {
        super();

        overlay = null;

        // The background length is a third of the canvas width, for example 80 on a 240-wide
        // canvas.
        int height = MainCanvas.getInstance().getWidth() / 3;
        Image b = ImageLoader.loadImage("menu/b.png");
        background = new NinePatchImage(b, b, b);
        background.setLength(height);


        // The overlay exists only when orientation is 1, which is why every other method checks it
        // for null.
        if (AppContext.instance.orientation == 1) {
            overlay = new ImageSprite(ImageLoader.loadImage("menu/b2.png"));
        }
    }

    public void paint(Graphics g) {
        background.paint(g);

        if (overlay != null) {
            overlay.paint(g);
        }
    }

    public void setX(int x) {
        super.setX(x);
        background.setX(x);
        if (overlay != null) {
            // Centers the overlay: a background 80 wide and an overlay 20 wide put the overlay at
            // x + 40 - 10 = x + 30.
            overlay.setX(x + (background.getWidth2() / 2) - (overlay.getWidth2() / 2));
        }
    }

    public void setY(int y) {
        super.setY(y);
        background.setY(y);
        if (overlay != null) {
            overlay.setY(y + (background.getHeight2() / 2) - (overlay.getHeight2() / 2));
        }
    }

    public int getHeight2() {
        return background.getHeight2();
    }

    public int getWidth2() {
        return background.getWidth2();
    }

    /**
     * Position comes from the background rather than from the Sprite base.
     */
    public int getX() {
        return background.getX();
    }

    public int getY() {
        return background.getY();
    }
}
