/*
 * Parses one Set-Cookie style header value into name, value, Path, Domain and Max-Age. The first
 * semicolon-separated part gives the name and value, and the later parts are attributes.
 */
package unnamed;

final class Cookie
{
	public String name;
	public String value;
	public String path;
	public String domain;
	public String maxAge;
	
	public Cookie(String param)
	{
		try
		{
		String[] parts = StringSplitter.splitByChar(param, ';');
		//parts 0 is the cookie name and value
		int delimiterIndex = parts[0].indexOf('=');
		// If the first part has no '=', indexOf returns -1 and substring throws; the catch turns
		// that into the generic parsing exception.
		this.name = parts[0].substring(0, delimiterIndex).trim();
		this.value = parts[0].substring(delimiterIndex + 1).trim();
		for (int i = 1; i < parts.length; i++)
		{
			// An empty attribute ends parsing, so anything after a doubled or trailing semicolon
			// is dropped.
			if(parts[i].trim()==null || parts[i].trim().equals(""))
			{
				break;
			}
			else
			{
				String subPart = parts[i].trim();
				if(subPart.equalsIgnoreCase("Httponly"))
				{
					//do nothing
				}
				else
				{
					delimiterIndex = subPart.indexOf('=');
					if(delimiterIndex < 0)
					{
						// attribute without a value, such as Secure
						continue;
					}
					String subName = subPart.substring(0, delimiterIndex).trim();
					String subValue = subPart.substring(delimiterIndex + 1).trim();
					// Attribute names match ignoring case, unknown names are skipped, and a
					// repeated attribute keeps its last value.
					if(subName.equalsIgnoreCase("Max-Age"))
					{
						this.maxAge = subValue;
					}
					else if(subName.trim().equalsIgnoreCase("Path"))
					{
						this.path = subValue;
					}
					else if(subName.equalsIgnoreCase("Secure"))
					{
						//Do nothing
					}
					else if(subName.equalsIgnoreCase("Domain"))
					{
						this.domain = subValue;	
					}
				}
			}
		}
		}
		catch (RuntimeException e)
		{
			throw new RuntimeException("Cookie parsing exception");
		}
	}
}
