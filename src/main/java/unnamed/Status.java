/*
 * Holds a user's status message and time; the uid constructor fetches both with a blocking
 * UserStatusRequest.
 */
package unnamed;

public final class Status implements Indexer {
    public long uid;
    public int time = 0;
    public String message = "";

    public Status(long uid) {
        UserStatusRequest request = new UserStatusRequest(uid);
        request.execute();
        Status st = request.userStatus;
        this.message = st.message;
        this.time = st.time;
        this.uid = uid;
    }

    /**
     * Empty status: the message is null here, not empty.
     */
    public Status() {
        this.message = null;
        this.time = 0;
        this.uid = 0L;
    }

    @Override
    public final int compareTo(Object what) {
        Status status = (Status)what;
        // Orders later times first: if this.time is 100 and the other's is 200, the result is 100,
        // so this sorts after it.
        return status.time - this.time;
    }

    @Override
    public final String toString() {
        return new StringBuffer().append("\nSTATUS").append("\nuid:").append(this.uid).append("\nmessage:").append(this.message).append("\ntime:").append(this.time).toString();
    }
}
