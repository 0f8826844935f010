/*
 * Reads the display_url string from a JSON object; lookup errors propagate as JsonException.
 */
package unnamed;

public final class DisplayUrl
{
    public String url;

    public DisplayUrl(final JsonObject info) throws JsonException
    {
        this.url = info.getString("display_url");
    }
}
