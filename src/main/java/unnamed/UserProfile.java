/*
 * Holds a user's id, display name and square picture URL, built either from a JSON object or from
 * an id and name alone.
 */
package unnamed;

public final class UserProfile {
    long userId;
    public String name;
    public String pictureUrl;

    public UserProfile(JsonObject o) {
        try {
            // Any failure reading the three fields is rethrown unchecked with the original
            // exception.
            userId = o.getLong("id");
            name = o.getString("name");
            pictureUrl = o.getString("pic_square");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public UserProfile(long userId, String name) {
        // pictureUrl stays null when built this way.
        this.userId = userId;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
