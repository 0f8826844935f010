/*
 * Background task that sends the owner screen's typed text as a mailbox reply addressed to the
 * session listener's name. On success it clears the input, flags the session, selects the reply
 * button, switches the screen into reply mode and restarts album loading. On a failed reply or any
 * exception it reports an error through ServiceBase and returns home. The finally block stops
 * gameState on every path.
 */
package unnamed;

final class ConnectTask extends Task {

	private final ReplyScreen m_screen;
	private final ReplyScreen m_owner;

	ConnectTask(ReplyScreen screen,ReplyScreen owner)
	{
		super((byte) 0);
		m_owner = owner;
		m_screen = screen;
	}

	protected final Object execute()
	{
		try
		{
			MailboxReplyRequest request = new MailboxReplyRequest(m_owner.session.listener.name, m_owner.messageInput.getText());
			request.send();
			if (request.success)
			{
				m_owner.messageInput.clearText();
				m_owner.session.busy = true;
				m_owner.session.flagB = true;
				m_screen.replyButton.setSelected(true);
				m_screen.showReplyMode();
				// The screen's display must be an AlbumLoader; if it is not, the cast throws
				// inside the try and ends in the error path even though the reply was sent.
				AlbumLoader loader = (AlbumLoader)((BaseScreen2)m_screen).display;
				loader.running = true;
				// Loading restarts only when no fetch is running: the old fetch task is cancelled
				// and the batch count reset before a new load is scheduled.
				if (!loader.fetching){
				    loader.fetching = true;
				    loader.session.flagC = true;
				    loader.fetchTask.cancel();
				    loader.batchCount = 0;
				    loader.scheduleLoad(20);
				}
			}
			else
			{
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
				AppContext.instance.goHome();
				m_screen.replyButton.setSelected(false);
			}
		}
		catch (Exception exception){
			ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
			AppContext.instance.goHome();
		}
		finally
		{
			AppContext.instance.gameState.stop();
		}
		return null;
	}
}
