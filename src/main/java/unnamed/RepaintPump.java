/*
 * Batches scroll requests for a PageScroller. addPending accumulates a signed distance, and
 * execute drains it in steps of at most BATCH, repainting after each step. If the scroller refuses
 * a step, the remaining distance is dropped.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class RepaintPump extends Task {
    private volatile int pendingCount = 0;
    private PageScroller target;
    private static final int BATCH = Config.scaleUp(10);

    public RepaintPump(PageScroller target) {
        this.target = target;
    }

    public final void addPending(final int offset) {
        synchronized(this) {
            this.pendingCount += offset;
            // The count equals offset after the add only when it was zero before, so the task is
            // scheduled once per drain rather than on every call.
            if(this.pendingCount == offset)
                Scheduler.submit(this);
        }
    }

    protected final Object execute() {
        while(this.pendingCount != 0) {
            synchronized(this) {
                if(this.pendingCount < 0) {
                    // Negative counts scroll forward: with BATCH 10 and -25 pending, max(-10, -25)
                    // gives a step of 10, leaving -15.
                    int scroll = Math.abs(Math.max(-BATCH, this.pendingCount));
                    if(!this.target.scrollForward(scroll)) {
                        this.pendingCount = 0;
                        break;
                    }
                    else
                        this.pendingCount += scroll;
                } else {
                    int scroll = Math.min(BATCH, this.pendingCount);
                    if(!this.target.scrollBack(scroll)) {
                        this.pendingCount = 0;
                        break;
                    }
                    else
                        this.pendingCount -= scroll;
                }
            }
            // The repaint happens outside the lock, so addPending can add more distance between
            // steps.
            AppContext.instance.requestRepaint();
            ((Canvas) AppContext.instance).serviceRepaints();
        }
        return null;
    }
}
