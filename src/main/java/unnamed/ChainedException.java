package unnamed;

/**
 * Throwable carrying an optional cause, shown after a marker line by toString.
 */
public class ChainedException extends Throwable {

    private final Throwable cause;

    /**
     * Create new ChainedException without inner exception
     *
     * @param message exception message
     */
    public ChainedException(String message) {
        this(message, (Throwable) null);
    }

    public ChainedException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append(super.toString());
        if (cause != null) {
            res.append("\n");
            res.append("--- inner exception ---");
            res.append("\n");
            // The cause is rendered through its own toString, so nested chains print recursively.
            res.append(cause.toString());
        }
        return res.toString();
    }

    /**
     * Overriding of printStackTrace: prints only the inner exception marker
     * when an inner exception is present.
     */
    public final void printStackTrace() {
        // Prints only the marker line, never a stack trace, and nothing at all without a cause.
        if (cause != null) {
            System.err.println("--- inner exception ---");
        }
    }
}
