/*
 * Queued task that fetches albums for source's timestamp into target and stops the game state. On
 * any failure it reports an error, returns home, and rebuilds target's photo view with a user row
 * and a text row.
 */
package unnamed;

final class SendMessageTask extends Task
{

	private final MainScreen source;
	private final MainScreen target;

	SendMessageTask(final MainScreen source, final MainScreen target)
	{
		super((byte) 0);
		this.source = source;
		this.target = target;
	}

	protected final Object execute()
	{
		try
		{
			AlbumsRequest fr = new AlbumsRequest();
			fr.fetchAlbums(MainScreen.getTimestamp(source), target);

			AppContext.instance.gameState.stop();

		}
		catch (Exception e)
		{
			ServiceBase sb = ServiceBase.getInstance();
			sb.handleEvent("", Strings.get((short)18),
					1, (byte) 11, null);
			
			AppContext.instance.goHome();
			MainScreen.clearLoading(source);
			// Repeated here because a failure in fetchAlbums skips the stop call in the try block.
			AppContext.instance.gameState.stop();
			
			UploadPhotoButton photoView = MainScreen.photoViewOf(target); 
			photoView.view.clearPages();
			
			// Slot 0 shows the logged-in user with the upload icon; any other slot shows the tab
			// bar's current item without an icon.
			if (photoView.slot == 0)
			{
				photoView.view.addPage(new UserListItem(AppState.getInstance().userId, false, photoView.uploadIcon, photoView));
			}
			else
			{
				photoView.view.addPage(new UserListItem(TabBar.getInstance().getCurrentItemId(), false, null, photoView));
			}
			
			photoView.view.addPage(new TextRow(Strings.get((short)69)));
			
			MainScreen.clearFirstRun(source);
		}

		return null;
	}
}
