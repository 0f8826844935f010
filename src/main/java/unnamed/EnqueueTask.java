/*
 * Adds an image request to a queue and starts processing when that queue is idle. It holds the
 * owner's lock so that the add and the running check happen together relative to any other code
 * that locks the owner.
 */
package unnamed;

final class EnqueueTask extends Task {
    private final ActionQueue owner;
    private final ImageRequest item;
    private final ActionQueue queue;

    EnqueueTask(ActionQueue queue,
                ActionQueue owner,
                ImageRequest item)
    {
        this.queue = queue;
        this.owner = owner;
        this.item = item;
    }

    protected final Object execute() {
        synchronized(this.owner) {
            ActionQueue.getQueue(this.queue).addElement(this.item);
            if(!ActionQueue.isRunning(this.queue))
                ActionQueue.advance(this.owner);
        }
        return null;
    }


}
