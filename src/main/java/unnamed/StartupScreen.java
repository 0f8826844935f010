/*
 * Holds a CenteredScreen as its only controller. Once changed, it switches the second tab screen
 * to its home item and the main one to the tab bar.
 */
package unnamed;

public final class StartupScreen extends ErrorHandler {
    public StartupScreen() {
        addController(new CenteredScreen());
    }

    public final void onChanged() {
        MainTabScreen2.getInstance().show(MainTabScreen2.getInstance().homeItem);
        MainTabScreen.getInstance().show(TabBar.getInstance());
    }
}
