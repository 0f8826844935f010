/*
 * Controller that only paints a fixed italic label; attach, detach and command handling do
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CenteredItem extends Controller {

  private TruncatedLabel label;

  public final void attach() {}

  public final void detach() {}

  public final void handleCommand(String title) {}

  public CenteredItem() {
    label = new TruncatedLabel(Strings.getString((short) 43), Fonts.fontItalic);
  }

  /**
   * Paints the label centered in the bounds.
   *
   * @param graphics
   */
  @Override
  public final void paint(Graphics graphics) {
    int posX = this.bounds.originX;
    int posY = this.bounds.originY;

    posX += this.bounds.width;
    posY += this.bounds.height;

    // Subtraction binds before the shift, so x is (originX + width - labelWidth) / 2. With origin
    // 0, width 240 and a label 100 wide, x is 70.
    label.setX(posX - label.getWidth2() >> 1);
    label.setY(posY - label.getHeight2() >> 1);

    label.paint(graphics);
  }
}
