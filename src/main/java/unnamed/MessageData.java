package unnamed;

/**
 * Simple value class holding the fields of a message.
 */
public final class MessageData {
    public String url;

    /**
     * Holds a numeric message kind.
     */
    public int kind;

    public String name;

    public String imageUrl;
}
