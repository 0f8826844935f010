/*
 * Handles a finished stream fetch by caching its profiles and, when the fetch returned stream
 * items, parking them as the home stream screen's deferred items.
 */
package unnamed;

final class StreamResultListener
	implements Listener
{
	public final void accept(final Object data)
	{
		final StreamGetCall streamGetCall = (StreamGetCall) data;

		try
		{
			// A failure while caching profiles is ignored, so the stream items are still
			// delivered.
			FriendCache.getInstance().addItems(streamGetCall.profiles);
		}
		catch (final Exception ex)
		{
		}

		// A null or empty result leaves the previously deferred items untouched.
		if ((streamGetCall.streams != null) && (streamGetCall.streams.length > 0))
		{	
			final StreamScreen stream = MainTabScreen2.getInstance().homeItem;
			final Item[] streams = streamGetCall.streams;
			
			synchronized (StreamScreen.class)
			{
				stream.deferredItems = streams;
			}
		}
	}

	StreamResultListener()
	{
	}
}
