/*
 * Singleton tab bar that binds content views to tab items: a header list, a paged stream, a
 * session view, a footer screen, and a home view added once in one layout. switchController and
 * onLandscape reload the tab artwork, paint a solid background strip, add it to the layout and
 * reapply the column count. setCurrentItemId records the shown item and resets its avatar.
 * refreshIcon rebuilds that avatar from a delivered image, a queued ImageRequest, or a silhouette
 * placeholder. The request answers through loadImage and onImageResult, which retries failed
 * loads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabBar extends BaseScreen3 implements Focusable {

  public StreamScreen pager;

  public SessionMonitor mainContent;

  public MainScreen footer;

  /**
   * A negative value means no item is chosen. While it stays negative, both layout methods keep
   * the wall, info and photos tabs in the selected state.
   */
  public long currentItemId = -1;

  private long previousItemId = -1;

  public String title = null;

  private TextItem friendsTab;

  private TextItem wallTab;

  private TextItem infoTab;

  private TextItem photosTab;

  private TextItem homeTab;

  public ItemListScreen header;

  private static TabBar instance;

  /**
   * This flag stays true until onLandscape first creates the home tab and registers its
   * controller, so the controller is added only once.
   */
  private boolean needsHomeTab = true;

  private ImageSprite icon;

  private Image iconImage;

  /**
   * This is the id that loadImage last fetched for. onImageResult compares it with currentItemId
   * to discard an image that arrives after the id has changed.
   */
  private long loadingId = -1;

  /**
   * Counts consecutive failed avatar loads. A success resets it to zero, and retries stop once it
   * reaches 5.
   */
  private short retryCount = 0;

  /**
   * Returns an empty string instead of null, since setCurrentItemId clears the title to null.
   */
  public final String getTitle() {
    if (this.title != null) {
      return title;
    } else {
      return "";
    }
  }

  public final synchronized long getPreviousItemId() {
    return previousItemId;
  }

  public final synchronized void setPreviousItemId(long value) {
    previousItemId = value;
  }

  /**
   * Creates the instance lazily on first use. The static synchronized lock means concurrent first
   * calls still build only one instance.
   */
  public synchronized static TabBar getInstance() {
    if (instance == null) {
      instance = new TabBar();
    }
    return instance;
  }

  /**
   * Orientation 1 gives 3 columns and any other value gives 2. The result is used both for the
   * superclass constructor and by setMode in the layout methods.
   */
  private static int getColumnCount() {
    if (MainCanvas.getInstance().orientation == 1) {
      return 3;
    } else
      return 2;
  }

  private TabBar() {
    super(getColumnCount());
    this.friendsTab = new TextItem();
    this.wallTab = new TextItem();
    this.infoTab = new TextItem();
    this.photosTab = new TextItem();
    this.header = new ItemListScreen();
    // The header is paired with the friends tab and made the pending controller below, so it is
    // the first view shown.
    this.addController(this.header, this.friendsTab);
    this.pager = new StreamScreen((short) 2, (short) 1);
    this.mainContent = new SessionMonitor();
    this.footer = new MainScreen((short) 1);
    this.addController(this.pager, this.wallTab);
    this.addController(this.mainContent, this.infoTab);
    this.addController(this.footer, this.photosTab);
    this.setPendingController(this.header);
  }

  public final void switchController() {
    wallTab.loadNormalImage("tab/port/inner/unf.png");
    wallTab.loadPressedImage("tab/port/inner/foc.png");
    wallTab.setDefaultImage("tab/port/inner/sel.png");

    this.wallTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/wall.png"));
    this.wallTab.setFocusDecor(ImageLoader.loadSprite("tab/contents/wall_dis.png"));
    this.wallTab.exactHitTest = true;

    // The strip spans the full canvas width and is as tall as the wall tab plus the scaled 5-pixel
    // margin.
    byte margin = 5;
    Image background = Image.createImage((MainCanvas.getInstance()
        .getWidth()), wallTab.getHeight() + Config.scaleUp(margin));
    Graphics graphics = background.getGraphics();
    // MIDP's setColor ignores the top byte, so only the RGB part of this value is used.
    graphics.setColor(0xFF5C75AA);
    graphics.fillRect(0, 0, background.getWidth(), background.getHeight());
    this.friendsTab.loadNormalImage("tab/port/inner/unf.png");
    this.friendsTab.loadPressedImage("tab/port/inner/foc.png");
    this.friendsTab.setDefaultImage("tab/port/inner/sel.png");
    this.friendsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/friends.png"));
    this.friendsTab.exactHitTest = true;
    this.infoTab.loadNormalImage("tab/port/inner/unf.png");
    this.infoTab.loadPressedImage("tab/port/inner/foc.png");
    this.infoTab.setDefaultImage("tab/port/inner/sel.png");
    this.infoTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/info.png"));
    this.infoTab.setFocusDecor(ImageLoader.loadSprite("tab/contents/info_dis.png"));
    this.infoTab.exactHitTest = true;
    this.photosTab.loadNormalImage("tab/port/inner/unf.png");
    this.photosTab.loadPressedImage("tab/port/inner/foc.png");
    this.photosTab.setDefaultImage("tab/port/inner/sel.png");
    this.photosTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/photo.png"));
    this.photosTab
        .setFocusDecor(ImageLoader.loadSprite("tab/contents/photo_dis.png"));
    this.photosTab.exactHitTest = true;

    Image selectedTab = ImageLoader.loadImage("tab/port/inner/sel.png");
    layout.addImage(background, 7, background.getHeight()
        - selectedTab.getHeight(), 2);
    
    // With no item chosen, these tabs are drawn as selected. setCurrentItemId clears this once a
    // non-negative id arrives.
    if (this.currentItemId < 0) {
      this.wallTab.setSelected(true);
      this.infoTab.setSelected(true);
      this.photosTab.setSelected(true);
    }
    
    // Reapplies the column count, which may have changed with the orientation.
    setMode(getColumnCount());
  }

  public final void onLandscape() {
    wallTab.loadNormalImage("tab/land/inner/unf.png");
    wallTab.loadPressedImage("tab/land/inner/foc.png");
    wallTab.setDefaultImage("tab/land/inner/sel.png");
    this.wallTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/wall.png"));
    this.wallTab.setFocusDecor(ImageLoader.loadSprite("tab/contents/wall_dis.png"));
    this.wallTab.exactHitTest = true;

    Image menuBar = ImageLoader.loadImage("menu/b.png");
    byte margin = 5;
    // This strip is as wide as the wall tab plus the scaled-down margin, and as tall as the canvas
    // minus the menu bar image.
    Image background = Image.createImage(
        wallTab.getWidth() + Config.scaleDown(margin),
        (MainCanvas.getInstance().getHeight()) - menuBar.getHeight());
    Graphics graphics = background.getGraphics();
    graphics.setColor(0xFF5C75AA);
    graphics.fillRect(0, 0, background.getWidth(), background.getHeight());
    this.friendsTab.loadNormalImage("tab/land/inner/unf.png");
    this.friendsTab.loadPressedImage("tab/land/inner/foc.png");

    this.friendsTab.setDefaultImage("tab/land/inner/sel.png");
    this.friendsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/friends.png"));
    this.friendsTab.exactHitTest = true;
    this.infoTab.loadNormalImage("tab/land/inner/unf.png");
    this.infoTab.loadPressedImage("tab/land/inner/foc.png");
    this.infoTab.setDefaultImage("tab/land/inner/sel.png");
    this.infoTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/info.png"));
    this.infoTab.setFocusDecor(ImageLoader.loadSprite("tab/contents/info_dis.png"));
    this.infoTab.exactHitTest = true;
    this.photosTab.loadNormalImage("tab/land/inner/unf.png");
    this.photosTab.loadPressedImage("tab/land/inner/foc.png");
    this.photosTab.setDefaultImage("tab/land/inner/sel.png");
    this.photosTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/photo.png"));
    this.photosTab
        .setFocusDecor(ImageLoader.loadSprite("tab/contents/photo_dis.png"));
    this.photosTab.exactHitTest = true;
    // The default top gap is the scaled 4 pixels. In the branch below it becomes the cornice image
    // height plus one, and that band is painted in a darker colour first.
    int gapHeight = Config.scaleUp(4);
    if ((MainCanvas.getInstance().orientation == 1)
        && (!LayoutConfig.isWideLayout())) {
      graphics.setColor(0xFF3B5998);
      gapHeight = ImageLoader.loadImage("tab/land/outer/cornice.png")
          .getHeight();
      graphics.fillRect(0, 0, background.getWidth(), gapHeight);
      gapHeight++;

      // The home tab is created only on the first pass. Later passes reuse it and only reload its
      // images.
      if (needsHomeTab) {
        homeTab = new TextItem("tab/land/inner/unf.png");
      }
      homeTab.loadNormalImage("tab/land/inner/unf.png");
      homeTab.loadFocusedImage("tab/land/inner/foc.png");
      homeTab.setDefaultImage("tab/land/inner/sel.png");
      homeTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/home.png"));
      homeTab.exactHitTest = true;

      if (needsHomeTab) {
        this.addController(new MainApp(), this.homeTab);
        needsHomeTab = false;
      }
    }

    // The strip is offset horizontally by its width minus the friends tab width.
    layout.addImage(background, background.getWidth()
        - this.friendsTab.getWidth(), gapHeight, LayoutConfig
        .computeCellSize());

    if (this.currentItemId < 0) {
      this.wallTab.setSelected(true);
      this.infoTab.setSelected(true);
      this.photosTab.setSelected(true);
    }

    setMode(getColumnCount());
  }

  public final synchronized long getCurrentItemId() {
    return currentItemId;
  }

  public synchronized final void setCurrentItemId(long value) {

    // Only a change from no item to a real id deselects these tabs. For example, -1 to 42 clears
    // them, 42 to 7 leaves them, and 42 to -1 does not reselect them here.
    if (this.currentItemId < 0) {
      if (value >= 0) {
        this.wallTab.setSelected(false);
        this.infoTab.setSelected(false);
        this.photosTab.setSelected(false);
      }
    }
    
    // The old id is saved even if the new value is the same.
    previousItemId = this.currentItemId;
    currentItemId = value;
    // Clearing both images forces refreshIcon to start over from the silhouette and queue a fresh
    // load for the new id.
    iconImage = null;
    icon = null;
    this.title = null;
    refreshIcon();    
    this.footer.applyPendingController();
    
    // The pager's pending view is reset to its message view while holding the StreamScreen class
    // lock.
    synchronized (StreamScreen.class) {
      this.pager.setPendingController(this.pager.messageView);
    }
  }

  /**
   * The signed-in user's own id is ignored. Any other id becomes current, and the session view is
   * shown.
   */
  public final void selectItem(long id) {
    if (id != AppState.getInstance().userId) {
      TabBar.getInstance().setCurrentItemId(id);
      TabBar.getInstance().setPendingController(this.mainContent);
    }
  }

  /**
   * A successful result is applied only if it belongs to the id still shown. Otherwise the image
   * is dropped and refreshIcon queues a load for the current id. On failure, retryCount values 0
   * to 4 each trigger one more refreshIcon, so there are at most five retries until a success
   * resets the count.
   */
  public final void onImageResult(Object image, boolean error) {
    if (!error && image != null) {
      retryCount = 0;
      if (loadingId == currentItemId) {

        this.iconImage = (Image) image;
        refreshIcon();
        AppContext.instance.requestRepaint();
      } else {
        this.iconImage = null;
        refreshIcon();
      }
    } else {
      if (retryCount < 5) {
        refreshIcon();
        retryCount++;
      }
    }
  }

  /**
   * The size argument is not used. A missing id or a null image becomes an exception, which
   * rethrowUnchecked passes on without wrapping. The icon must already be set, because its size
   * sets the requested dimensions; refreshIcon assigns the placeholder before queuing.
   */
  public final Object loadImage(final int size) {
    try {

      if (this.currentItemId < 0) {
        throw new Exception();
      }
      loadingId = this.currentItemId;
      ResourceCache cache = ResourceCache.getInstance();
      final String url = cache.getRecord(this.currentItemId)
          .getPictureUrl();
      final Image img = cache.getImage(url, this.icon.getWidth(),
          this.icon.getHeight(), (short) 2);

      if (img == null) {
        throw new Exception();
      }

      return img;
    } catch (Throwable th) {
      throw rethrowUnchecked(th);
    }
  }

  /**
   * Returns null when there is no id, no cached record, releaseScaledImage reports false, or any
   * exception occurs. Otherwise it returns the cached image scaled to the icon size.
   */
  public final Object getCached(final int size) {

    ResourceCache cache = ResourceCache.getInstance();

    if (this.currentItemId >= 0
        && cache.hasRecord(this.currentItemId)) {
      try {
        final UserProfile2 info = cache
            .getRecord(this.currentItemId);

        if (cache.releaseScaledImage(info.getPictureUrl(),
            this.icon.getWidth(), this.icon.getHeight(),
            (short) 2) == false) {
          return null;
        }

        return cache.getImage(info.getPictureUrl(),
            this.icon.getWidth(), this.icon.getHeight(),
            (short) 2);
      } catch (Exception e) {
        return null;
      }
    }

    return null;
  }

  /**
   * Every path ends by handing the chosen sprite's image to MainTabScreen as the avatar.
   */
  private void refreshIcon() {
    final Image tempImage;
    if (iconImage != null) {
      this.icon = new ImageSprite(iconImage);
    } else {

      if (icon == null) {
        this.icon = ImageLoader.loadSprite("icon/silouette.png");
      }

      // A non-null result replaces the placeholder at once. On null, the silhouette or the
      // previous icon stays until onImageResult runs.
      tempImage = (Image) ActionQueue.getInstance().fetchOrQueue(
          new ImageRequest(this, 0));

      if (tempImage != null) {
        this.icon = new ImageSprite(tempImage);
      }

    }

    MainTabScreen.getInstance().setAvatar(icon.image, this);
  }

  /**
   * Falls back to the silhouette if no avatar has been built yet.
   */
  public final void onAfterShow() {
    super.onAfterShow();
    if(this.icon != null) {      
    MainTabScreen.getInstance().setAvatar(icon.image, this);
    } else {
      MainTabScreen.getInstance().setAvatar(ImageLoader.loadImage("icon/silouette.png"), this);
    }
  }

  // Lets a checked exception pass through a method that does not declare it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The generic cast is erased at runtime, so the original throwable is thrown unchanged. The
    // RuntimeException return type only lets callers write a throw statement.
    throw (T) thrown;
  }

  /**
   * Shows one of the friends tab's views (list, wall, info, photos); the current id stays.
   */
  public final void setCurrentItemId(Widget view) {
    setPendingController(view);
  }

  /**
   * Has the same effect as setCurrentItemId(Widget): it only changes the pending view.
   */
  public final void showScreen(Widget view) {
    setPendingController(view);
  }
}
