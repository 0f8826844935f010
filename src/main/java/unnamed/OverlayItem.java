package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class OverlayItem extends ImageWidget {

  public OverlayItem(ResultListener listener) {
    super(listener, (Image) null);
  }

  /**
   * Paints the item on its current location.
   * 
   * @param g The graphics context to use.
   */
  public final void paint(Graphics g) {
    super.paint(g);
    if (focused) {
      // The colour is ARGB, so the fill draws a translucent highlight over the image.
      Config.fillRectWithColor(g, 0xC0DDEAF7, getX(),
          getY(), getWidth2(), getHeight2());
    }
  }

}
