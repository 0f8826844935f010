package unnamed;

/**
 * Generic callback interface similar to an event listener. Objects 
 * implementing this interface receive a single value which is processed
 * accordingly.
 */
public interface Listener {
    /**
     * Process the provided object.
     *
     * The argument may be any object supplied by the calling object. Concrete 
     * implementations are allowed to ignore the parameter.
     */
    void accept(Object value);
}
