package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the application's images, stored under /img/ in the jar; paths are given relative to it.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The image at /img/ + path, or null when it can't be read.
     */
    public static Image loadImage(String path) {
        try {
            // A missing or undecodable image becomes null instead of an exception.
            return Image.createImage("/img/" + path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A sprite showing the image at /img/ + path; without the image the sprite is empty.
     */
    public static ImageSprite loadSprite(String path) {
        Image image = loadImage(path);
        if (image == null) {
            // The empty sprite lets callers go on without checking for null.
            return new ImageSprite();
        }
        return new ImageSprite(image);
    }
}
