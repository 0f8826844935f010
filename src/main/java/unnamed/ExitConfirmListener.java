/*
 * Destroys the MIDlet when the chosen action code is 1, and ignores other codes.
 */
package unnamed;

public final class ExitConfirmListener implements ActionListener
{

    public final void onAction(int i)
    {
        if (i == 1) {
            AppContext.getMidlet().destroyApp(true);
        }
    }

    public ExitConfirmListener()
    {
    }
}
