package unnamed;

/**
 * Action listener that refreshes the current tab of the shared tab screen whenever any event
 * arrives.
 */
final class ReloadListener2 implements ActionListener {

    /**
     * Called when an event occurs
     */
    public final void onAction(int idc) {

        // Get tab screen instance
        MainTabScreen tabScreen = MainTabScreen.getInstance();

        // Refresh current controller
        tabScreen.refresh();
    }
}
