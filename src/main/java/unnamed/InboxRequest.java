package unnamed;

/**
 * mailbox.getInbox: one page of the inbox threads, read as the outbox's; inbox threads are local
 * lists, whose senders RecipientList.refresh() names.
 */
public final class InboxRequest extends OutboxRequest {

	public InboxRequest(int limit, byte b0) {
		// Always starts at the first thread; b0 is not used.
		super(0, limit, true);
	}

	public InboxRequest(int startIndex) {
		// Pages hold 20 threads.
		super(startIndex, 20, true);
	}

	public final void requestInbox(Listener callback) {
		fetch(callback);
	}
}
