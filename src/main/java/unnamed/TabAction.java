package unnamed;

/**
 * {@link ListItem} implementation that, when activated, passes its name to
 * one of three targets chosen by its action id.
 */
public final class TabAction extends ListItem {
	private String name;
	
	public TabAction(short id, String name) {
		super(id);
		this.name = name;
	}
	
	//overriding ListItem.onAttached()
	public final void onAttached(BaseComponent pai) {
        // The action id selects which target receives the name, and ids other than 0 to 2 do
        // nothing.
        if (super.actionId == 0) {
			MainTabScreen2.getInstance().homeItem.select(name);
		} else if (super.actionId == 1) {
            MainTabScreen2.getInstance().notificationsItem.select(name);
		} else if (super.actionId == 2) {
            TabBar.getInstance().pager.select(name);
		}
	}
}
