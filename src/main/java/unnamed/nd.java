package unnamed;

/**
 * Class used only as a lock object (synchronized on nd.class).
 */
public final class nd {
    /**
     * Never instantiated; only nd.class is used as a lock.
     */
    private nd() {
    }
}
