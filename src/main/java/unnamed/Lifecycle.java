package unnamed;

/**
 * Told when the screen it is registered with is hidden (pause) and shown again (resume).
 */
public interface Lifecycle {
    /**
     * Called when the screen is hidden.
     */
    void pause();

    void resume();
}
