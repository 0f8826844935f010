package unnamed;

/**
 * Receives the command chosen on the soft-key menu bar (the text of the chosen item or button).
 */
public interface InputHandler2
{
	/**
	 * Receives the label of the chosen item or button.
	 */
	void handleCommand(String command);
}
