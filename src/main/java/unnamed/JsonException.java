/*
 * Unchecked exception for JSON handling errors; wrapping a cause keeps only its message, not the
 * cause itself.
 */
package unnamed;

public final class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause.getMessage());
    }
}
