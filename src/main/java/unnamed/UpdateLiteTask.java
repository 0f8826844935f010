/*
 * Background thread that, under the nd.class lock, waits 100 ms, runs the Analytics update and
 * posts state 3. On failure it posts nothing.
 */
package unnamed;

final class UpdateLiteTask extends Thread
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
				
				Analytics.getInstance().update();

				Analytics.postState(3);
			}
			catch(Exception e)
			{
			}
		}
	}
}
