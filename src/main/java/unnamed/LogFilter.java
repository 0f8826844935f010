package unnamed;

/**
 * A log level with the sinks that get the lines at or above it.
 */
final class LogFilter {
    int level;
    private final Transport[] sinks;

    LogFilter(int level, Transport[] sinks) {
        this.level = level;
        this.sinks = sinks;
    }

    Transport[] getSinks() {
        return this.sinks;
    }

    void setLevel(int level) {
        this.level = level;
    }

    /**
     * Every sink gets the line, in array order; write itself never compares against level.
     */
    void write(String line) {
        for (int i = 0; i < this.sinks.length; i++) {
            this.sinks[i].send(line);
        }
    }
}
