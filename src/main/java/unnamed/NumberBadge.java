/*
 * Builds a small count badge: a label over a background icon for one or two digits, or the bare
 * label when no icon sprite is returned. The label is recentred over the icon on every move. The
 * badge takes the icon's size, or the label's when there is no icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class NumberBadge extends Sprite {

  private TruncatedLabel label;

  private ImageSprite icon;

  public NumberBadge(int number) {

    // Counts 0 to 9 use the single-digit icon and larger counts the two-digit one. Negative
    // numbers show "!" on the single-digit icon.
    if (number >= 0) {
      if (number <= 9) {
        icon = ImageLoader.loadSprite("icon/number.png");
      }
      else {
        icon = ImageLoader.loadSprite("icon/number_2cifre.png");
      }
      label = new TruncatedLabel("" + number, Fonts.fontList);
    }
    else {
      icon = ImageLoader.loadSprite("icon/number.png");
      label = new TruncatedLabel("!", Fonts.fontList);
    }
    if (icon != null) {
      icon.setX(getX());

      icon.setY(getY());

      // The shift binds after the subtraction: an icon 20 wide and a label 8 wide give an offset
      // of 6.
      label.setX(
          icon.getX() + (icon.getWidth2() -
                         label.getWidth2() >> 1));

      label.setY(
          icon.getY() + (icon.getHeight2() -
                         label.getHeight2() >> 1));
      width = icon.getWidth2();
      height = icon.getHeight2();

    }
    else {
      label.setX(getX());
      label.setY(getY());
      width = label.getWidth2();
      height = label.getHeight2();
    }

  }

  public final void setX(int sparex) {
    super.setX(sparex);
    if (icon != null) {
      icon.setX(sparex);
      label.setX(icon.getX() + (icon.getWidth2() -
                                label.getWidth2() >> 1));
    }
    else {
      label.setX(sparex);
    }

  }

  public final void setY(int sparey) {
    super.setY(sparey);
    if (icon != null) {
      icon.setY(sparey);
      label.setY(icon.getY() + (icon.getHeight2() -
                                label
                                    .getHeight2() >> 1));
    }
    else {
      label.setY(sparey);
    }
  }

  public final void paint(Graphics g) {
    if (icon != null) {
      icon.paint(g);
    }
    label.paint(g);

  }

}
