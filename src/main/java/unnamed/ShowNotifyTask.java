package unnamed;

import java.util.TimerTask;

/**
 * Ends a debug pause of the canvas (the "s120" and "s5100" commands hide it first): shows it again.
 */
final class ShowNotifyTask extends TimerTask {

    ShowNotifyTask() {
    }

    public final void run() {
        // Runs on the Timer's thread, not on the UI thread.
        MainCanvas.getInstance().showNotify();
    }
}
