/*
 * Check row labelled with a contact's name, looked up by name, except for one localized entry that
 * is shown as is.
 */
package unnamed;

/**
 * Specialized {@link CheckRow} for a contact name.
 */
public final class UserItem extends CheckRow {

	public String name;
	
	public UserItem(String name,ResultListener actionHandler,boolean checked) {

		super((short)-1, name.equals(ResourceBundleBase.getString((short)99)) ? ResourceBundleBase.getString((short)99) : Contacts.find(name).name,actionHandler,checked,false,(short)1);
		this.name = name;
	}
}
