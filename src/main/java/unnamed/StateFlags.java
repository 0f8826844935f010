/*
 * Two volatile flags, dirty and running, shared between threads; both start false.
 */
package unnamed;

public final class StateFlags {
    public volatile boolean dirty = false;
    public volatile boolean running = false;

    public StateFlags() {
        new ObjectList();
    }
}
