/*
 * Runs one queued image load: it asks the request's listener to load the image at the request's
 * index and reports the result, or null with the error flag on any exception. It then advances the
 * owner queue, so the next request runs either way.
 */
package unnamed;

final class LoadTask extends Task {
    private final ImageRequest request;
    private final ActionQueue owner;

    LoadTask(ImageRequest request,
             ActionQueue owner)
    {
        this.request = request;
        this.owner = owner;
    }

    protected final void start() { }

    protected final Object execute() {
        try {
            Object res = this.request.listener.loadImage(this.request.index);
            this.request.listener.onImageResult(res, false);
        } catch(final Exception ex) {
            this.request.listener.onImageResult(null, true);
        }
        ActionQueue.advance(this.owner);
        return null;
    }


}
