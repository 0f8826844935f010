/*
 * A background task that logs in with the given credentials and then stores or clears the
 * remembered login in the settings. It then runs the same startup loading as LoadTask2: a batched
 * profile and notifications request, a second profile query, stopping the game state and opening
 * the main screen. The login runs before the lock is taken; the settings writes and the loading
 * run inside it. ServiceExceptions go to errorScreen rather than screen, and other failures post a
 * message event and return home.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

final class LoginRequestTask
extends Task
{
	private final ResultHolder result;
	private final String username;
	private final String password;
	private final MainScreen3 errorScreen;
	private final MainScreen3 screen;

	LoginRequestTask(final MainScreen3 screen,
		final ResultHolder result,
		final String username,
		final String password,
		final MainScreen3 errorScreen)
	{
		this.screen = screen;
		this.result = result;
		this.username = username;
		this.password = password;
		this.errorScreen = errorScreen;
	}

	protected final void start()
	{
	}

	protected final Object execute()
	{
		try
		{
			this.result.set(this.username, this.password);
			// A failure in the login skips everything below and lands in the outer catch.
			this.result.run();

			synchronized (this.lock)
			{
				// With remember set, the session, the user id and the session key
				// are stored, and slot 2 is cleared.
				if(MainScreen3.getStateHandler(this.screen).checkbox.checked)
				{
					// If one write throws RecordStoreException, the remaining writes are skipped,
					// the error is ignored and the login still proceeds.
					try
					{
						// Slot 1 takes the email field's current text, not the username passed to
						// this task.
						Midlet.settings.writeString(
							MainScreen3.getStateHandler(this.screen).emailField.getText(),
							1);
						Midlet.settings.writeString("", 2);
						// The user id is stored as its decimal string.
						Midlet.settings.writeString(AppState.getInstance().userId + "",
							4);
						Midlet.settings.writeString(AppState.getInstance().sessionKey,
							3);
					}
					catch (final RecordStoreException ex)
					{
					}
				}
				else
				{
					try
					{
						// Without remember, all four slots are emptied, so no earlier remembered
						// login survives.
						Midlet.settings.writeString("", 1);
						Midlet.settings.writeString("", 2);
						Midlet.settings.writeString("", 4);
						Midlet.settings.writeString("", 3);
					}
					catch (final RecordStoreException ex)
					{
					}
				}

				final long uid = AppState.getInstance().userId;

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
				this.errorScreen.handleException(e);
			}
			else
			{
				// As in LoadTask2, comparing the current time against a fixed millisecond
				// threshold picks the message string.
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
