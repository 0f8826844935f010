package unnamed;

final class SendCodeTask extends AsyncTask {
	private final short code;
	private final AbstractScreen owner;

	SendCodeTask(final AbstractScreen owner, final short code) {
		super((byte) 0);
		this.owner = owner;
		this.code = code;
	}

	/**
	 * Forwards the code to the owner's parent screen as a deferred action.
	 */
	protected final Object compute() {
		owner.parentScreen.runLater(code);
		return null;
	}
}
