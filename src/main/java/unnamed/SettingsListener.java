/*
 * Resets ScreenHost for any short value; value 2 also sets AppState.debugMode to the flag given at
 * construction.
 */
package unnamed;

public final class SettingsListener
        implements ShortListener {
    private boolean enabled;

    SettingsListener(boolean value) {
        this.enabled = value;
    }

    public final void onShort(short value) {
        ScreenHost.reset();

        if (value == 2) {
            AppState.debugMode = this.enabled;
        }
    }

    public SettingsListener() {
    }
}
