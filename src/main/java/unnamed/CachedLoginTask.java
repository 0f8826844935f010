/*
 * Background thread that, holding the nd.class lock, waits 100 ms, posts message 5 or state 3
 * depending on whether Analytics has a last error, and then calls finish.
 */
package unnamed;

final class CachedLoginTask extends Thread
{
	public final void run()
	{
	    synchronized(nd.class)
		{
			try
			{
				try
				{				
					Thread.sleep(100);
				}
				catch (Exception e)
				{
				}
				
				if(Analytics.getInstance().getLastError() != null)
				{
					Analytics.postMessage(5,
							Strings.get((short)18));
				}
				else
				{
					Analytics.postState(3);
				}
				Analytics.getInstance().finish();
			}
			catch(Exception e)
			{
				Analytics.postState(3);
			}
		}
	}
}
