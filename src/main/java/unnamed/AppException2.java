/*
 * Declares a checked exception that adds no members to Exception.
 */
package unnamed;

public final class AppException2 extends Exception {
}
