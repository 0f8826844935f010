/*
 * Singleton home screen that pairs a row of tab items with the views they show. switchController
 * applies the portrait skin and onLandscape the landscape one. Each builds a filled backdrop
 * image, adds it to the layout and calls setMode with the tab count. The screen also keeps the
 * current user's avatar. loadAvatar uses the stored splash image, or a placeholder plus a queued
 * request. onImageResult stores a fetched image or retries, and loadImage and getCached fetch the
 * picture scaled to the avatar sprite's size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainTabScreen2
  extends BaseScreen3
  implements Focusable
{
  private TextItem newsTab;
  private TextItem feedTab;
  public CountBadge mailTab;
  private TextItem photoTab;
  private TextItem friendsTab;
  private static MainTabScreen2 instance;

  public StreamScreen homeItem;
  public StreamScreen notificationsItem;
  public MainScreen messagesItem;

  // The friends tab is created and registered only on the first landscape layout
  private boolean friendsTabPending = true;

  /**
   * Creates the instance on first use; synchronized so concurrent first calls share one object.
   */
  public static synchronized MainTabScreen2 getInstance()
  {
    if (instance == null) {
      instance = new MainTabScreen2();
    }

    return instance;
  }

  /**
   * Orientation 1 gets a third slot, for the friends tab that onLandscape adds; every other
   * orientation gets two.
   */
  private static int tabCount()
  {
    if (MainCanvas.getInstance().orientation == 1) {
      return  3;
    } else {
      return  2;
    }
  }

  private MainTabScreen2()
  { super(MainTabScreen2.tabCount());

    this.newsTab = new TextItem();
    this.feedTab = new TextItem();

    this.mailTab = new CountBadge();
    this.photoTab = new TextItem();

    this.homeItem =
      new StreamScreen((short) 0, (short) 0);

    this.notificationsItem =
      new StreamScreen((short) 1, (short) 0);

    this.messagesItem =
      new MainScreen((short) 0);

    // Views are paired with tab items in this order: home stream, notifications stream, messages
    // screen, then the action queue with the count badge. The home stream is the first view to be
    // shown.
    this.addController(homeItem, newsTab);
    this.addController(notificationsItem, feedTab);
    this.addController(messagesItem, this.photoTab);
    this.addController(ActionQueue2.getInstance(), mailTab);

    this.setPendingController(homeItem);
  }

  public final void switchController()
  {
    this.feedTab.loadNormalImage("tab/port/inner/unf.png");
    this.feedTab.loadFocusedImage("tab/port/inner/foc.png");
    this.feedTab.setDefaultImage("tab/port/inner/sel.png");
    this.feedTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/wall.png"));
    this.feedTab.exactHitTest = true;

    // The backdrop strip is as wide as the canvas and as tall as the tab plus a scaled 5 pixels,
    // filled with one solid colour.
    final Image handleFrac =
      Image.createImage(
        MainCanvas.getInstance().getWidth(),
          feedTab.getHeight2() + Config.scaleUp(5)
      );

    Graphics fragG = handleFrac.getGraphics();
    fragG.setColor(0x5c75aa);
    fragG.fillRect(0, 0, handleFrac.getWidth(), handleFrac.getHeight());

    this.photoTab.loadNormalImage("tab/port/inner/unf.png");
    this.photoTab.loadFocusedImage("tab/port/inner/foc.png");
    this.photoTab.setDefaultImage("tab/port/inner/sel.png");
    this.photoTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/photo.png"));
    this.photoTab.exactHitTest = true;

    this.newsTab.loadNormalImage("tab/port/inner/unf.png");
    this.newsTab.loadFocusedImage("tab/port/inner/foc.png");
    this.newsTab.setDefaultImage("tab/port/inner/sel.png");
    this.newsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/news.png"));
    this.newsTab.exactHitTest = true;

    mailTab.loadNormalImage("tab/port/inner/unf.png");
    mailTab.loadFocusedImage("tab/port/inner/foc.png");
    mailTab.setDefaultImage("tab/port/inner/sel.png");
    mailTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/mail.png"));
    mailTab.exactHitTest = true;

    final Image handleImage =
      ImageLoader.loadImage("tab/port/inner/sel.png");

    // The third argument is the strip height minus the selected-tab image height; for example, a
    // 45-high strip and a 40-high image give 5.
    layout.addImage(handleFrac, 7,
      handleFrac.getHeight() - handleImage.getHeight(), 2);
    this.setMode(tabCount());
  }

  public final void onLandscape()
  {
    this.feedTab.loadNormalImage("tab/land/inner/unf.png");
    this.feedTab.loadFocusedImage("tab/land/inner/foc.png");
    this.feedTab.setDefaultImage("tab/land/inner/sel.png");
    this.feedTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/wall.png"));
    this.feedTab.exactHitTest = true;

    // In landscape the strip becomes a column: the tab width plus a scaled-down 5 pixels wide, and
    // the canvas height minus the menu bar image height tall.
    final Image handleFrac =
      Image.createImage(
        feedTab.getWidth2() + Config.scaleDown(5),
          MainCanvas.getInstance().getHeight() - ImageLoader.loadImage("menu/b.png").getHeight()
      );

    Graphics fragG = handleFrac.getGraphics();
    fragG.setColor(0x5c75aa);
    fragG.fillRect(0, 0, handleFrac.getWidth(), handleFrac.getHeight());

    this.photoTab.loadNormalImage("tab/land/inner/unf.png");
    this.photoTab.loadFocusedImage("tab/land/inner/foc.png");
    this.photoTab.setDefaultImage("tab/land/inner/sel.png");
    this.photoTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/photo.png"));
    this.photoTab.exactHitTest = true;

    this.newsTab.loadNormalImage("tab/land/inner/unf.png");
    this.newsTab.loadFocusedImage("tab/land/inner/foc.png");
    this.newsTab.setDefaultImage("tab/land/inner/sel.png");
    this.newsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/news.png"));
    this.newsTab.exactHitTest = true;

    this.mailTab.loadNormalImage("tab/land/inner/unf.png");
    this.mailTab.loadFocusedImage("tab/land/inner/foc.png");
    this.mailTab.setDefaultImage("tab/land/inner/sel.png");
    this.mailTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/mail.png"));
    this.mailTab.exactHitTest = true;

    int colorOffset = Config.scaleUp(4);

    // In orientation 1 on a narrow layout, a top band as high as the cornice image is painted in a
    // second colour. The offset becomes one pixel below that band, so a 20-pixel cornice gives 21.
    if (MainCanvas.getInstance().orientation == 1 &&
        !LayoutConfig.isWideLayout()) {
      fragG.setColor(0x3b5998);
      colorOffset =
        ImageLoader.loadImage("tab/land/outer/cornice.png").getHeight();
      fragG.fillRect(0, 0, handleFrac.getWidth(), colorOffset);
      ++colorOffset;

      // The friends tab item and its StartupScreen controller are created only once. Later
      // landscape switches only reload its images, because friendsTabPending stays false.
      if (this.friendsTabPending) {
        this.friendsTab = new TextItem("tab/land/inner/unf.png");
      }

      friendsTab.loadNormalImage("tab/land/inner/unf.png");
      friendsTab.loadFocusedImage("tab/land/inner/foc.png");
      friendsTab.setDefaultImage("tab/land/inner/sel.png");
      friendsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/friends.png"));
      friendsTab.exactHitTest = true;

      if (this.friendsTabPending) {
        this.addController(new StartupScreen(), friendsTab);
        this.friendsTabPending = false;
      }
    }

    layout.addImage(handleFrac,
      handleFrac.getWidth() -
        photoTab.getWidth2(), colorOffset,
          LayoutConfig.computeCellSize());
    this.setMode(tabCount());
  }

  /**
   * Ignores the logged-in user's own id. For any other id, it sets that id as TabBar's current
   * item before switching to mainContent and showing TabBar.
   */
  public static void switchToUser(long id)
  {
    if (id != AppState.getInstance().userId) {
      TabBar.getInstance().setCurrentItemId(id);
      // Then its info view (mainContent) is shown in the friends tab.
      TabBar.getInstance().setCurrentItemId(
        TabBar.getInstance().mainContent
      );
      MainTabScreen.getInstance()
        .showTab(TabBar.getInstance());
    }
  }

  /**
   * Its width and height set the size requested for the avatar; it is null until loadAvatar first
   * runs.
   */
  private ImageSprite avatarImage;
  /**
   * Number of failed avatar fetches since the last success.
   */
  private short avatarRetries = 0;
  public int selectedIndex;

  /**
   * A successful, non-null result becomes the shared splash image, the retry count resets, and the
   * avatar is rebuilt from that image.
   */
  public final void onImageResult(Object result,
      boolean failed)
  {
    if (!failed && result != null) {
      this.avatarRetries = 0;
      AppState.setSplashImage((Image) result);
      this.loadAvatar();
      AppContext.instance.requestRepaint();
      return;
    }

    // Retry a limited number of times
    if (this.avatarRetries < 5) {
      // The count is checked before it is incremented, so at most five retries follow, for counts
      // 0 to 4. After that, failures are dropped until a success resets the count.
      this.loadAvatar();
      this.avatarRetries++;
    }
  }

  /**
   * Fetches the current user's picture URL from the cached record and requests the image at the
   * avatar sprite's size, with the same short flag as getCached. A null image is turned into an
   * exception, so callers never receive null.
   */
  public final Object loadImage(int index)
  {
    try {
      final ResourceCache loader =
        ResourceCache.getInstance();

      final String url =
        loader.getRecord(AppState.getInstance().userId).getPictureUrl();

      final Image result = loader.getImage(url,
          this.avatarImage.getWidth2(),
          this.avatarImage.getHeight2(), (short) 2);

      if (result == null) {
        throw new Exception();
      }

      return result;
    } catch (Throwable t) {
      // Failures propagate to the caller unchanged
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the picture only when the user record exists and releaseScaledImage accepts the same
   * URL, size and flag. Any refusal or exception gives null.
   */
  public final Object getCached(int index)
  {
    final ResourceCache loader =
      ResourceCache.getInstance();

    if (loader.hasRecord(AppState.getInstance().userId)) {
      try {
        final UserProfile2 current
           = loader.getRecord(AppState.getInstance().userId);

        if (loader.releaseScaledImage(current.getPictureUrl(),
            this.avatarImage.getWidth2(),
            this.avatarImage.getHeight2(), (short) 2))
        {
          return loader.getImage(current.getPictureUrl(),
           this.avatarImage.getWidth2(),
           this.avatarImage.getHeight2(), (short) 2);
        }
      } catch (Exception ex) { }
    }

    return null;
  }

  public final void paint(Graphics g)
  {
    super.paint(g);
  }

  /**
   * Prefers the stored splash image. Otherwise the silhouette is assigned first, because loadImage
   * and getCached take their requested size from avatarImage. If fetchOrQueue returns an image at
   * once, that image replaces the placeholder. In every branch the chosen sprite goes to
   * MainTabScreen.
   */
  private void loadAvatar()
  {
    if (AppState.getSplashImage() != null) {
      avatarImage =
        new ImageSprite(AppState.getSplashImage());
    } else {
      this.avatarImage =
        ImageLoader.loadSprite("icon/silouette.png");

      Object npfr = ActionQueue.getInstance().
        fetchOrQueue(new ImageRequest(this, 0));

      if (npfr != null) {
        AppState.setSplashImage((Image) npfr);
        avatarImage =
          new ImageSprite(AppState.getSplashImage());
      }
    }

    MainTabScreen.getInstance().setAvatar(this.avatarImage.image, this);
  }

  /**
   * The avatar is loaded before the superclass show step runs.
   */
  public final void onBeforeShow()
  {
    this.loadAvatar();
    super.onBeforeShow();
  }

  /**
   * Re-sends an avatar that is already loaded, after the superclass has shown the screen.
   */
  public final void onAfterShow()
  {
    super.onAfterShow();

    if (this.avatarImage != null) {
      MainTabScreen.getInstance().setAvatar(this.avatarImage.image, this);
    }
  }

  /**
   * The unchecked cast to the type parameter lets a checked throwable be thrown without a throws
   * clause. The RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Other names callers use for setPendingController: shows one of the home tab's views.
   */
  public final void show(Widget view)
  {
    this.setPendingController(view);
  }

  public final void showScreen(Widget view)
  {
    this.setPendingController(view);
  }

  public final void select(Widget view)
  {
    this.setPendingController(view);
  }

  public final void push(Widget view)
  {
    this.setPendingController(view);
  }

  public final void showStream(Widget view)
  {
    this.setPendingController(view);
  }
}
