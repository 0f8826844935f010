/*
 * Lifecycle hook that does nothing on pause. On resume it applies the screen's pending controller
 * only if AppState reports activation.
 */
package unnamed;

final class SessionCheckListener implements Lifecycle {
    private final MainScreen3 screen;

    SessionCheckListener(MainScreen3 screen) {
        this.screen = screen;
    }

    public final void pause() {
    }

    public final void resume() {
        if (AppState.getInstance().checkActivation()) {
            this.screen.applyPendingController();
        }
    }
}
