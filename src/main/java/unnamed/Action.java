package unnamed;

/**
 * Base class for actions that can be performed.
 */
public abstract class Action implements IntPairTest {

    /**
     * Subclasses do the action's work here.
     */
    public abstract void perform();

}
