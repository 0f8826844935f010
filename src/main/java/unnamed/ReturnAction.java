/*
 * Ignores the command and sets MainTabScreen2's pending controller to its home item.
 */
package unnamed;

final class ReturnAction implements ActionListener {
    public final void onAction(int performCommand) {
        MainTabScreen2.getInstance().setPendingController(MainTabScreen2.getInstance().homeItem);
    }
}
