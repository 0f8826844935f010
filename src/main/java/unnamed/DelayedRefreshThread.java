/*
 * One-shot thread that repaints its MainCanvas about 300 ms after it starts.
 */
package unnamed;

final class DelayedRefreshThread extends Thread
{
    private final MainCanvas owner;

    DelayedRefreshThread(final MainCanvas owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(300L);
            this.owner.requestRepaint();
        }
        catch (final Exception e)
        {
            // An interrupted or failed sleep still repaints, only without the delay.
            this.owner.requestRepaint();
        }
    }
}
