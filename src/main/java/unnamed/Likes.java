package unnamed;

/**
 * The likes of a post: how many, whether the user likes it or may like it, and the known likers.
 */
public final class Likes {
	public int count;
	public boolean userLikes;
	public boolean canLike;
	public long[] likerIds;

	/**
	 * Reads {count, user_likes, can_like} and the liker uids of "friends" or, without it, "sample";
	 * a missing key leaves its default.
	 */
	public Likes(JsonObject json) {
		try {
			count = json.getInt("count");
		} catch (Exception e) {
		}
		try {
			userLikes = json.getBoolean("user_likes");
		} catch (Exception e) {
		}
		try {
			canLike = json.getBoolean("can_like");
		} catch (Exception e) {
		}
		JsonArray ids = null;
		// "friends" wins over "sample"; "sample" is read only when "friends" is missing or not an
		// array.
		try {
			ids = json.getArray("friends");
		} catch (Exception e) {
			try {
				ids = json.getArray("sample");
			} catch (Exception e2) {
			}
		}
		// With no ids or an empty array, likerIds stays null. A non-numeric id still throws out of
		// the constructor.
		if (ids != null && ids.items.size() > 0) {
			likerIds = new long[ids.items.size()];
			for (int i = 0; i < likerIds.length; i++) {
				likerIds[i] = ids.getLong(i);
			}
		}
	}

	public final int getCount() {
		return count;
	}
}
