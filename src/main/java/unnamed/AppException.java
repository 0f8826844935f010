/*
 * Application exception that hands a message and, optionally, a cause to ChainedException.
 */
package unnamed;

public final class AppException extends ChainedException
{

	public AppException(String message)
	{
		super(message);
	}

	public AppException(String message, Throwable throwable)
	{
		super(message, throwable);
	}

}
