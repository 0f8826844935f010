/*
 * Loads a cached record by id, stops the game state and switches the tab screen to the record's
 * user. Any failure only stops the game state.
 */
package unnamed;

final class ItemTask extends Task {

	private final long itemId;

	ItemTask(final long itemId) {
		super((byte) 0);
		this.itemId = itemId;
	}

	protected final Object execute() {
		try {
			UserProfile2 item = ResourceCache.getInstance().getRecord(itemId);
			AppContext.instance.gameState.stop();
			MainTabScreen2.getInstance().switchToUser(item.uid);
		}
		catch (Exception e) {
			AppContext.instance.gameState.stop();
		}
		return null;
	}

}
