/*
 * Lays out and draws a non-focusable row: a stretched three-piece frame with a centred, truncated
 * caption above a grey bottom rule. The frame and label are built lazily by layoutContent, which
 * must run before drawContent, since drawContent dereferences both. clearContent drops them so the
 * next layout rebuilds them at the new width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AlbumTableItem extends LayoutUtil
    implements Paintable {


  /**
   * The caption text of this item.
   */
  private String text;

  /**
   * The text initially passed to this item.
   */
  private String initialText;

  private NinePatchImage focusFrame;

  private TruncatedLabel titleLabel;

  /**
   * Creates a new item with the specified caption.
   *
   * @param text The item caption.
   */
  public AlbumTableItem(String text) {
    focusable = false;
    initialText = text;
  }

  /**
   * Frame length is fixed when the frame is created, so a different maxWidth only takes effect
   * after clearContent. Example: a frame 240 wide truncates the caption to 234 and centres it by
   * halving the leftover space.
   */
  protected final void layoutContent(int maxWidth) {
    width = maxWidth;
    if (initialText != null) {
      text = initialText;
    }

    if (focusFrame == null) {
      focusFrame = new NinePatchImage(
          ImageLoader.loadImage("albumTable/foc/left.png"),
          ImageLoader.loadImage("albumTable/foc/middle.png"),
          ImageLoader.loadImage("albumTable/foc/right.png"));
      focusFrame.setLength(maxWidth);
      focusFrame.setX(0);
      focusFrame.setY(0);
    }

    if (titleLabel == null) {
      titleLabel = new TruncatedLabel(text, Fonts.fontList);
      titleLabel.setTruncateWidth(focusFrame.getWidth2() - 6);

      titleLabel.setY((focusFrame.getHeight2() - titleLabel.getHeight2()) >> 1);
      titleLabel.setX((focusFrame.getWidth2() - titleLabel.getWidth2()) >> 1);
    }

    setHeight(focusFrame.getHeight2());
  }

  public final void drawContent(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth2(), getHeight2());

    focusFrame.paint(g);
    titleLabel.paint(g);

    // This one-pixel rule along the last row separates stacked items.
    g.setColor(0XCCCCCC);
    g.drawLine(0, getHeight2() - 1, getWidth2(),
               getHeight2() - 1);

  }

  protected final synchronized void clearContent() {
    focusFrame = null;
    titleLabel = null;

  }

}
