/*
 * Holds the single main screen, whose tabs switch between the controller paired with the home tab
 * and the one paired with the friends tab. The container mode is 3 in orientation 1 and 2
 * otherwise. The constructor builds the menu models and registers both tabs. switchController and
 * onLandscape then reload the tab art and the top or side bar for the current orientation, and
 * decide whether the tab row is shown. setAvatar keeps the latest avatar so a later onLandscape
 * can reuse it, and onBeforeShow installs the login menu once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tabbed main screen.
 * 
 */
public final class MainTabScreen extends CollapsibleContainer {

  /**
   * The singleton instance.
   */
  private static MainTabScreen instance;

  /**
   * The home tab item.
   */
  private TextItem homeTab;

  /**
   * The friends tab item.
   */
  private TextItem friendsTab;

  private Menu loginForm;

  private Menu secondaryForm;

  private OverlayBox landscapeTabBar;

  private Image avatarImage;

  private boolean firstShow = true;

  /**
   * Returns the singleton instance of the tab screen. This is the way how
   * clients should access this class.
   * 
   * @return MainTabScreen A reference to the only instance of this class.
   * 
   */
  public synchronized static MainTabScreen getInstance() {
    // Lazily created under the class lock, so concurrent first calls share one instance.
    if (instance == null) {
      instance = new MainTabScreen();
    }
    return instance;
  }

  private static int tabCount() {
    // Orientation 1 yields 3 and any other value 2; the constructor, switchController and
    // onLandscape all pass this to the container.
    if (MainCanvas.getInstance().orientation == 1) {
      return 3;
    }
    return 2;
  }

  private MainTabScreen() {
    super(tabCount());

    // --------------------
    loginForm = new ItemModel();
    loginForm.setLabel(Strings.getString((short) -13));
    // Menu for the first show: a locked label, type 18 and three entries. onBeforeShow installs it
    // as the canvas menu.
    loginForm.lockEditing();
    loginForm.setType(18);
    loginForm.add(Strings.getString((short) 48));
    loginForm.add(Strings.getString((short) 49));
    // "log out" (BaseScreen2 handles it: clears the stored login, then exits) is offered here too.
    loginForm.add(Strings.getString((short) 51));

    // ------------------

    secondaryForm = new ItemModel();
    secondaryForm.setType(34);

    // --------------------

    homeTab = new TextItem();
    friendsTab = new TextItem();

    /* Add the items at startup */
    addController(MainTabScreen2.getInstance(),
                  homeTab);

    // Each controller is paired with the tab item that selects it, and the home controller is made
    // pending so it shows first.
    addController(TabBar.getInstance(),
                  friendsTab);

    /* Set the home as the current item to show. */
    setPendingController(MainTabScreen2.getInstance());

  }

  public final void setAvatar(Image avatarIm,
                              PanelController controller) {
    // Null avatars are ignored. The image reaches the screen only when the caller's controller is
    // the current one and orientation is 1. Wide layouts update the side bar if it has been built;
    // otherwise a visible overlay's silhouette gets the image and a repaint is requested.
    if (avatarIm != null) {
      if (controller == super.controller) {
        if (MainCanvas.getInstance().orientation == 1) {
          if (LayoutConfig.isWideLayout()) {
            if (landscapeTabBar != null) {
              landscapeTabBar.setImage(avatarIm);
            }
          }
          else {
            if (visibleFlag) {
              if (visibleFlag) {
                if (overlay != null) {
                  overlay.silhouette.setImage(avatarIm);
                  AppContext.instance.requestRepaint();
                }
              }
            }
          }
        }
      }
      // Stored for any non-null image, even when it is not displayed, so onLandscape can put it on
      // the side bar later.
      avatarImage = avatarIm;
    }
  }

  public final void switchController() {
    setMode(tabCount());

    Image sprite = ImageLoader.loadImage("tab/port/outer/sel.png");
    // The banner spans the canvas width and is 5 scaled units taller than the selected-tab image.
    Sprite cornice = new Banner(ImageLoader.loadSprite("tab/port/outer/logo.png"),
        MainCanvas.getInstance().getWidth(),
        (sprite.getHeight() + 
                    Config.scaleUp(5)));

    homeTab.loadNormalImage("tab/port/outer/unf.png");
    homeTab.loadFocusedImage("tab/port/outer/foc.png");
    homeTab.setDefaultImage("tab/port/outer/sel.png");
    homeTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/home.png"));
    homeTab.exactHitTest = true;

    friendsTab.loadNormalImage("tab/port/outer/unf.png");
    friendsTab.loadFocusedImage("tab/port/outer/foc.png");
    friendsTab.setDefaultImage("tab/port/outer/sel.png");
    friendsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/friends.png"));
    friendsTab.exactHitTest = true;

    layout.setContent(cornice,
                 Config.scaleDown(98),
                 cornice.getHeight2() -
                 sprite.getHeight(),
                 2);
    // The tab row is hidden in orientation 2 and in wide layouts, and shown otherwise.
    if (MainCanvas.getInstance().orientation == 2) {
      applyVisibility(false);
    }
    else if (LayoutConfig.isWideLayout()) {
      applyVisibility(false);
    }
    else {
      applyVisibility(true);
    }
  }

