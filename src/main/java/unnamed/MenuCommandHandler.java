package unnamed;

/**
 * Listener of the update check's message dialog: when the user answers it, the updater's result code
 * goes to the updater's listener, as results 1 and 4 do without a dialog.
 */
final class MenuCommandHandler implements ActionListener {
    private final AbstractScreen screen;
    private final UpdaterResponse response;

    MenuCommandHandler(AbstractScreen screen, UpdaterResponse response) {
        this.screen = screen;
        this.response = response;
    }

    /**
     * Which button was pressed makes no difference: every answer passes on the same updater result
     * code.
     */
    public final void onAction(int button) {
        // The result is narrowed to short, so only codes within the short range arrive unchanged.
        this.screen.runLater((short) this.response.result);
    }

    /**
     * The updater URL stored on the phone (record 2 of the support store whose record 1 holds the
     * version), or null.
     */
    static String getUpdaterUrl() {
        return RecordStoreWrapper.readSupportRecord(2);
    }
}
