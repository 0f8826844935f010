/*
 * Queued task that fetches the outbox into callback3 with maxRetries 20 and passes service errors
 * to callback3. It then clears the owner's loading flag and the queue's flagB.
 */
package unnamed;

final class RetryTask3 extends Task
{
	private final int maxRetries;
	private final AlbumController owner;
	private final AlbumController callback3;
	
	RetryTask3(final AlbumController owner, final AlbumController c)
	{
		super((byte) 0);
		this.owner = owner;
		this.maxRetries = 20;
		this.callback3 = c;
	}
	
	protected final Object execute()
	{
		final OutboxRequest outbox = new OutboxRequest(this.maxRetries, (byte) 0);
		try
		{
			outbox.fetch(callback3);
		}
		catch(Exception e)
		{
			if(e instanceof ServiceException)
				callback3.handleException(e);
		}
		finally
		{
			owner.loading=false; // loading done
		}
		ActionQueue2.getInstance().flagB = false;
		return null;
	}
}
