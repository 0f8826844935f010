package unnamed;

/**
 * A volatile flag that starts out set.
 */
final class ReadyFlag
{
	volatile boolean ready;

	private ReadyFlag(byte useless)
	{
		ready = true;
	}

	ReadyFlag()
	{
		this((byte) 0);
	}
}
