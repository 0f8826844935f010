/*
 * A clickable image button that swaps between a normal and a pressed image and reports press and
 * release to a SystemCommands handler with its actionId. Up to two optional sprites are drawn over
 * the image. Whenever the button moves, setX and setY reposition them: the leading one is centred
 * on the button and the trailing one is offset by the key size from SystemCommands.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Immagine cliccabile semplice
 *
 */
final class ImageButton2 extends BaseComponent {

    /** Reference to the Listener */
    private SystemCommands handler;
    /** Default image */
    private Image normalImage;
    /** Image shown while pressed */
    private Image pressedImage;
    /** Image currently utilized depending on button status */
    private Image currentImage;
    /** Clickable identifier */
    int actionId;
    /** Optional immagini overlap */
    private Sprite leadingView;
    /**
     * Painted after the leading view, at one key width and one key height from the button's top
     * left.
     */
    private Sprite trailingView;

    public ImageButton2(SystemCommands listener, Image original) {
        // The single-image form uses the same image for both states, so pressing shows no visible
        // change.
        this(listener, original, original);
    }

    public ImageButton2(SystemCommands listener, Image original, Image onSign) {
        normalImage = original;
        pressedImage = onSign;
        currentImage = original;
        handler = listener;
        // With a null image, width and height keep their defaults.
        if (original != null) {
            super.width = original.getWidth();
            super.height = original.getHeight();
        }
    }

    public final void setLeadingView(Sprite leadingView) {
        this.leadingView = leadingView;
        // Re-applying the current position places the new sprite relative to the button straight
        // away.
        setX(getX());
        setY(getY());
    }

    public final void setTrailingView(Sprite trailingView) {
        this.trailingView = trailingView;
        setX(getX());
        setY(getY());
    }

    public final boolean isBefore(int x, int y) {
        // A press happens only for a point inside the button's bounds.
        if (Config.isPointInside(this, x, y)) {

            // ink ON
            currentImage = pressedImage;
            SystemCommands.press(handler, actionId);
            return true;
        }
        return false;
    }

    public final boolean isAfter(int x, int y) {
        return false;
    }

    public final boolean isSame(int x, int y) {

        // ink OFF
        currentImage = normalImage;
        // Release is sent whatever the coordinates are, so a press that ends outside the button
        // still releases.
        SystemCommands.release(handler, actionId);

        return true;
    }

    /** Repaints */
    public final void paint(Graphics g) {
        if (currentImage != null) {
            g.drawImage(currentImage, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
        
        if (leadingView != null) {
            leadingView.paint(g);
        }

        if (trailingView != null) {
            trailingView.paint(g);
        }
    }

    public final void setX(int x) {

        if (leadingView != null) {
            // Centres the leading sprite: with a 40-pixel button and a 10-pixel sprite it lands at
            // x + 20 - 5 = x + 15.
            leadingView.setX(x + (getWidth2() >> 1) - (leadingView.getWidth2() >> 1));
        }

        if (trailingView != null) {
            trailingView.setX(x + SystemCommands.getKeyWidth());
        }
        

        super.setX(x);
    }

    public final void setY(int y) {
        
        if (leadingView != null) {
            leadingView.setY(y + (getHeight2() >> 1) - (leadingView.getHeight2() >> 1));
        }
        
        if (trailingView != null) {
            trailingView.setY(y + SystemCommands.getKeyHeight());
        }
        super.setY(y);
    }
}
