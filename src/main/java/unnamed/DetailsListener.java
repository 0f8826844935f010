/*
 * Action listener that, on code 1 only, asks the main screen to load the stored photo details with
 * a null second argument.
 */
package unnamed;

final class DetailsListener
implements ActionListener
{
	private final PhotoData details;
	private final MainScreen screen;

	DetailsListener(final MainScreen screen,
		final PhotoData details)
	{
		this.screen = screen;
		this.details = details;
	}

	public final void onAction(final int code)
	{
		if (code == 1)
			this.screen.loadDetails(this.details, null);
	}
}
