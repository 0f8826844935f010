/*
 * On action code 1, it writes empty strings to settings records 1 to 4 and then destroys the
 * MIDlet; other codes do nothing.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class ExitWithCleanupListener implements ActionListener
{

    public final void onAction(int i)
    {
        if (i == 1)
        {
            try
            {
                Midlet.settings.writeString("", 1);
                Midlet.settings.writeString("", 2);
                Midlet.settings.writeString("", 3);
                Midlet.settings.writeString("", 4);
            }
            catch(RecordStoreException p)
            {
                // A record store failure skips the remaining writes and closes all stores, and the
                // exit still goes ahead.
                RecordStoreWrapper.closeAll();
            }
            AppContext.getMidlet().destroyApp(true);
        }
    }

    public ExitWithCleanupListener()
    {
    }
}
