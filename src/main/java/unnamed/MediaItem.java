package unnamed;

/**
 * One element of a post's attachment media: {type, src, href, video:{display_url}, photo:{aid, pid}}.
 * type is required; the others are read when present, src as "" when missing.
 */
public final class MediaItem {
	public String type;
	public String src = "";
	public String url;
	public DisplayUrl media;
	public IdPair detail;

	public MediaItem(JsonObject json) {
		// type is read outside any try, so a post item without a type makes the constructor throw;
		// each optional field has its own try, so one missing field leaves the others read.
		type = json.getString("type");
		try {
			src = json.getString("src");
		} catch (Exception e) {
		}
		try {
			url = json.getString("href");
		} catch (Exception e) {
		}
		try {
			media = new DisplayUrl(json.getObject("video"));
		} catch (Exception e) {
		}
		try {
			detail = new IdPair(json.getObject("photo"));
		} catch (Exception e) {
		}
	}
}
