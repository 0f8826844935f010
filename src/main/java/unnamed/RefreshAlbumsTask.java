/*
 * Queued task that requests an inbox batch into target, passes service errors to it, and clears
 * the owner's loading flag and the queue's busy flag.
 */
package unnamed;

final class RefreshAlbumsTask extends Task
{
	private final AlbumController owner;
	private final AlbumController target;
	
	RefreshAlbumsTask(final AlbumController owner, final AlbumController target)
	{
		super((byte) 0);
		this.owner = owner;
		this.target = target;
	}
	
	protected final Object execute()
	{
		// The count shrinks on each run. With firstBatchCount 10 and offset 0 it passes 9 and
		// leaves offset at 1, and the next run passes 8. offset advances even if the request
		// fails.
		final InboxRequest inbox = new InboxRequest(owner.firstBatchCount - 1 - target.offset);
		target.offset++;
		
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
