/*
 * Timer task that toggles a shared visibility flag and repaints on each tick. A pending stop is
 * consumed instead: it forces the flag visible and resets the toggle, repainting only if the flag
 * was hidden.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTimerTask extends TimerTask {
    private final TimerState state;
    private boolean flipped;

    BlinkTimerTask(TimerState state) {
        this.state = state;
    }

    public final synchronized void run() {
        if (state.stopPending) {
            state.stopPending = false;
            if (!state.visible) {
                state.visible = true;
                AppContext.instance.repaint();
            }
            flipped = false;
            return;
        }
        flipped = !flipped;
        state.visible = flipped;
        AppContext.instance.repaint();
    }
}
