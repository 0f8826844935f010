package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the application's MIDlet: holds the running MIDlet and its main canvas for static access,
 * and shows the splash screen on the first start.
 */
public abstract class AppContext extends MIDlet {

    /** The running MIDlet, set by the subclass on its first start. */
    public static AppContext midlet;

    /** The application's main canvas, set by the subclass once it is built. */
    public static MainCanvas instance;

    /** Pixel margins kept between the loading indicator's parts and the screen edges. */
    public static int marginX = 4;
    public static int marginY = 4;

    /** True until the first startApp has run its setup. */
    public boolean firstStart = true;

    /** The screen shown while the application starts (the splash). */
    public Displayable displayable;

    public static AppContext getMidlet() {
        // Null until the subclass sets it.
        return midlet;
    }

    /**
     * On the first start only, shows the splash screen; later starts (resumes) keep what is shown.
     */
    protected void startApp() {
        // This class never clears firstStart; while it stays true, each startApp shows a new
        // splash.
        if (firstStart) {
            displayable = new SplashCanvas();
            Display.getDisplay(this).setCurrent(displayable);
        }
    }

    protected void pauseApp() {
    }

    public abstract void destroyApp(boolean unconditional);

    /** Called when the application exits. */
    public void onExit() {
    }

    /** Feedback for a tap on the screen; none by default. */
    public void playFeedback() {
    }

    /** Lays the application out again for the given orientation (1 landscape, 2 portrait). */
    public abstract void setOrientation(byte orientation);

    /**
     * True when this application's version (the MIDlet-Version property, else the stored version
     * "2.64") is at least the given dotted version; a part that is not a number throws.
     */
    public static boolean isSupported(String version) {
        // Before midlet is set, or without the property, the stored version is compared.
        String own = midlet != null ? midlet.getAppProperty("MIDlet-Version") : null;
        if (own == null) {
            own = "2.64";
        }
        int i = 0;
        int j = 0;
        // Compares numerically, part by part; a missing part counts as 0. Example: 2.64 against
        // 2.7 gives 64 > 7, so true; 2.64 against 2.64.0 is equal.
        while (i < own.length() || j < version.length()) {
            int a = 0;
            int b = 0;
            if (i < own.length()) {
                int end = own.indexOf('.', i);
                if (end < 0) {
                    end = own.length();
                }
                // Parts are trimmed; an empty part, as in "2..1", makes parseInt throw.
                a = Integer.parseInt(own.substring(i, end).trim());
                i = end + 1;
            }
            if (j < version.length()) {
                int end = version.indexOf('.', j);
                if (end < 0) {
                    end = version.length();
                }
                b = Integer.parseInt(version.substring(j, end).trim());
                j = end + 1;
            }
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions count as supported.
        return true;
    }
}
