/*
 * Any action, regardless of index, makes the main screen's home item the pending controller.
 */
package unnamed;

public final class RetryListener2 implements ActionListener {
    public final void onAction(int index) {
        MainTabScreen2.getInstance().setPendingController(MainTabScreen2.getInstance().homeItem);
    }
}
