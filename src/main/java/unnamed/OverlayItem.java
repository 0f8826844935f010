package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class OverlayItem extends ImageWidget {

  /** Position of the cell in its row, set by SelectedPhotoRow's layout. */
  public int index;

  public OverlayItem(ResultListener listener) {
    super(listener, (Image) null);
  }

  public final void setImage(Image image) {
    setNormalImage(image);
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
