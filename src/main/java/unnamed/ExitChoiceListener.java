package unnamed;

final class ExitChoiceListener implements ActionListener {

    private final BackgroundTask task;

    ExitChoiceListener(BackgroundTask task_) {

        this.task = task_;
    }

    /**
     * Button 1 submits the task again; any other choice flushes analytics and exits the
     * application.
     */
    public final void onChoice(int buttonIndex) {

        if (buttonIndex == 1) {

            TaskQueue.submit(task);

        } else {

            Analytics.flush();
            Application.midlet.destroyApp(true);
        }
    }
}
