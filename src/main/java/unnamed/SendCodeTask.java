/*
 * Task that, when run, hands its short code to the owner's parent screen via onShort.
 */
package unnamed;

final class SendCodeTask extends Task {
	private final short code;
	private final AbstractScreen owner;

	SendCodeTask(final AbstractScreen owner, final short code) {
		super((byte) 0);
		this.owner = owner;
		this.code = code;
	}

	protected final Object execute() {
		owner.parentScreen.onShort(code);
		return null;
	}
}
