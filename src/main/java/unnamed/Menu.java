package unnamed;

/**
 * The content of the soft-key menu bar: labels, the item list and the listener told of the
 * chosen command.
 */
public interface Menu
{
	/** No label until one is set. */
	String DEFAULT_LABEL = null;
	/**
	 * The soft-key labels also start unset (null), like DEFAULT_LABEL.
	 */
	String DEFAULT_SOFT_LEFT = null;
	String DEFAULT_SOFT_RIGHT = null;

	Menu copy();

	void add(String item);

	void remove(String item);

	String getItem(int index);

	void setListener(InputHandler2 listener);

	void setType(int type);

	String getFooter();

	void setFooter(String text);

	void setTitle(String title);

	void hide();

	void lockEditing();

	void setLabel(String label);
}
