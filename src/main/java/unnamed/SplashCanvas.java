/*
 * Draws a full-screen splash: a solid background with a centred logo loaded from a resource path.
 * Size queries report a fixed 360x640 frame turned to the device's orientation, and hide and show
 * notifications are passed on to each registered listener.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Image logoImage;
    private String logoPath = "/img/loginBkg/fb_logo.png";
    private int backgroundColor = 0x3b5998;
    /**
     * Each element must be a Lifecycle, because showNotify and hideNotify cast every entry.
     */
    public Vector listeners = new Vector(5);

    public SplashCanvas() {
        setFullScreenMode(true);
        loadLogo();
        repaint();
    }

    private void loadLogo() {
        try {
            logoImage = Image.createImage(this.logoPath);
        } catch (Exception e) {
            // Ignored; the logo stays as it was
        }
    }

    // Fixed size: 360x640 in portrait, 640x360 in landscape
    public final int getHeight() {
        // Example: a 240x320 screen reports a height of 640; a square screen counts as landscape
        // and reports 360.
        if (super.getHeight() > super.getWidth()) {
            return 640;
        }
        return 360;
    }

    // Fixed size: 360x640 in portrait, 640x360 in landscape
    public final int getWidth() {
        if (super.getHeight() > super.getWidth()) {
            return 360;
        }
        return 640;
    }

    public final void paint(Graphics g) {
        // Fill background
        g.setColor(backgroundColor);
        // Filling and centring use the fixed size, not the real screen: in portrait, a
        // 200-pixel-wide logo is drawn at x 180 - 100 = 80.
        g.fillRect(0, 0, getWidth(), getHeight());

        // Draw logo centered
        g.drawImage(
                logoImage,
                getWidth() / 2 - logoImage.getWidth() / 2,
                getHeight() / 2 - logoImage.getHeight() / 2,
                Graphics.TOP | Graphics.LEFT
        );
    }

    protected final void sizeChanged(int width, int height) {
        // Reload logo when screen size changes
        loadLogo();
        repaint();
    }

    /**
     * Pauses every listener in registration order when the canvas is hidden; showNotify resumes
     * them in the same order.
     */
    protected final void hideNotify() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((Lifecycle) e.nextElement()).pause();
        }
    }

    protected final void showNotify() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((Lifecycle) e.nextElement()).resume();
        }
    }
}
