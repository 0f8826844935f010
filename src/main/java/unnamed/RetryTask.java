/*
 * Fetches one outbox page into controller and clears the view's loading flag when the fetch ends.
 */
package unnamed;

/**
 * Retries loading a page.
 */
final class RetryTask extends Task {

	private final AlbumController view;
	private final AlbumController controller;

	RetryTask(AlbumController view, AlbumController controller) {
		super((byte) 0);
		this.view = view;
		this.controller = controller;
	}

	protected final Object execute() {
		// The index is taken before view.pageIndex increments. With secondBatchCount 5 and
		// controller.pageIndex 1, it requests page 3.
		OutboxRequest request = new OutboxRequest(view.secondBatchCount - 1 - controller.pageIndex);

		view.pageIndex++;
		try {
			request.fetch(controller);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				// Only ServiceException failures reach handleException. Other exceptions are
				// dropped.
				controller.handleException(e);
			}
		} finally {
			view.loading = false;
		}
		// Reset after the fetch, success or failure.
		ActionQueue2.getInstance().flagB = false;
		return null;
	}
}
