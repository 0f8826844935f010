package unnamed;

/**
 * One user found by users.search: {uid, name, pic_square}; a missing key throws.
 */
public final class SearchResult {
	public long uid;
	public String name;
	public String pictureUrl;

	/**
	 * The keys are read in order; a missing key throws before the later fields are set.
	 */
	public SearchResult(JsonObject json) {
		uid = json.getLong("uid");
		name = json.getString("name");
		pictureUrl = json.getString("pic_square");
	}
}
