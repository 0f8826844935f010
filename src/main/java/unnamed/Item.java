package unnamed;

/**
 * Information pertaining to a single post. Some information is encapsulated in
 * other data objects.
 */
public final class Item {

	 private boolean hasContent = false;

	   private String message = "";

	public String id;

	public long userId = -1;

	public int timestamp;

	public int interactionCount = 0;

	public Attachment attachments = null;

	public CommentList comments;

	public Likes likes;

	// {{-------------- Constructor --------------------------

	/**
	 * Constructor. A JSON deserialisation failure leaves the remaining
	 * fields at their defaults.
	 *
	 * @param obj
	 *            JSON object.
	 */
	public Item(final JsonObject obj) {
		// A JsonException from any read below skips every later read, so those fields keep their
		// defaults.
		try{
		id = obj.getString("post_id");

		// Stays -1 if this read is skipped, which hasDisplayableContent treats as orphaned.
		userId = obj.getLong("actor_id");

		final String msg = obj.getString("message");

		if (msg != null && msg.length() > 0) {
			// set flag
			hasContent = true;

			message = TextUtil.unescape(msg);
		}

		// Attachment, comments and likes are optional. Each failure is caught on its own and
		// leaves only that field null.
		try {
			attachments = new Attachment(obj.getObject("attachment"));

			if (attachments.hasText) {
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
			likes = new Likes(obj.getObject("likes"));
		} catch (final Exception e) {
			// if no likes found,
			// this is ok
		}

		obj.getInt("updated_time");

		timestamp = obj.getInt("created_time");

		}catch(JsonException e){
			
		}
	}

	// {{-------------- Accessors --------------------------

	public final long getActorId() {
		return userId;
	}

	public final String getText() {
		return message;
	}

	public final Attachment getAttachment() {
		return attachments;
	}

	public final CommentList getComments() {
		return comments;
	}

	public final Likes getLikes() {
		return likes;
	}

	public final boolean hasDisplayableContent() {
		// reject it if it is a ghost
		if (id == null || id.equals("null") || id.length() <= 0) {
			return false;
		}

		// reject it if it is orphaned
		if (userId < 0) {
			return false;
		}

		// if the text is present accept it
		if (hasContent) {
			return true;
		}

		// if you have pics or text then accept it anyways
		if (attachments != null) {
			// Reached only when there is no text. For example, 0 links, 2 photos and 0 videos sum
			// to 2 and accept the post.
			if (attachments.linkCount + attachments.photoCount
					+ attachments.videoCount > 0) {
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

	/**
	 * Called each time the post's row is laid out. Nothing is counted: the lists show only posts
	 * whose interactionCount is 0 and must keep the posts already shown.
	 */
	public final void markSeen() {
	}
	}
