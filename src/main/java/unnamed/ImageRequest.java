package unnamed;

/**
 * Holder class for requesting an image (with an image index).
 */
public final class ImageRequest {
	/**
	 * Receives the image result and the index it belongs to.
	 */
	Focusable listener;
	int index;

	public ImageRequest(final Focusable listener, final int index) {
		this.index = index;
		this.listener = listener;
	}
}
