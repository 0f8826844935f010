/*
 * Waits two seconds, then drags the expected key on the VirtualKeyboard, but only if the wait was
 * not cancelled and the same key is still active.
 */
package unnamed;

final class DelayedCallbackThread extends Thread {
    private volatile boolean cancelled;
    private int expectedId;
    private int targetX;
    private int targetY;
    private final VirtualKeyboard owner;

    public DelayedCallbackThread(VirtualKeyboard virtualKeyboard, int i, int i2, int i3) {
        this.owner = virtualKeyboard;
        this.cancelled = false;
        this.expectedId = i;
        this.targetX = i2;
        this.targetY = i3;
    }

    public final void run() {
        try {
            Thread.sleep(2000);
            // The check and the drag hold the same lock as cancel, so a cancel cannot land between
            // them. cancel's interrupt also ends the sleep early, and the thread then exits
            // quietly.
            synchronized (this) {
                if (!this.cancelled && VirtualKeyboard.getActiveKey(this.owner) == this.expectedId) {
                    VirtualKeyboard.dragKeyOn(this.owner, this.expectedId, this.targetX, this.targetY);
                }
            }
        } catch (InterruptedException e) {
        }
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        interrupt();
    }
}
