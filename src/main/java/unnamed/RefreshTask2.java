/*
 * Timer task that repaints its MainCanvas on a run only while the canvas is transitioning; other
 * runs do nothing.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask2 extends TimerTask
{
    private final MainCanvas owner;

    RefreshTask2(final MainCanvas owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        if (this.owner.transitioning)
            this.owner.requestRepaint();
    }
}
