/*
 * Task that picks a thumbnail image for a news item from its attachments and stores it on the
 * target item. The type chosen at construction (photo, video or link) selects which attachments
 * qualify, and the owner's thumbnail view supplies the size. Each branch uses the first qualifying
 * attachment with a non-empty source, loads it through the resource cache and has the target
 * relayout. With no such attachment, a one-pixel sprite is used instead.
 */
package unnamed;

final class ThumbnailLoader extends Task {
    private final StreamNewsItem owner;
    private final String type;
    private final MediaItem[] attachments;
    private final StreamNewsItem target;

    ThumbnailLoader(
            StreamNewsItem owner, String type,
            MediaItem[] attachments, StreamNewsItem target
    ) {
        this.owner = owner;
        this.type = type;
        this.attachments = attachments;
        this.target = target;
    }

    protected final Object execute() {
        if (type.equals("photo")) {
            ResourceCache cache = ResourceCache.getInstance();
            String url = null;
            int k = 0;
            // An attachment of the wanted type with an empty src is turned back to null, so the
            // search goes on. For photo with [link, photo "", photo "a.jpg"], it stops after index
            // 2 with "a.jpg".
            while (url == null && k < attachments.length) {
                if (attachments[k].type.equals("photo")) {
                    if (url == null) {
                        url = attachments[k].src;
                    }
                    if (url.equals("")) {
                        url = null;
                    }
                }
                k++;
            }
            if (url != null) {
                try {
                    // Height is the width times 1.14, truncated to int, e.g. width 100 gives 114.
                    target.thumbnail = cache.getImage(
                            url, owner.thumbnailView.getWidth2(),
                            (int) (owner.thumbnailView.getWidth2()*1.14f), (short)0
                    );
                    // If loading throws, both catches drop the error: thumbnail is left unchanged
                    // and relayout is skipped.
                    target.relayout();
                } catch (CacheDownloadException e) {
                } catch (Exception e) {
                }
            } else {
                // With no usable source, a one-pixel sprite becomes the thumbnail and the item is
                // laid out again.
                target.thumbnail = ImageLoader.loadSprite("custom/1pixel.png").image;
                target.relayout();
            }
            return null;
        } else if (type.equals("video")) {
            ResourceCache cache = ResourceCache.getInstance();
            String url = null;
            int k = 0;
            while (url == null && k < attachments.length) {
                if (attachments[k].type.equals("video")) {
                    if (url == null) {
                        url = attachments[k].src;
                    }
                    if (url.equals("")) {
                        url = null;
                    }
                }
                k++;
            }
            if (url != null) {
                try {
                    target.thumbnail = cache.getImage(
                            url, owner.thumbnailView.getWidth2(),
                            (int) (owner.thumbnailView.getWidth2()*1.14f), (short)0
                    );
                    target.relayout();
                } catch (CacheDownloadException e) {
                } catch (Exception e) {
                }
            } else {
                target.thumbnail = ImageLoader.loadSprite("custom/1pixel.png").image;
                target.relayout();
            }
            return null;
        } else if (type.equals("link")) {
            ResourceCache cache = ResourceCache.getInstance();
            String url = null;
            int k = 0;
            while (url == null && k < attachments.length) {
                if (attachments[k].type.equals("link")) {
                    if (url == null) {
                        url = attachments[k].src;
                    }
                    if (url.equals("")) {
                        url = null;
                    }
                }
                k++;
            }
            if (url != null) {
                try {
                    target.thumbnail = cache.getImage(
                            url, owner.thumbnailView.getWidth2(),
                            (int) (owner.thumbnailView.getWidth2()*1.14f), (short)0
                    );
                    target.relayout();
                } catch (CacheDownloadException e) {
                } catch (Exception e) {
                }
            } else {
                target.thumbnail = ImageLoader.loadSprite("custom/1pixel.png").image;
                target.relayout();
            }
            return null;
        } else {
            // Any other type does nothing; every branch returns null.
            return null;
        }
    }
}
