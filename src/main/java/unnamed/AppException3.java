/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package unnamed;

public final class AppException3 extends ChainedException {
  public AppException3(String message) {
    super(message);
  }

  public AppException3(String message, Throwable cause) {
    super(message, cause);
  }
}
