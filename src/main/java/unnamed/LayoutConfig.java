package unnamed;

/**
 * Central registry for layout related configuration values. These values are
 * shared between multiple screens so they live in one place.
 */
public final class LayoutConfig {
    public static boolean enabled = false;

    /** Prefix of SMS URIs. */
    public static String smsPrefix = "sms:";

    public static int layoutMode = 0;

    public static boolean highRes = false;

    /** True unless the application orientation is 2. */
    public static boolean isWideLayout() {
        // Any orientation other than 2 counts as wide, including 0 and 1.
        return MainCanvas.getInstance().orientation != 0x2;
    }

    public static int getGap() {
        return Config.scaleUp(4);
    }

    public static int getMargin() {
        return Config.scaleDown(4);
    }

    /** Calculate the cell size of the landscape tab layout; only orientation 1 is supported. */
    public static int computeCellSize() {
        if (MainCanvas.getInstance().orientation == 1) {
            int screenHeight = MainTabScreen.getInstance().bounds.height;

            int imageHeight = ImageLoader.loadImage("tab/land/inner/unf.png").getHeight();

            if (isWideLayout()) {
                // Four cells share the screen height. For example, height 320 with a 20-pixel
                // image gives (320 - 80) / 4 = 60.
                return screenHeight - imageHeight * 4 >> 2;
            }
            int imageHeight2 = ImageLoader.loadImage("tab/land/outer/cornice.png").getHeight();
            // The narrow layout has five cells plus one cornice image.
            return (screenHeight - imageHeight * 5 - imageHeight2) / 5;
        }
        throw new IllegalStateException("Not yet implemented");
    }
}
