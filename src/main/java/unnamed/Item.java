package unnamed;

/**
 * Information pertaining to a single post. Some information is encapsulated in
 * other data objects.
 */
public final class Item {

	 private boolean hasContent = false;

	   private String message = "";

	public String postId;

	public long actorId = -1;

	public int createdTime;

	public int interactionCount = 0;

	public Attachment attachment = null;

	public CommentList comments;

	public Session likes;

	// {{-------------- Constructor --------------------------

	/**
	 * Constructor. A JSON deserialisation failure leaves the remaining
	 * fields at their defaults.
	 *
	 * @param obj
	 *            JSON object.
	 */
	public Item(final JsonObject obj) {
		try{
		postId = obj.getString("post_id");

		actorId = obj.getLong("actor_id");

		final String msg = obj.getString("message");

		if (msg != null && msg.length() > 0) {
			// set flag
			hasContent = true;

			message = TextUtil.unescape(msg);
		}

		try {
			attachment = new Attachment(obj.getObject("attachment"));

			if (attachment.hasText) {
				hasContent = true;
			}
		} catch (final Exception e) {
			// if no attachment found,
			// this is ok
		}

		try {
			comments = new CommentList(obj.getObject("comments"));
		} catch (final Exception e) {
			// if no comments found,
			// this is ok
		}

		try {
			likes = new Session(obj.getObject("likes"));
		} catch (final Exception e) {
			// if no likes found,
			// this is ok
		}

		obj.getInt("updated_time");

		createdTime = obj.getInt("created_time");

		}catch(JsonException e){
			
		}
	}

	// {{-------------- Accessors --------------------------

	public final long getActorId() {
		return actorId;
	}

	public final String getMessage() {
		return message;
	}

	public final Attachment getAttachment() {
		return attachment;
	}

	public final CommentList getComments() {
		return comments;
	}

	public final Session getLikes() {
		return likes;
	}

	public final boolean hasDisplayableContent() {
		// reject it if it is a ghost
		if (postId == null || postId.equals("null") || postId.length() <= 0) {
			return false;
		}

		// reject it if it is orphaned
		if (actorId < 0) {
			return false;
		}

		// if the text is present accept it
		if (hasContent) {
			return true;
		}

		// if you have pics or text then accept it anyways
		if (attachment != null) {
			if (attachment.linkCount + attachment.photoCount
					+ attachment.videoCount > 0) {
				return true;
			}
			else {
				return false;
			}
		}

		return false;
	}

	// {{-------------- Methods --------------------------

	public final void incrementInteractions() {
		interactionCount++;
	}
	}
