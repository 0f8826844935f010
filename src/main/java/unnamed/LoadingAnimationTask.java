package unnamed;

import java.util.TimerTask;

/**
 * Timer task of the loading indicator: each run repaints the canvas, which draws the indicator's
 * next frame.
 */
final class LoadingAnimationTask extends TimerTask {
    private final LoadingIndicator indicator;

    LoadingAnimationTask(LoadingIndicator indicator) {
        this.indicator = indicator;
    }

    public final void run() {
        // Each tick only asks for a repaint; the drawing happens in the canvas's paint.
        AppContext.instance.requestRepaint();
    }
}
