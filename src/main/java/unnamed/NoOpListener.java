/*
 * ResultListener that ignores every result; the package constructor delegates to the private one.
 */
package unnamed;

final class NoOpListener implements ResultListener {
    private NoOpListener(byte ignored) {
    }

    public final void onResult(BaseComponent source, int event) {
    }

    NoOpListener() {
        this((byte) 0);
    }
}
