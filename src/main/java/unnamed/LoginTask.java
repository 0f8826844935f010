/*
 * Background thread that logs in with an email and password, prepares the screen host, and stores
 * or wipes the saved login depending on the auto-login choice. It then reports the result through
 * Analytics. The work runs under the nd.class lock, so it never overlaps other blocks that lock
 * that class. Service error codes are turned into ErrorHandler messages and posted with code 8.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

final class LoginTask extends Thread
{
	private final String email;
	private final String password;
	private final String autoLogin;
	
	LoginTask(final String email, final String password, final String autoLogin)
	{
		this.email = email;
		this.password = password;
		this.autoLogin = autoLogin;
	}
	
	public final void run()
	{
		synchronized(nd.class)
		{
			try
			{
				// A missing email or password skips the request entirely and posts message 8 with
				// string 88.
				if(email != null && password != null)
				{
				    try
				    {
				        Thread.sleep(200);
				    }
				    catch (Exception e)
                    {
                    }
					    
					ResultHolder response = new ResultHolder();
					// An exception from login is not caught by the inner try; it falls to the
					// outer catch, which posts message 8 with string 18 and skips finish.
					response.login(email, password);
					
					try
					{
						// Logged in first: the user's data is loaded and MAIN opened with that session.
						response.authenticate();
						try
						{
							new ScreenHost().prepare(true); 
						}
						catch (Exception e)
	                    {
	                    }
						
						
		                // autoLogin must equal yes, ignoring case. With it, slot 1 gets the email,
		                // slot 4 the decimal userId and slot 3 the sessionKey, all read from
		                // AppState after authenticate and prepare have run. Slot 2 is written
		                // empty in both branches.
		                if(autoLogin != null && autoLogin.equalsIgnoreCase("yes"))
		                {
		                    try
		                    {
		                        Midlet.settings.writeString(email, 1);
		                        Midlet.settings.writeString("", 2);
		                        Midlet.settings.writeString("" + AppState.getInstance().userId, 4);
		                        Midlet.settings.writeString(AppState.getInstance().sessionKey, 3);
		                    }
		                    catch (RecordStoreException e)
		                    {
		                    }
		                }
		                else
		                {
		                    try
		                    {
		                        Midlet.settings.writeString("", 1);
		                        Midlet.settings.writeString("", 2);
		                        Midlet.settings.writeString("", 4);
		                        Midlet.settings.writeString("", 3);
		                    }
		                    catch (RecordStoreException e)
		                    {
		                    }
		                }
						
						try
						{
							if(Analytics.getInstance().getLastError() != null)
							{
	     						Analytics.postMessage(5,
	     								Strings.get((short)18));
							}
							else
							{
								Analytics.postState(3);
							}
						}
						catch (Exception e)
						{
							Analytics.postState(3);
						}
					}
					catch(Exception e)
					{
						if(e instanceof ServiceException)
						{
							ServiceException se = (ServiceException)e;
							String message = ErrorHandler.errorGeneric;
							// Example: code 401 posts errorUnauthorized, the same message as code
							// 5, and an unlisted code such as 3 falls to default and posts
							// errorGeneric.
							switch(se.payload.errorCode)
							{
								case 1:
									message = ErrorHandler.errorServer;
									break;
								case 2:
									message = ErrorHandler.errorGeneric;
									break;
								case 4:
									message = ErrorHandler.errorRateLimited;
									break;
								case 5:
									message = ErrorHandler.errorUnauthorized;
									break;
								case 102:
									message = ErrorHandler.errorLoggedOut;
									break;
								case 210:
									message = ErrorHandler.errorInvalidRequest;
									break;
								case 401:
									message = ErrorHandler.errorUnauthorized;
									break;
								default:
									message = ErrorHandler.errorGeneric;
									break;
							}
							Analytics.postMessage(8, message);
						}
						else
						{
							Analytics.postMessage(8, Strings.get((short)18));
						}
					}
					// Reached after success and after a caught authentication failure, so finish
					// runs in both cases.
					Analytics.getInstance().finish();
				}
				else
				{
					Analytics.postMessage(8,
							Strings.get((short)88));
				}
			}
			catch(Exception e)
			{
				Analytics.postMessage(8, Strings.get((short)18));
			}
		}
	}
}
