/*
 * Holds one photo's metadata and loads or resizes photo images over HTTP. The id constructor
 * fetches metadata through PhotosGetRequest and copies the first result. loadImage downloads one
 * image under a 30-second timeout task. scaleImage either hands that image to a Message helper or,
 * in mode 2, fits it into a box itself with an optional quarter-turn rotation.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Photo {
    public String albumId;
    public String caption;
    public long timestamp;
    public long ownerId;
    public ObjectList tags;
    public String tagText;
    public String srcBig;
    public String src;
    public String srcSmall;
    public String photoId;
    public boolean canComment;
    public PushMessage[] comments;

    public Photo() {
        this.tags = new ObjectList();
        this.tagText = null;
        this.comments = null;
        this.canComment = false;
    }

    /**
     * Runs the request on the calling thread and expects at least one photo back; tags and
     * comments are left empty.
     */
    public Photo(String photoId) {
        this.tags = new ObjectList();
        this.tagText = null;
        this.comments = null;
        this.canComment = false;
        PhotosGetRequest batch;
        (batch = new PhotosGetRequest(photoId)).execute();
        this.albumId = batch.photos[0].albumId;
        this.caption = batch.photos[0].caption;
        this.ownerId = batch.photos[0].ownerId;
        this.timestamp = batch.photos[0].timestamp;
        this.photoId = photoId;
        this.src = batch.photos[0].src;
        this.srcBig = batch.photos[0].srcBig;
        this.srcSmall = batch.photos[0].srcSmall;
    }

    public static Image loadImage(String url) {
        try {
            ImageLoader2 loader = new ImageLoader2();
            ApiRequest request = loader;
            HttpClient client = new HttpClient();
            TimerTask timeoutTask;
            // PollTask, given the client, runs after 30000 ms unless the finally block cancels it
            // first.
            ThreadPool.schedule(timeoutTask = new PollTask(client), 30000L);

            try {
                client.get(request.transport, url, null, loader);
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            } finally {
                timeoutTask.cancel();
            }

            // Any failure, including the rethrown download error, yields null instead of an image.
            return loader.image;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mode 0 crops to the centre, mode 1 tiles, mode 3 delegates scaling and mode 2 fits the image
     * here; other modes return null. In mode 2 a null download throws inside the try and so also
     * returns null.
     */
    public static Image scaleImage(String url, int maxWidth, int maxHeight, short mode) {
        try {
            Image rotated;
            if (mode == 0)
                return Message.cropCenter(loadImage(url), maxWidth, maxHeight);

            if (mode == 1)
                return Message.tileImage(loadImage(url), maxWidth, maxHeight);

            if (mode == 3)
                return Message.scaleImage(loadImage(url), maxWidth, maxHeight);

            if (mode != 2)
                return null;

            Image source = loadImage(url);
            int boxWidth = maxWidth;
            int boxHeight = maxHeight;
            int rotate = 0;

            // swap the box when the image orientation differs from it
            if (maxWidth > maxHeight && source.getWidth() < source.getHeight() || maxWidth < maxHeight && source.getWidth() > source.getHeight()) {
                // E.g. a 640x480 image for a 240x320 box is landscape in a portrait box, so it is
                // fitted into 320x240 and turned at the end.
                rotate = 1;
                boxWidth = maxHeight;
                boxHeight = maxWidth;
            }

            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            int targetWidth = boxWidth;
            int targetHeight = boxHeight;

            // An image that already fits is never enlarged. It is returned as is, or drawn with
            // transform 5, a 90-degree rotation, into a new image with swapped sides when the box
            // was swapped.
            if (sourceWidth <= boxWidth && sourceHeight <= boxHeight)
                if (rotate != 0) {
                    (rotated = Image
                            .createImage(sourceHeight, sourceWidth))
                            .getGraphics()
                            .drawRegion(source, 0, 0, source.getWidth(), source.getHeight(), 5, 0, 0, 20);
                    return rotated;
                } else
                    return source;

            // Scales by the smaller ratio so both sides fit and the aspect ratio holds. For
            // 640x480 into 320x240 both ratios are 0.5, so targetWidth becomes 640 * 0.5 = 320 and
            // the height stays 240.
            float widthRatio = (float) targetWidth / (float) sourceWidth;
            float heightRatio = (float) targetHeight / (float) sourceHeight;
            if (widthRatio < heightRatio)
                targetHeight = (int) ((float) sourceHeight * widthRatio);
            else
                targetWidth = (int) ((float) sourceWidth * heightRatio);

            Image scaled;
            Graphics graphics = (scaled = Image.createImage(targetWidth, targetHeight)).getGraphics();

            // nearest-neighbour scaling, one clipped pixel at a time
            for (int y = 0; y < targetHeight; ++y) {
                for (int x = 0; x < targetWidth; ++x) {
                    graphics.setClip(x, y, 1, 1);
                    // Offsets the whole source so that source pixel (x*sourceWidth/targetWidth,
                    // y*sourceHeight/targetHeight) lands on (x, y). With 640 scaled to 320, x = 10
                    // draws at -10 and shows source pixel 20.
                    graphics.drawImage(source, x - x * sourceWidth / targetWidth, y - y * sourceHeight / targetHeight, 20);
                }
            }

            // Turns the scaled image a quarter turn back to the caller's orientation, giving
            // 240x320 in the example.
            if (rotate != 0) {
                (rotated = Image
                        .createImage(targetHeight, targetWidth))
                        .getGraphics()
                        .drawRegion(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), 5, 0, 0, 20);
                return rotated;
            } else {
                return scaled;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
