/*
 * Draws a solid-coloured strip with an image on top; setX and setY move the image together with
 * the strip so both share one origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Banner extends Sprite {

  private ImageSprite image;

  public Banner(ImageSprite image, int width, int height) {
    this.width = width;
    this.height = height;
    this.image = image;
  }

  public final void paint(Graphics g) {
    g.setColor(0x3B5998);
    g.fillRect(0, 0, getWidth2(),
                     getHeight2());
    image.paint(g);

  }

  public final void setX(int x) {
    super.setX(x);
    image.setX(x);
  }

  public final void setY(int y) {
    super.setY(y);
    image.setY(y);
  }

}
