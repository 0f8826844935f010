/*
 * Mutable box for one exception; error stays null until some code stores a failure.
 */
package unnamed;

public final class ExceptionHolder
{
    public Exception error = null;
}
