package unnamed;

/**
 * Receives the button chosen on an alert dialog.
 */
public interface ActionListener
{
	/**
	 * Implementations get the button the dialog reports; its values are set by that dialog.
	 */
	void onAction(int button);
}
