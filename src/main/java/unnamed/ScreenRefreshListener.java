package unnamed;

/**
 * Listener that shows the comments view again once the error dialog is answered; the key
 * is ignored.
 */
public final class ScreenRefreshListener implements ActionListener
{
    private UploadTask host;

    ScreenRefreshListener(UploadTask parent)
    {
        this.host = parent;
    }

    public final void onAction(int key)
    {
        host.screen.setPendingController(host.context.commentsStream);
    }

    public ScreenRefreshListener()
    {
    }
}
