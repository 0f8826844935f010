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
			AppContext.canvas.gameState.save();
			MainTabScreen2.getInstance().switchToUser(item.uid);
		}
		catch (Exception e) {
			AppContext.canvas.gameState.save();
		}
		return null;
	}

}
