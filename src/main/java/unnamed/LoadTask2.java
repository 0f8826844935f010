/*
 * A background task that, for an existing session, loads the user's profile and notifications in
 * one batch, updates the notification count and sends a second profile query. It then stops the
 * game state and opens the main screen, all while holding the task's lock. A ServiceException at
 * any step goes to the screen's handleException. Any other failure posts a message event and
 * returns the canvas to its home screen.
 */
package unnamed;

import java.util.Calendar;

import mobi.jalrevel.facebook.midlet.Midlet;

final class LoadTask2
extends Task
{
	private final MainScreen3 screen;

	LoadTask2(final MainScreen3 screen)
	{
		this.screen = screen;
	}

	protected final void start()
	{
	}

	protected final Object execute()
	{
		try
		{
			synchronized (this.lock)
			{
				final long uid = AppState.getInstance().userId;

				// Exceptions other than ServiceException are swallowed here, so the second query
				// and the screen switch still happen.
				try
				{
					final LoaderBatch batch = new LoaderBatch();

					final FqlQuery profile = new FqlQuery(uid,
						(short) 0);

					final NotificationsRequest notifications = new NotificationsRequest();

					batch.execute(new CommandRequest[] { profile,
						notifications });
					batch.run();

					new NotificationCounter().apply(notifications);
				}
				catch (final Exception e)
				{
					if (e instanceof ServiceException)
					{
						throw (ServiceException) e;
					}
				}

				try
				{
					final FqlQuery r = new FqlQuery(AppState.getInstance().userId,
						(short) 3);
					r.send();
				}
				catch (final Exception e)
				{
					if (e instanceof ServiceException)
					{
						throw (ServiceException) e;
					}
				}

				AppContext.instance.gameState.stop();

				Midlet.openMainScreen();
			}
		}
		catch (final Exception e)
		{
			AppContext.instance.gameState.stop();

			if (e instanceof ServiceException)
			{
				this.screen.handleException(e);
			}
			else
			{
				// The current time in milliseconds is compared against a fixed threshold to choose
				// between two message strings.
				if (Calendar.getInstance().getTime().getTime() < 1249707600000L)
				{
					ServiceBase.getInstance().handleEvent("",
						Strings.get((short) 117), 1,
						(byte) 11, null);
				}
				else
				{
					ServiceBase.getInstance().handleEvent(
						"",
						Strings.get((short) 88),
						1,
						(byte) 11, null);
				}

				MainCanvas.getInstance().goHome();
			}
		}

		return null;

	}
}