  public final void onLandscape() {
    setMode(tabCount());

    Image selIm = ImageLoader.loadImage("tab/land/outer/sel.png");

    // The side bar is built once, falling back to the silhouette icon if no avatar has been set.
    // Its height leaves room for the menu image at the bottom. Later calls only swap in the stored
    // avatar.
    if (landscapeTabBar == null) {
      if (avatarImage == null) {
        avatarImage = ImageLoader.loadImage("icon/silouette.png");
      }

      landscapeTabBar = new OverlayBox(ImageLoader.loadSprite("tab/land/outer/cornice.png"),
                                       new ImageSprite(avatarImage),
                                       selIm.getWidth()
                                       + Config.scaleDown(5),
                                       MainCanvas.getInstance().getHeight()
                                       - ImageLoader.loadImage("menu/b.png")
                                       .getHeight());

    }
    else {
      landscapeTabBar.setImage(avatarImage);
    }

    homeTab
        .loadNormalImage("tab/land/outer/unf.png");
    homeTab.loadFocusedImage("tab/land/outer/foc.png");
    homeTab.setDefaultImage("tab/land/outer/sel.png");
    homeTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/home.png"));
    homeTab.exactHitTest = true;

    friendsTab
        .loadNormalImage("tab/land/outer/unf.png");
    friendsTab
        .loadFocusedImage("tab/land/outer/foc.png");
    friendsTab
        .setDefaultImage("tab/land/outer/sel.png");
    friendsTab.setBaseDecor(ImageLoader.loadSprite("tab/contents/friends.png"));
    friendsTab.exactHitTest = true;

    layout.setContent(landscapeTabBar,
                 landscapeTabBar.getWidth2()
                 - homeTab.getWidth2(),
                 4,
                 LayoutConfig.computeCellSize());

    // Same visibility rule as switchController, with the overlay following the tab row.
    if (MainCanvas.getInstance().orientation == 2) {
      applyVisibility(false);
      setOverlayVisible(false);
    }
    else if (LayoutConfig.isWideLayout()) {
      applyVisibility(false);
      setOverlayVisible(false);

    }
    else {
      applyVisibility(true);
      setOverlayVisible(true);
    }

  }

  /**
   * On the first show, enables the menu and starts the login.
   * 
   */
  public final void onBeforeShow() {

    // The flag is cleared first, so the menu setup and the unregistering of the LOGIN and STARTUP
    // screens happen only once.
    if (firstShow) {

      firstShow = false;
      MainCanvas.getInstance().setMenuEnabled(true);
      MainCanvas.getInstance()
      .setMenuModel(loginForm);
      AppContext.instance
      .unregisterScreen("LOGIN");
      AppContext.instance
      .unregisterScreen("STARTUP");
    }
  }

  /**
   * Switches back to the home tab and its home item.
   * 
   */
  public final void refresh() {
    // Two levels: the outer screen selects the home controller, then that controller selects its
    // own home item.
    setPendingController(MainTabScreen2.getInstance());
    MainTabScreen2.getInstance()
    .setPendingController(MainTabScreen2.getInstance().homeItem);
  }

  /**
   * This method erases the background.
   * 
   * @param g The Graphics context.
   */
  @Override
  public final void paint(Graphics g) {
    // The full canvas is filled white before the container paints, so children are drawn over a
    // white background.
    g.setColor(255,255,255);
    g.fillRect(0, 
        0, 
        MainCanvas.getInstance().getWidth(),
        MainCanvas.getInstance().getHeight());
    super.paint(g);
  }

  /**
   * Other names callers use for setPendingController: shows the home or the friends tab.
   */
  public final void show(Widget tab) {
    setPendingController(tab);
  }

  public final void showTab(Widget tab) {
    setPendingController(tab);
  }

  public final void showTabBar(Widget tab) {
    setPendingController(tab);
  }

  public final void showScreen(Widget tab) {
    setPendingController(tab);
  }

  public final void push(Widget tab) {
    setPendingController(tab);
  }

  /**
   * Same as MainTabScreen2.switchToUser: the user's info in the friends tab.
   */
  public static void switchToUser(long id) {
    MainTabScreen2.switchToUser(id);
  }
}
