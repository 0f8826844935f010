package unnamed;

/**
 * Sends a mailbox reply in the background and switches the screen to reply mode when it succeeds.
 */
final class ConnectTask extends Task {

	private final ReplyScreen m_screen;
	private final ReplyScreen m_owner;

	ConnectTask(ReplyScreen screen,ReplyScreen owner)
	{
		// The wait lock is always released in finally, whether the reply succeeded, failed or
		// threw.
		super((byte) 0);
		m_owner = owner;
		m_screen = screen;
	}

	protected final Object execute()
	{
		try
		{
			MailboxReplyRequest request = new MailboxReplyRequest(m_owner.controller.label.text, m_owner.messageInput.input.getText());
			request.send();
			if (request.success)
			{
				m_owner.messageInput.setText("");
				m_owner.controller.replyVisible = true;
				m_owner.controller.active = true;
				m_screen.replyButton.setFocusable(false);
				m_screen.showReplyMode();
				AlbumLoader loader = (AlbumLoader)((BaseScreen2)m_screen).display;
				loader.running = true;
				// A reload is scheduled only when none is already fetching; the current session is
				// marked done and its fetch task cancelled first.
				if (!loader.fetching){
				    loader.fetching = true;
				    loader.session.done = true;
				    loader.fetchTask.cancel();
				    loader.batchCount = 0;
				    loader.scheduleLoad(20);
				}
			}
			else
			{
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, null);
				AppContext.instance.goHome();
				// The reply button is made focusable again only on a failed reply; after an
				// exception it stays as it was.
				m_screen.replyButton.setFocusable(true);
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
