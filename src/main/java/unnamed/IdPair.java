package unnamed;

/**
 * Represents an Album + Photo combination.
 */
public final class IdPair
{
	public String albumId;
	public String text;

	public IdPair()
	{
		super();
	}

	/**
	 * Creates a new IdPair with the given json data.
	 *
	 * @param jo
	 *            JsonObject
	 */
	public IdPair(JsonObject jo)
	{
		try
		{
			try
			{
				this.albumId = jo.getString("aid");
			}
			catch (Exception e)
			{
				this.albumId = null;
			}

			this.text = jo.getString("pid");

		}
		catch (JsonException e)
		{
			throw e;
		}
	}
}
