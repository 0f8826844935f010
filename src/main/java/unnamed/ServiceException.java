/*
 * Checked exception carrying an ErrorResponse payload for callers.
 */
package unnamed;

public final class ServiceException extends Exception {

	public ErrorResponse payload;

	public ServiceException(ErrorResponse payload) {
		this.payload = payload;
	}
}
