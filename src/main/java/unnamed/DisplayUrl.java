package unnamed;

public final class DisplayUrl
{
    public String displayUrl;

    public DisplayUrl(final JsonObject info) throws JsonException
    {
        this.displayUrl = info.getString("display_url");
    }
}
