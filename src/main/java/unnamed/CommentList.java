/*
 * Builds a list of Message objects from a comments JSON object. It reads can_remove, can_post and
 * count, then creates one Message per entry of comment_list. Failures are caught, leaving
 * defaults: count 0, size 0, and comments null if the array is missing.
 */
package unnamed;

public final class CommentList {
    public Message[] comments;
    public boolean canPost;
    public int count;
    public int size;

    public CommentList(JsonObject json) {
        this.size = 0;
        JsonArray commentList = null;
        this.count = 0;
        this.comments = null;
        try {
            // A failure on any of these keys skips the keys after it.
            json.getBoolean("can_remove");
            this.canPost = json.getBoolean("can_post");
            this.count = json.getInt("count");
        } catch (Exception ignored) {
        }

        try {
            commentList = json.getArray("comment_list");
            this.size = commentList.values.size();
            this.comments = new Message[this.size];
        } catch (Exception e) {
            this.size = 0;
        }

        if (this.size > 0) {
            try {
                // If one entry fails to parse, the loop stops and that slot and all later slots
                // stay null.
                for (int index = 0; index < this.comments.length; index++) {
                    this.comments[index] = new Message(commentList.getObject(index));
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns the count read from JSON, which can differ from size, the number of entries in
     * comment_list.
     */
    public final int getCount() {
        return this.count;
    }
}
