package unnamed;

/**
 * Listener that redraws the upload screen with the context's current value on any change; the key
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
        host.screen.update(host.context.current);
    }

    public ScreenRefreshListener()
    {
    }
}
