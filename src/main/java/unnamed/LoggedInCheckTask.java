/*
 * Background thread that, holding the nd.class lock, prepares the screen host and then reports the
 * result through Analytics. An error code of 102 from the service wipes the stored session and
 * posts a logged-out message with code 8. Any other error posts message 5, and no error posts
 * state 3.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

final class LoggedInCheckTask extends Thread
{
    public final void run()
    {
        synchronized(nd.class)
        {
            try
            {
                try
                {
                    // Failures here are ignored; the branch below decides only from Analytics'
                    // last error.
                    new ScreenHost().prepare(true); 
                }
                catch (Exception e)
                {
                }
                
                Exception e = Analytics.getInstance().getLastError();
                if(e != null)
                {
                    if(e instanceof ServiceException)
                    {
                        ServiceException se = (ServiceException)e;
                        
                        if(se.payload.errorCode == 102)
                        {
                            AppState state = AppState.getInstance();
                            try
                            {
                                // Only slots 2, 4 and 3 are cleared, so the email that LoginTask
                                // keeps in slot 1 survives. Storage failures are ignored, but the
                                // in-memory userId and sessionKey are still reset.
                                Midlet.settings.writeString("", 2);
                                Midlet.settings.writeString("", 4);
                                Midlet.settings.writeString("", 3);
                            }
                            catch (RecordStoreException f)
                            {
                            }
                            state.userId = -1;
                            state.sessionKey = null;
                            Analytics.postMessage(8, ErrorHandler.errorLoggedOut);
                        }
                        else
                        { 
                            Analytics.postMessage(5,
                                    Strings.get((short)18));
                        }
                    }
                    else
                    {
                        Analytics.postMessage(5,
                                Strings.get((short)18));
                    }
                }
                else
                {
                    Analytics.postState(3);
                }
                try {
                    // Runs after every branch above, so finish is reached whether or not an error
                    // was reported.
                    Thread.sleep(1);
                }
                catch (Exception f) {
                }
                Analytics.getInstance().finish();
            }
            catch(Exception e)
            {
                // Any failure while reporting falls back to state 3.
                Analytics.postState(3);
            }
        }
    }
}
