package unnamed;

/**
 * Prepares the pages of a PageScroller that are about to scroll into view once a fling has ended
 * (armed by FadeOutTask with the visible range and the scroll direction), and releases the pages
 * that lie far behind, so that only the pages around the view hold their content.
 */
final class PagePreloader extends Task
{
	/** Pages prepared ahead of the visible range. */
	private static final int AHEAD = 2;
	/** Prepared pages further than this from the visible range are released. */
	private static final int KEEP = 6;

	/** First and last visible page when the fling ended. */
	int firstIndex, currentIndex;
	/** Scroll direction: 1 back (pointer moved down), 2 forward (pointer moved up). */
	int mode;
	/** The scroller to work on, if not the owner. */
	PageScroller lock2;

	private final PageScroller owner;
	private boolean armed;

	PagePreloader(PageScroller owner)
	{
		this.owner = owner;
	}

	/** Arms the preloader for the range and direction set in the fields. */
	synchronized void prepare()
	{
		armed = true;
	}

	protected Object execute()
	{
		PageScroller scroller;
		int first, last, direction;
		// The fields are copied and the preloader disarmed under this lock, so a prepare() during
		// the work arms the next run.
		synchronized (this)
		{
			// Without a prepare() since the last run there is nothing to do.
			if (!armed)
				return null;
			armed = false;
			// lock2 serves one run only; after it the owner is used again.
			scroller = lock2 != null ? lock2 : owner;
			lock2 = null;
			first = firstIndex;
			last = currentIndex;
			direction = mode;
		}
		// Pages are prepared and released under the scroller's lock.
		synchronized (scroller)
		{
			int count = scroller.getPageCount();
			int width = scroller.getWidth2();
			if (direction == 2)
			{
				// Forward, e.g. last 5 of 10 pages: pages 6 and 7 are prepared.
				for (int i = last + 1; i < count && i <= last + AHEAD; i++)
					scroller.getPage(i).prepareIfNeeded(width);
				// E.g. first 10: pages 3 down to 0 are released, keeping 4 to 9.
				for (int i = first - KEEP - 1; i >= 0; i--)
					if (scroller.getPage(i).isPrepared())
						scroller.getPage(i).release();
			}
			else if (direction == 1)
			{
				// Back, e.g. first 10: pages 9 and 8 are prepared.
				for (int i = first - 1; i >= 0 && i >= first - AHEAD; i--)
					scroller.getPage(i).prepareIfNeeded(width);
				// E.g. last 5 of 20 pages: pages 12 to 19 are released.
				for (int i = last + KEEP + 1; i < count; i++)
					if (scroller.getPage(i).isPrepared())
						scroller.getPage(i).release();
			}
		}
		return null;
	}
}
