/*
 * Background task that reloads the display data for one UserListItem's contact from ResourceCache
 * and then relayouts that item. For the signed-in user it refreshes the app's user name and status
 * text. For anyone else it renames the tab bar title, but only when that contact's tab is the
 * current one.
 */
package unnamed;

/**
 * Refreshes the display name of a user list item's contact.
 */
final class AccountSwitchTask extends Task
{
	private final UserListItem owner;

	/**
	 * Creates a new AccountSwitchTask
	 * 
	 * @param owner
	 *            UserListItem
	 */
	private AccountSwitchTask(UserListItem owner, byte useless)
	{
		super((byte) 0);
		this.owner = owner;
	}

	protected final Object execute() throws CacheDownloadException
	{
		long contactId;
		if ((contactId = UserListItem.getContactId(this.owner)) == AppState
				.getInstance().userId)
		{
			AppState.setUserName(ResourceCache.getInstance().getRecord(
					AppState.getInstance().userId).getDisplayName());
			AppState.setUserStatus(ResourceCache.getInstance().getText(
					AppState.getInstance().userId));
		}
		else
		{
			TabBar registry = TabBar.getInstance();
			String displayName = ResourceCache.getInstance().getRecord(
					UserListItem.getContactId(this.owner)).getDisplayName();

			contactId = UserListItem.getContactId(this.owner);
			if (contactId == registry.currentItemId)
				registry.title = displayName;
		}

		// Relayout runs after both branches, so the item always picks up the reloaded name.
		this.owner.relayout();
		return null;
	}

	AccountSwitchTask(UserListItem owner)
	{
		this(owner, (byte) 0);
	}
}
