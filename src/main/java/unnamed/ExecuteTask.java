/*
 * Queued task that refreshes notifications when the target controller is marked dirty, then
 * requests the inbox into that target. It passes service errors to the target and clears the
 * owner's loading flag and the queue's busy flag.
 */
package unnamed;

final class ExecuteTask extends Task
{
	private final int maxRetries;
	private final AlbumController owner;
	private final AlbumController target;
	
	ExecuteTask(final AlbumController owner, final AlbumController target)
	{
		super((byte) 0);
		this.owner = owner;
		this.target = target;
		this.maxRetries = 20;
	}
	
	protected final Object execute()
	{
		if(target.dirty)
		{
		    try
		    {
			    // The flag is cleared before fetching, so a failed fetch is not repeated on the
			    // next run.
			    target.dirty = false;
			    
			    NotificationCounter nc = new NotificationCounter();
			    nc.fetch();
		    }
		    catch(Exception e)
		    {
		    }
		}
		final InboxRequest inbox = new InboxRequest(this.maxRetries, (byte) 0);
		try
		{
			inbox.requestInbox(target);
		}
		catch(Exception e)
		{
			if(e instanceof ServiceException)
				target.handleException(e);
		}
		finally
		{
			owner.loading=false; //loading done
		}
		ActionQueue2.getInstance().busy = false;
		return null;
	}
}
