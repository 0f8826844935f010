package unnamed;

/**
 * The home tab of the friends tab bar in the narrow landscape layout: a placeholder ("wait..")
 * that, once shown, goes back to the list in the friends tab and switches the main screen to the
 * home tab. Twin of StartupScreen, the friends tab placeholder of the home tab bar.
 */
public final class MainApp extends ErrorHandler {
    public MainApp() {
        addController(new CenteredItem());
    }

    /**
     * Runs when this tab is shown. It sets the friends tab back to its header view and the main
     * screen to the home tab, so this placeholder never stays visible.
     */
    public final void onChanged() {
        TabBar.getInstance().setPendingController(TabBar.getInstance().header);
        MainTabScreen.getInstance().setPendingController(MainTabScreen2.getInstance());
    }
}
