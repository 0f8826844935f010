package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Header component with a title, brand logo and an optional large logo with subtitle; parts are
 * created lazily in layout and dropped in clearContent.
 */
public final class SplashScreen extends LayoutUtil {

    private ImageSprite logo = null;
    private ImageSprite brandLogo;
    private TruncatedLabel titleLabel;
    private TruncatedLabel subtitleLabel;

    public SplashScreen() {

        // Check for logo
        Image image;
        try {
            image = ImageLoader.loadImage("icon/logoLg.png");
        } catch (Exception exception) {

            // Do not display logo
            image = null;
        }

        // Set height
        if (image != null) {
            // Height grows with the large logo image; without it a fixed 59 pixels is used. The
            // image is loaded here only to measure it.
            setHeight(61 + image.getHeight());
        } else {
            setHeight(59);
        }

        // Mark component not visible
        selectable = false;

    }

    protected final void drawContent(final Graphics g) {

        // Fill upper rectangle
        g.setColor(0xffffffff);
        // Paint order matters: background first, then labels and logos, then the bottom line on
        // top.
        g.fillRect(0, 0, getWidth2(), this.getHeight2());

        // Paint label
        titleLabel.paint(g);

        // Paint brand logo
        brandLogo.paint(g);

        // Check logo
        if (logo != null) {

            // Paint logo
            logo.paint(g);

            // Paint subtitle
            subtitleLabel.paint(g);

        }

        // Draw bottom line

        /* Set line color */
        g.setColor(0xffcccccc);
        // Line sits on the last pixel row so it stays inside the component height.
        g.drawLine(0, this.getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }

    protected final void layoutContent(int i) {

        // Parts are created only when null, so repeated layouts keep their first positions except
        // the brand logo, which is placed at creation from the width then given.
        width = i;

        // Create title
        if (titleLabel == null) {
            titleLabel = new TruncatedLabel(ResourceBundleBase.getString((short) 89), Fonts.fontItalic);
            titleLabel.setX(20);
            titleLabel.setY(20);
        }

        // Create brand logo
        if (brandLogo == null) {
            brandLogo = ImageLoader.loadSprite("icon/logoJalrevel.png");
            brandLogo.setX(i - brandLogo.getWidth2() - LayoutConfig.getMargin());
            brandLogo.setY(14);
        }

        // Check for logo
        if (logo == null) {
            // Failure to load the large logo leaves it null, and the subtitle is then neither
            // created nor painted.
            try {
                logo = ImageLoader.loadSprite("icon/logoLg.png");
            } catch (Exception exception) {

                // Do not display logo
                logo = null;
            }

            // Check for logo
            if (logo != null) {

                // Create subtitle
                subtitleLabel = new TruncatedLabel(ResourceBundleBase.getString((short) 90), Fonts.fontItalic);
                subtitleLabel.setX(20);
                subtitleLabel.setY(71);

                // Initialize logo
                logo.setX(105);
                logo.setY(55);
            }
        }
    }

    /**
     * All parts are released here; the next layoutContent recreates them.
     */
    protected final void clearContent() {

        // Reset logos
        logo = null;
        brandLogo = null;

        // Reset labels
        titleLabel = null;
        subtitleLabel = null;

    }

}
