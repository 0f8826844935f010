/*
 * One row of up to three photo thumbnails in an album view, each shown in a focusable OverlayItem2
 * cell. Layout resolves each cell's image from pendingImages, then a static cache shared by all
 * rows keyed by file path, and otherwise shows a not-found image with a name badge while a
 * FileThumbnailTask loads the thumbnail. queueLoad drops a finished task from requestQueue and
 * lays the row out again, so a freshly delivered pending image replaces the placeholder. Cell
 * selections are passed on to the owner as one number encoding album and position, and the static
 * accessors expose private state to other classes in the package.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhotoRowView extends LayoutUtil implements ResultListener {
  private static ObjectCache imageCache = null;
  private ObjectList requestQueue;
  private int rowHeight = 0;
  private int thumbWidth = 0;
  private Image softPhoto;
  private Image notFoundImage;
  private FileNode[] photoInfos;
  private Image[] images;
  private Image[] pendingImages;
  private ResultListener listener;
  private OverlayItem2[] cells;
  private int photoCount;
  private int albumId;
  private TextBlock[] badges = null;

  static {
    PhotoRowView.imageCache = new ObjectCache();
  }

  /**
   * Replaces the slots and entry table with fresh ones of the same capacity and sets the size to
   * zero.
   */
  public static void reset() {
    if (PhotoRowView.imageCache != null) {
      // Empties the shared thumbnail cache.
      final ObjectCache cache = PhotoRowView.imageCache;
      cache.slots = new IdValuePair[cache.capacity];
      cache.entries = new Hashtable(cache.capacity);
      cache.size = 0;
    }
  }

  /**
   * photoCount must be 1 to 3 and no larger than photoInfos.length; every per-cell array, and the
   * task queue's capacity, is sized by photoCount.
   */
  public PhotoRowView(final ErrorHandler errorHandler, final int albumId, final FileNode[] photoInfos, final int photoCount) {
    super();
    if (photoCount > 3 || photoCount <= 0) {
      throw new IllegalArgumentException("SelectedAlbumPicturesRow must be initialized with an array of minimum 1 and maximum 3 elements");
    }
    if (photoInfos.length < photoCount) {
      throw new IllegalArgumentException("photosCount must be equal or less than photosLine lenght");
    }
    this.focusable = false;
    this.listener = errorHandler;
    this.albumId = albumId;
    this.photoInfos = photoInfos;
    this.images = new Image[photoCount];
    this.pendingImages = new Image[photoCount];
    this.badges = new TextBlock[photoCount];
    this.cells = new OverlayItem2[photoCount];
    for (int i = 0; i < this.cells.length; ++i) {
      this.cells[i] = new OverlayItem2(this, this.photoInfos[i]);
    }
    this.getFocusManager().linkColumn(this.cells);
    // Height stays 0 until layoutContent measures the placeholder image.
    this.setHeight(0);
    this.requestQueue = new ObjectList(photoCount);
    this.photoCount = photoCount;
  }

  public final void onResult(final BaseComponent component, final int n) {
    if (component instanceof OverlayItem2) {
      // Each row takes three consecutive codes starting at albumId*3+1; e.g. albumId 2, cell index
      // 1 gives 2*3 + 1 + 1 = 8.
      this.listener.onResult(component, this.albumId * 3 + ((OverlayItem2)component).index + 1);
    }
  }

  public final void drawContent(final Graphics graphics) {
    // Color -1 is 0xFFFFFFFF, so the row background is white.
    graphics.setColor(-1);
    graphics.fillRect(0, 0, getWidth2(), getHeight2());
    for (int i = 0; i < this.cells.length; ++i) {
      this.cells[i].paint(graphics);
      if (this.badges[i] != null) {
        this.badges[i].paint(graphics);
      }
      // Anchor 20 is Graphics.TOP | LEFT; the overlay is centered vertically in the row minus its
      // one-pixel gap.
      graphics.drawImage(this.softPhoto, this.cells[i].getX(), this.rowHeight - 1 - this.softPhoto.getHeight() >> 1, 20);
    }
  }

  protected final void layoutContent(final int width) {
    this.softPhoto = ImageLoader.loadImage("browser/photoSoft.png");
    this.notFoundImage = ImageLoader.loadImage("browser/notfound.png");
    this.width = width;
    // Row height and thumbnail width are measured once from the placeholder; the height gets one
    // extra pixel that later centering subtracts.
    if (this.rowHeight == 0 || this.thumbWidth == 0) {
      final Image load = ImageLoader.loadImage("placeholders/placeholder75.png");
      this.rowHeight = load.getHeight() + 1;
      this.setHeight(this.rowHeight);
      this.thumbWidth = load.getWidth();
    }
    // Each cell gets an equal column of width n.
    final int n = width / this.cells.length;
    for (int i = 0; i < this.cells.length; ++i) {
      // A pending image is used once and then cleared; otherwise the shared cache is consulted by
      // path, and an image already held is kept.
      if (this.pendingImages[i] != null) {
        this.images[i] = this.pendingImages[i];
        this.pendingImages[i] = null;
      }
      else {
        Image image;
        if ((image = (Image)PhotoRowView.imageCache.get(this.photoInfos[i].path)) != null) {
          this.images[i] = image;
          this.pendingImages[i] = null;
        }
      }
      // Cells without an image show the not-found picture and a wrapped file name badge, and a
      // load task is queued and submitted.
      if (this.images[i] == null) {
        this.images[i] = this.notFoundImage;
        final FileThumbnailTask photoLoadTask = new FileThumbnailTask(this, this.photoInfos[i].path, this, i);
        this.requestQueue.add(photoLoadTask);
        Scheduler.submit(photoLoadTask);
        this.badges[i] = new TextBlock(this.images[i].getWidth() - LayoutConfig.getMargin(), Fonts.fontList);
        this.badges[i].setText(this.photoInfos[i].getName());
        this.badges[i].setHeight(this.images[i].getHeight() - LayoutConfig.getGap());
        this.badges[i].setWrapText(true);
      }
      this.cells[i].setImage(this.images[i]);
      // The first cell is left-aligned, the last right-aligned in its column and any middle cell
      // centered; e.g. width 240, three 70-pixel cells give n = 80 and x = 0, 85 and 170. A single
      // cell takes the first branch.
      if (i == 0) {
        this.cells[i].setX(0);
      }
      else if (i + 1 == this.cells.length) {
        this.cells[i].setX(n * i + (n - this.cells[i].getWidth2()));
      }
      else {
        this.cells[i].setX(n * i + (n - this.cells[i].getWidth2() >> 1));
      }
      this.cells[i].setY(this.rowHeight - 1 - this.cells[i].getHeight2() >> 1);
      if (this.badges[i] != null) {
        this.badges[i].setX(this.cells[i].getX() + LayoutConfig.getMargin());
        this.badges[i].setY(this.cells[i].getY() + LayoutConfig.getGap());
      }
      // index is what onResult uses to build the selection code.
      this.cells[i].index = i;
    }
  }

  /**
   * Full rows return the first enabled cell's index; shorter rows return 2 as soon as an enabled
   * cell after the first is found; otherwise 0.
   */
  protected final int getMode() {
    for (int i = 0; i < this.cells.length; ++i) {
      if (this.cells[i].enabled && this.photoCount == 3) {
        return i;
      }
      if (this.cells[i].enabled && this.photoCount < 3 && i > 0) {
        return 2;
      }
    }
    return 0;
  }

  /**
   * The index is clamped to the last cell, so 2 on a two-cell row focuses cell 1.
   */
  protected final void setMode(final int n) {
    final int min = Math.min(n, this.cells.length - 1);
    this.getFocusManager().focus(this.cells[min]);
    super.setMode(min);
  }

  /**
   * Removal errors are ignored; the relayout runs either way.
   */
  public final void queueLoad(final Task task) {
    try {
      this.requestQueue.remove(task);
    }
    catch (Exception ex) {}
    this.relayout();
  }

  /**
   * Calls request on every queued task, ignoring failures, then shows a one-pixel image in each
   * cell and drops held and pending images, so the next layout goes back to the cache or to a new
   * load.
   */
  public final void clearContent() {
    for (int i = 0; i < this.requestQueue.size; ++i) {
      try {
        ((Task)this.requestQueue.elements[i]).request();
      }
      catch (Exception ex) {}
    }
    int i = 0;
    for (int length = this.images.length; i < length; ++i) {
      this.cells[i].setImage(ImageLoader.loadImage("custom/1pixel.png"));
      this.images[i] = null;
      this.pendingImages[i] = null;
    }
  }

  static Image getNotFoundImage(final PhotoRowView row) {
    return row.notFoundImage;
  }

  static TextBlock[] getBadges(final PhotoRowView row) {
    return row.badges;
  }

  static ObjectCache getImageCache() {
    return imageCache;
  }

  static Image[] getPendingImages(final PhotoRowView row) {
    return row.pendingImages;
  }
}
