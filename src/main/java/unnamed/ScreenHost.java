package unnamed;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

/**
 * The STARTUP screen. It shows the logo (LoginScreen, which checks the network when first painted and
 * then calls setVisible), asks about data charges (AlertScreen) unless "don't ask again" is stored
 * (settings record 8), waits for the update check (StartupThread, at most about 6.75 s) and then logs
 * in with the stored session (LoginTask3), which opens the main screen or the login screen.
 */
public final class ScreenHost extends ErrorHandler {

    /** Set by reset() once the update check has answered. */
    private static volatile boolean ready = false;

    /**
     * Kept for the whole start-up: shown first, and shown again after the data-charge question.
     */
    private final LoginScreen loginScreen;

    /**
     * Created on first need and reused if the question comes up again.
     */
    private AlertScreen alertScreen;

    /** 0: not shown yet; 1: shown, network check pending; 2: network checked. */
    private int step = 0;

    public ScreenHost() {
        this.loginScreen = new LoginScreen(this);
        addController(this.loginScreen);
        setPendingController(this.loginScreen);
    }

    /**
     * Runs after every setVisible: the first is the canvas showing this screen, the second is the
     * logo screen reporting the network check done.
     */
    public final void onChanged() {
        // Calls after step 2 do nothing, so the question or the wait starts only once.
        if (this.step == 0) {
            this.step = 1;
        } else if (this.step == 1) {
            this.step = 2;
            String dontAsk = null;
            try {
                // An unreadable setting counts as not stored, so the question is asked.
                dontAsk = Midlet.settings.readString(8);
            } catch (Exception e) {
            }
            // Also false for null, when nothing has been stored yet.
            if ("true".equals(dontAsk)) {
                new StartupThread(this).start();
            } else {
                if (this.alertScreen == null) {
                    this.alertScreen = new AlertScreen(this);
                    addController(this.alertScreen);
                }
                setPendingController(this.alertScreen);
            }
        }
    }

    /**
     * The data-charge answer: 1 yes, this time; 2 no, exit; 3 yes, don't ask again.
     */
    public final void selectOption(int option) {
        if (option == 2) {
            // Flushed first because destroyApp ends the application.
            Analytics.flush();
            AppContext.midlet.destroyApp(true);
            return;
        }
        if (option == 3) {
            try {
                // A failed write is ignored: this start carries on, but the question comes back on
                // the next one.
                Midlet.settings.writeString("true", 8);
            } catch (RecordStoreException e) {
            }
        }
        // The logo stays on screen during the wait for the update check.
        setPendingController(this.loginScreen);
        new StartupThread(this).start();
    }

    /**
     * Told by StartupThread (state 1) that the wait for the update check is over: logs in with the
     * stored session.
     */
    public final void notifyState(short state) {
        // Any other state is ignored.
        if (state == 1) {
            AppContext.instance.gameState.setText(Strings.get((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(new LoginTask3());
        }
    }

    /**
     * For the local control server's client: with a stored session, loads the user's profile and
     * notifications like the start-up login and, if showMain, opens the main screen. A failure is kept
     * as the last error in Analytics.
     */
    public final void prepare(boolean showMain) {
        // Without an activated session nothing is loaded and the main screen is not opened.
        if (!AppState.getInstance().checkActivation()) {
            return;
        }
        try {
            LoaderBatch batch = new LoaderBatch();
            FqlQuery query = new FqlQuery(AppState.getInstance().userId, (short) 0);
            NotificationsRequest notifications = new NotificationsRequest();
            // Both requests go out in one batch; the counter reads the notifications only after
            // execute() has returned.
            batch.setRequests(new CommandRequest[] { query, notifications });
            batch.execute();
            new NotificationCounter().apply(notifications);
            if (showMain) {
                Midlet.openMainScreen();
            }
        } catch (Exception e) {
            // On failure the main screen is not opened and nothing is rethrown.
            Analytics.getInstance().setLastError(e);
        }
    }

    static boolean isReady() {
        return ready;
    }

    /** The update check has answered (the updater's listener calls this): the start-up wait ends. */
    public static void reset() {
        // Only ever set to true; nothing shown here clears it.
        ready = true;
    }
}
