/*
 * Loads one photo for a SelectedPhotoRow in the background, stores it in a slot of the owner's
 * pendingImages, then removes itself from the owner's task list and relayouts the owner.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageLoadTask extends Task {
    private final String url;
    private final SelectedPhotoRow owner;
    private final int slot;
    private boolean active;
    private final SelectedPhotoRow source;

    ImageLoadTask(SelectedPhotoRow source, String url, SelectedPhotoRow owner, int slot) {
        this.source = source;
        this.url = url;
        this.owner = owner;
        this.slot = slot;
        this.active = true;
    }

    @Override
    protected final void start() {
        // Once started, the task no longer writes into the slot.
        this.active = false;
        super.start();
    }

    @Override
    protected final Object execute() {
        ResourceCache cache = ResourceCache.getInstance();
        // URLs that are null or at most 5 characters long get a one-pixel placeholder instead of a
        // download.
        if (this.url == null || this.url.length() <= 5) {
            if (this.active) {
                this.owner.pendingImages[this.slot] = ImageLoader.loadSprite("custom/1pixel.png").image;
            }
        } else {
            try {
                // Requests a square image photoWidth on each side; a download failure leaves the
                // slot untouched.
                Image result = cache.getImage(this.url, this.source.photoWidth, this.source.photoWidth, (short)0);
                if (this.active) {
                    this.owner.pendingImages[this.slot] = result;
                }
            } catch (CacheDownloadException e) {
                // empty catch block
            }
        }
        SelectedPhotoRow selectedPhotoRow = this.owner;
        try {
            // The removal is guarded so that a failure here still lets the relayout run.
            selectedPhotoRow.tasks.remove((Object)this);
        } catch (Exception shouldntHappen) {
            // empty catch block
        }
        selectedPhotoRow.relayout();
        return null;
    }
}
