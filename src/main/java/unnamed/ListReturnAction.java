/*
 * A list entry with id -1 that, when attached, reloads the tab bar header's list under its current
 * label, if it has one.
 */
package unnamed;

public final class ListReturnAction extends ListItem {
	public ListReturnAction() {
		super((short) -1);
	}

	public final void onAttached(BaseComponent main) {
		ItemListScreen superSelf = TabBar.getInstance().header;
		if (superSelf.label != null) {
			superSelf.loadByName(superSelf.label, false);
		}
	}

}
