package unnamed;

import mobi.jalrevel.facebook.midlet.Midlet;

/**
 * Started with the main canvas: runs the update check (UpdateTask) in the background. Its listener
 * ends the start-up wait of ScreenHost. Without an updater URL (the "Updater-URL" application property
 * or a stored one) no check runs and the start-up wait simply times out.
 */
public final class StartupTask {

    public StartupTask(Midlet midlet) {
        try {
            UpdaterConfig config = new UpdaterConfig();
            // getAppProperty gives null when the attribute is missing.
            config.configure(midlet.getAppProperty("Updater-URL"), null, new SettingsListener());
            // Runs in the background; this constructor does not wait for the check.
            Scheduler.submit(new UpdateTask(config));
        } catch (Exception e) {
        }
    }
}
