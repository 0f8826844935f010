/*
 * Action listener that refreshes the MainTabScreen singleton for any event code.
 */
package unnamed;

final class ReloadListener implements ActionListener
{
    public final void onAction(final int event)
    {
        MainTabScreen.getInstance().refresh();
    }
}
