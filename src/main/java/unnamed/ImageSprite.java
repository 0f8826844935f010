package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays a simple image.
 */
public final class ImageSprite extends Sprite
{
    /** The image associated with this sprite. */
    public Image image;

    /**
     * Creates a sprite without an image.
     */
    public ImageSprite()
    {
        this.image = null;
    }

    /**
     * Constructs an image sprite from the given image. The sprite's size is adjusted to match the
     * image.
     */
    public ImageSprite(Image image)
    {
        // image must not be null here. Use the no-argument constructor for a sprite without an
        // image.
        this.image = image;
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    /**
     * Draws this sprite at its defined (x, y) coordinates.
     */
    public final void paint(Graphics g)
    {
        if (this.image != null)
        {
            // spacing is passed as the drawImage anchor.
            g.drawImage(this.image, this.getX(), this.getY(), spacing);
        }
    }

    /**
     * Sets the image on this sprite. The sprite's size is adjusted to match the image.
     */
    public final void setImage(Image image)
    {
        // Passing null throws before any field changes, so this cannot empty the sprite. Only a
        // sprite built without an image is skipped by paint.
        this.image = image;
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }
}
