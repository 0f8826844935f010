/*
 * A task that submits its recipient lists, refreshes the mailbox screen's secondary list, stops
 * the shared game state, then requests a repaint, returning nothing.
 */
package unnamed;

public final class ReleaseTask extends Task
{
	private final RecipientList[] items;
	private final MailboxScreen session;
	
	public ReleaseTask(MailboxScreen session, RecipientList[] items)
	{
		super((byte) 0);
		this.session = session;
		this.items = items;
	}
	
	protected final Object execute()
	{
		AlbumController.submitItems(items);
		session.refreshSecondaryList();
		AppContext.instance.gameState.stop();
		AppContext.instance.requestRepaint();
		return null;
	}
}
