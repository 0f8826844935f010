package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

/**
 * Application state holder (singleton)
 */
public final class AppState {

    private static AppState instance = null;

    // App Data
    public long userId;
    public int timeZoneOffset = 0;
    public String sessionKey;
    public String sessionSecret;

    public Settings settings;

    private static String userName = null;
    private static String userStatus = null;

    private static Image splashImage = null;

    public static boolean demoMode = false;
    public static boolean debugMode = false;

    public long[] friendIds;

    public NotificationCounter eventSink = null;

    public boolean activated = false;

    private AppState() {
    }

    /**
     * Creates the single instance lazily. Synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
            instance.settings = new Settings();
            instance.friendIds = null;
        }

        return instance;
    }

    public static String getUserName() {
        if (userName != null) {
            return userName;
        } else {
            return "";
        }
    }

    public static boolean hasUserName() {
        if (userName != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void setUserName(String userName) {
        AppState.userName = userName;
    }

    public static void setSplashImage(Image splashImage) {
        AppState.splashImage = splashImage;

    }

    public static Image getSplashImage() {
        return AppState.splashImage;
    }

    public static String getUserStatus() {
        if (userStatus != null) {
            return userStatus;
        } else {
            return "";
        }
    }

    public static boolean hasUserStatus() {
        if (userStatus != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void setUserStatus(String userStatus) {
        AppState.userStatus = userStatus;
    }

    /**
     * Returns true if activation data is held in memory or can be loaded from storage
     */
    public boolean checkActivation() {
        // Activation already held in memory needs no storage access.
        if (this.userId > 0 && this.sessionKey != null && this.sessionKey.length() > 0) {
            return true;
        }

        // Check stored activation info
        try {
            // Check if SIM changed
            if (isSimChanged()) {
                // Clear activation data
                Midlet.settings.writeString("", 8);
                Midlet.settings.writeString("", 1);
                Midlet.settings.writeString("", 2);
                Midlet.settings.writeString("", 3);
                Midlet.settings.writeString("", 4);
                return false;
            }

            // Load activation from storage
            String storedUserId = Midlet.settings.readString(4);
            String storedSessionKey = Midlet.settings.readString(3);

            // Both values need at least two characters. A non-numeric user id throws in parseLong,
            // which is caught, and false is returned.
            if (storedSessionKey != null && storedUserId != null
                    && storedSessionKey.length() > 1 && storedUserId.length() > 1) {
                long uid = Long.parseLong(storedUserId);
                AppState.getInstance().userId = uid;
                AppState.getInstance().sessionKey = storedSessionKey;
                AppState.getInstance().sessionSecret = "YOUR_APP_SECRET";
                return true;
            }
        } catch (Exception e) {
            // Ignore errors
        }

        return false;
    }

    static boolean isSimChanged() {
        // Check SIM number change
        String currentSim = null;

        try {
            currentSim = System.getProperty("com.sonyericsson.sim.subscribernumber");
        } catch (Exception e) {
        }

        // With no readable SIM number, the SIM is treated as unchanged.
        if (currentSim == null) {
            return false; // Can't determine, assume no change
        }

        // Try to load stored SIM number
        String storedSim = null;

        try {
            storedSim = Midlet.settings.readString(5);
            // An empty stored value or the literal "null" counts as no stored SIM.
            if (storedSim != null && (storedSim.length() == 0 || storedSim.equals("null"))) {
                storedSim = null;
            }
        } catch (RecordStoreException e) {
            // No stored SIM (first run or cleared)
        }

        // The first SIM seen is recorded and is not counted as a change.
        if (storedSim == null) {
            // First run, store current SIM
            try {
                Midlet.settings.writeString(currentSim, 5);
            } catch (RecordStoreException e) {
            }
            return false;
        }

        if (currentSim.equals(storedSim)) {
            return false; // SIM not changed
        } else {
            // SIM changed, update storage
            try {
                // Stores the new SIM, so only the first check after a change returns true.
                Midlet.settings.writeString(currentSim, 5);
            } catch (RecordStoreException e) {
            }
            return true;
        }
    }
}
