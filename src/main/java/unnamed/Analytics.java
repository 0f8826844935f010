package unnamed;

/**
 * The application's state as told to the client of the local control server (port 50116), with the
 * text that goes with it, and the error of the last background load.
 * States: 1 starting, 2 started, 3 ok, 5 error (with text), 6 not logged in, 7 busy,
 * 8 logged out (with text), 9 logging in from the application.
 */
public final class Analytics {
    private static Analytics instance;

    /**
     * The static fields are guarded by the class lock, taken by the synchronized static methods.
     */
    private static int state;
    private static String message;
    private static boolean tracking;
    private static long newsTime;
    private static boolean newsPending;

    /**
     * Guarded by the instance lock, not the class lock used for the static fields.
     */
    private Exception lastError;

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static synchronized void postState(int code) {
        state = code;
        // A bare state clears any text left by an earlier postMessage.
        message = null;
    }

    public static synchronized void postMessage(int code, String text) {
        state = code;
        message = text;
    }

    public static synchronized void setTracking(boolean on) {
        tracking = on;
    }

    /** The application is closing: no state is left to tell. */
    public static synchronized void flush() {
        // 0 is not one of the listed states.
        state = 0;
        message = null;
        newsPending = false;
    }

    /** The news feed was updated now. */
    public static synchronized void record() {
        // Only stamps the time; send is what marks the feed as pending.
        newsTime = System.currentTimeMillis();
    }

    /** The updated news feed is there for the client to pick up. */
    public static synchronized void send() {
        newsPending = true;
    }

    /** The error of the last background load, or null. */
    public synchronized Exception getLastError() {
        return lastError;
    }

    synchronized void setLastError(Exception error) {
        lastError = error;
    }

    /** The client's request is answered: its error is forgotten. */
    public synchronized void finish() {
        lastError = null;
    }

    /** The client took the updated news feed. */
    public synchronized void update() {
        newsPending = false;
    }
}
