/*
 * applyState lays out the row from top to bottom. It tracks the lowest painted edge in
 * contentBottom and sets the row height from it, and paintRow draws the pieces that applyState
 * built. clearContent drops those pieces, so applyState has to run again before the next paint.
 * photoId decides the owner name, whether the arrow appears, and whether adjustScroll selects the
 * owner in TabBar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list row showing a photo with its owner name, caption text, an optional tag line (the photo's
 * tagText), a count label and a comment-count footer.
 */
public final class PhotoCommentRow extends SizedWidget
{
  public Photo comment;
  /**
   * Id of the row's owner, chosen from the constructor flags.
   */
  private long photoId;
  private String ownerName;
  /**
   * Set from outside the class; while it is null, layout shows a placeholder and submits a load
   * task.
   */
  public Image photoImage;
  private TruncatedLabel countLabel;
  private ImageSprite placeholderIcon;
  ImageSprite photoView;
  private TruncatedLabel nameLabel;
  private ImageSprite arrowIcon;
  private TextBlock commentText;
  private TextBlock extraText;
  private ImageSprite commentIcon;
  private TruncatedLabel commentCountLabel;

  /**
   * The label is created once and afterwards only gets new text; clearContent keeps it.
   */
  private void updateCountLabel()
  {
    if (countLabel == null) {
      countLabel = new TruncatedLabel(AppLifecycle.formatName(comment.ownerId), Fonts.fontError);
    } else {
      countLabel.setText(AppLifecycle.formatName(comment.ownerId));
    }
  }

  public PhotoCommentRow(Photo comment, short flags)
  { super("PhotoForCommentRow");

    this.comment = comment;

    // Flag 0 selects the logged-in user; any other value takes TabBar's current item.
    if (flags == (short) 0) {
      this.photoId = AppState.getInstance().userId;
    } else {
      this.photoId = TabBar.getInstance().getCurrentItemId();
    }

    try {
      this.ownerName
        = ResourceCache.getInstance().getRecord(photoId).getDisplayName();
    } catch (Exception ex) {
      // Any failure while looking up the record falls back to a string resource.
      this.ownerName = ResourceBundleBase.getString((short) 64);
    }

    updateCountLabel();
  }

