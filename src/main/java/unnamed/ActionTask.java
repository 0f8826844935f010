/*
 * Background task that calls StreamScreen.doLoad with the captured retry flag, listener and error
 * holder, and always returns null.
 */
package unnamed;

final class ActionTask extends Task {

    private final boolean retry;
    private final Listener callback2;
    private final ExceptionHolder errorHolder;
    private final StreamScreen client;

    ActionTask(StreamScreen client, boolean retry, Listener callback2, ExceptionHolder errorHolder) {
        super((byte) 0);
        this.client = client;
        this.retry = retry;
        this.callback2 = callback2;
        this.errorHolder = errorHolder;
    }

    protected final Object execute() {
        try {
            client.doLoad(retry, callback2, errorHolder);
        } catch (Exception e) {
            // When a holder was given, an exception from the load is stored in it rather than
            // propagated; without a holder it is dropped.
            if (errorHolder != null) {
                errorHolder.error = e;
            }
        }
        return null;
    }
}
