/*
 * Exception for a parse error whose message can end with the index of the Position where parsing
 * failed.
 */
package unnamed;

public final class ParseException extends Exception {

    public ParseException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Message "bad" with index 5 gives "bad (position:5) "; a null message or position drops that
     * part.
     */
    public ParseException(String message, Position where) {
        super(
                (message == null ? "" : message + " ")
                + (where == null ? ""
                : "(position:"
                + where.getIndex()
                + ") ")
                + ""
        );
    }

    /**
     * Overriding of printStackTrace, to do nothing.
     */
    public final void printStackTrace() {
    }
}