  protected final void applyState(int maxWidth, boolean squareLayout)
  {
    updateCountLabel();

    width = maxWidth;

    // Right limit for the text when no arrow is shown: two pixels in from the edge.
    final int wrapRight = width - 2;

    if (placeholderIcon == null) {
      placeholderIcon
        = ImageLoader.loadSprite("placeholders/pictures.png");
      placeholderIcon.setX(2);
      placeholderIcon.setY(4);
    }

    int contentBottom
      = SizedWidget.maxExtent(0, placeholderIcon);

    int avatarRight;

    // The arrow is only shown for rows that do not belong to the current user
    if (photoId != AppState.getInstance().userId) {
      if (arrowIcon == null) {
        arrowIcon
          = ImageLoader.loadSprite("icon/bluearrow.png");
      }

      arrowIcon.setX(maxWidth - arrowIcon.getWidth2() - 3);
      avatarRight = arrowIcon.getX() - 3;
    } else {
      arrowIcon = null;
      avatarRight = wrapRight;
    }

    if (photoImage != null) {
      photoView = new ImageSprite(photoImage);
    } else {
      // Each layout pass without photoImage submits another load task.
      photoView
        = ImageLoader.loadSprite("placeholders/placeholder75x50.png");

      // Load the photo in the background
      //
      ThreadPool.submit(new PhotoLoadTask(this,
        "photo", this));
    }

    photoView.setX(
      maxWidth - photoView.getWidth2() - 2);
    photoView.setY(4);

    contentBottom
      = SizedWidget.maxExtent(contentBottom, photoView);

    final int iconX = photoView.getX();
    // The text limit is the smaller of two values: three pixels left of the photo, and the arrow
    // limit. For example, width 240 and a 75-wide photo put the photo at x 163, giving 160. A
    // 10-wide arrow gives a limit of 224, so 160 is kept.
    final int innerErrorWidth
      = ((iconX - 3) >= avatarRight) ? avatarRight : (iconX - 3);

    nameLabel = new TruncatedLabel(ownerName, Fonts.fontHeader);
    // The name starts eight pixels right of the placeholder icon and is truncated at the text
    // limit.
    nameLabel.setX(placeholderIcon.getX() +
      placeholderIcon.getWidth2() + 8);
    nameLabel.setY(placeholderIcon.getY());
    nameLabel.setTruncateWidth(
      innerErrorWidth - nameLabel.getX());

    contentBottom
      = SizedWidget.maxExtent(contentBottom, nameLabel);

    commentText = new TextBlock(
      innerErrorWidth - nameLabel.getX(), Fonts.fontItalic);
    commentText.setX(nameLabel.getX());
    commentText.setY(nameLabel.getY() +
      nameLabel.getHeight2() + 4);
    commentText.setText(this.comment.caption);

    contentBottom
      = SizedWidget.maxExtent(contentBottom, commentText);

    extraText = new TextBlock(
      innerErrorWidth - nameLabel.getX(), Fonts.fontError);
    extraText.setX(nameLabel.getX());
    extraText.setY(commentText.getY() +
      commentText.getHeight2() + 4);
    if (comment.tagText != null) {
      extraText.setText(comment.tagText);
    } else {
      extraText.setText("");
    }

    // Empty extra text adds no height.
    if (extraText.getText().length() > 0) {
      contentBottom
        = SizedWidget.maxExtent(contentBottom, extraText);
    }

    // The footer sits four pixels below the tallest content so far.
    int footerY = contentBottom + 4;

    countLabel.setX(
      maxWidth - countLabel.getWidth2() - 2);
    countLabel.setY(footerY);

    contentBottom
      = SizedWidget.maxExtent(contentBottom, countLabel);

    if (commentIcon == null) {
      commentIcon
        = ImageLoader.loadSprite("custom/comment.png");
    }

    // The comment icon uses a fixed x of 77, whatever the row width.
    commentIcon.setX(77);

    int commentCount = 0;
    if (comment.comments != null) {
      commentCount = comment.comments.length;
    }

    commentCountLabel =
      new TruncatedLabel(commentCount + "", Fonts.fontInput);
    commentCountLabel.setX(commentIcon.getX() +
      commentIcon.getWidth2() + 2);
    commentCountLabel.setY(footerY);

    // The icon is offset from the count label by half their height difference; a 16-high icon with
    // a 12-high label lands 2 pixels lower.
    commentIcon.setY(
      commentCountLabel.getY() +
      (commentIcon.getHeight2() - commentCountLabel.getHeight2()
      >> 1));

    contentBottom
      = SizedWidget.maxExtent(contentBottom, commentIcon);
    contentBottom
      = SizedWidget.maxExtent(contentBottom, commentCountLabel);

    // Five pixels of bottom padding.
    this.setHeight(contentBottom + 5);

    if (arrowIcon != null) {
      // Addition binds tighter than the shift, so this is half the padded height minus 4; a
      // content bottom of 95 puts the arrow at 46.
      arrowIcon.setY(
        (contentBottom + 5 >> 1) - 4);
    }
  }

  /**
   * The background colour follows selection, and the arrow is drawn only while the row is focused.
   * A light line closes the bottom of the row.
   */
  private void paintRow(Graphics g)
  {
    if (super.selected) {
      g.setColor(0xddeaf7);
    } else {
      g.setColor(0xffffff);
    }

    g.fillRect(0, 0,
      this.getWidth2(), this.getHeight2());

    placeholderIcon.paint(g);
    nameLabel.paint(g);

    if (commentText.getText().length() > 0) {
      commentText.paint(g);
    }

    if (photoView != null) {
      photoView.paint(g);
    }

    if (extraText != null &&
        extraText.getText().length() > 0) {
      extraText.paint(g);
    }

    countLabel.paint(g);

    if (super.focused && arrowIcon != null) {
      arrowIcon.paint(g);
    }

    if (commentIcon != null) {
      commentIcon.paint(g);
      commentCountLabel.paint(g);
    }

    g.setColor(0xcccccc);
    g.drawLine(0, this.getHeight2() - 1,
      this.getWidth2(), this.getHeight2() - 1);
  }

  /**
   * Synchronized with the paint methods, so pieces are not dropped in the middle of a paint;
   * countLabel and ownerName are kept.
   */
  public final synchronized void clearContent()
  {
    photoView = null;
    placeholderIcon = null;
    photoImage = null;
    nameLabel = null;
    arrowIcon = null;
    commentText = null;
    extraText = null;
    commentIcon = null;
    commentCountLabel = null;
  }

  public final synchronized void paintActive(Graphics g)
  {
    this.paintRow(g);
  }

  public final synchronized void paintInactive(Graphics g)
  {
    this.paintRow(g);
  }

  /**
   * Selects the owner in TabBar unless the row belongs to the logged-in user.
   */
  public final void adjustScroll()
  {
    if (photoId !=
        AppState.getInstance().userId) {
      TabBar.getInstance().selectItem(photoId);
    }
  }
}
