/*
 * Handles the answer to an exit choice: button index 1 resubmits the stored task to the thread
 * pool, and any other index flushes analytics and destroys the app.
 */
package unnamed;

final class ExitChoiceListener implements ActionListener {

    private final Task task;

    ExitChoiceListener(Task task_) {

        this.task = task_;
    }

    public final void onAction(int buttonIndex) {

        if (buttonIndex == 1) {

            ThreadPool.submit(task);

        } else {

            Analytics.flush();
            AppContext.midlet.destroyApp(true);
        }
    }
}
