package unnamed;

/**
 * Log sink for an unknown sink name: drops every line.
 */
final class NullSink implements Transport {

    NullSink() {
    }

    public final void send(String text) {
    }

    public final Transport open() {
        // Opening always yields another sink that drops everything.
        return new NullSink();
    }

    public final Transport withSize(int width, int height) {
        // The size is ignored.
        return this;
    }
}
