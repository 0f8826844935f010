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
    public long trialExpiry;
    public int timeZoneOffset = 0;
    public String phoneNumber;
    public String appKey;

    public Settings settings;

    private static String simNumber = null;
    private static String imei = null;

    private static Image splashImage = null;

    public static boolean demoMode = false;
    public static boolean debugMode = false;

    public long[] timestamps;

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
            instance.timestamps = null;
        }

        return instance;
    }

    public static String getSimNumber() {
        if (simNumber != null) {
            return simNumber;
        } else {
            return "";
        }
    }

    public static boolean hasSimNumber() {
        if (simNumber != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void setSimNumber(String simNumber) {
        AppState.simNumber = simNumber;
    }

    public static void setSplashImage(Image splashImage) {
        AppState.splashImage = splashImage;

    }

    public static Image getSplashImage() {
        return AppState.splashImage;
    }

    public static String getImei() {
        if (imei != null) {
            return imei;
        } else {
            return "";
        }
    }

    public static boolean hasImei() {
        if (imei != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void setImei(String imei) {
        AppState.imei = imei;
    }

    /**
     * Returns true if activation data is held in memory or can be loaded from storage
     */
    public boolean checkActivation() {
        // Activation already held in memory needs no storage access.
        if (this.trialExpiry > 0 && this.phoneNumber != null && this.phoneNumber.length() > 0) {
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
            String expiryStr = Midlet.settings.readString(4);
            String phone = Midlet.settings.readString(3);

            // Both values need at least two characters. A non-numeric expiry throws in parseLong,
            // which is caught, and false is returned.
            if (phone != null && expiryStr != null
                    && phone.length() > 1 && expiryStr.length() > 1) {
                long expiry = Long.parseLong(expiryStr);
                AppState.getInstance().trialExpiry = expiry;
                AppState.getInstance().phoneNumber = phone;
                AppState.getInstance().appKey = "YOUR_APP_SECRET";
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
