/*
 * Friend-picker screen: a search field with autocompletion, a context button and a scrolling list
 * of checkable friend rows under a status bar. rebuildAlbums turns the albumList vector of
 * profiles into FriendListItem rows and indexes them by display name for the AutoCompleter. attach
 * and detach swap the canvas menu model in and out, and several handlers refresh the context
 * button from FriendListItem.checkedCount. Pressing the context button (or choosing its menu
 * label) copies the user ids of checked rows into ActionQueue2.ids and opens scene E.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class MainScreen4 extends BaseScreen2 implements ResultListener {
  private ImageWidget contextButton;
  public boolean needsReload;
  public Vector albumList;
  private TextInputField2 searchField;
  private ImageWidget searchButton;
  private PageScroller scroller;
  public AutoCompleter completer;
  public MultiMap friendMap;
  private FriendListItem[] items;
  private NinePatchImage statusBar;
  private Menu pendingScreen;
  private Menu previousScreen;

  /**
   * The status bar is a nine-patch whose two left slots reuse the middle image and whose right
   * slot uses the right image.
   */
  public MainScreen4(final ErrorHandler errorHandler) {
    super(errorHandler);
    this.friendMap = new MultiMap();
    this.scroller = new PageScroller((byte)0);
    this.searchField = new TextInputField2(Strings.get((short)7), 1, Midlet.unselectedSkinPath, Midlet.selectedSkinPath);
    this.searchField.setHint(Strings.get((short)7));
    (this.completer = new AutoCompleter(this.searchField, this.scroller, this.friendMap)).extras = new LayoutUtil[] { new SeparatorItem() };
    (this.contextButton = new ImageWidget(this, "button/buttonContestuale.png", new TruncatedLabel(Strings.get((short)86), Fonts.fontList))).loadPressedImage("button/buttonContestuale_Pressed.png");
    this.contextButton.loadDisabledImage("button/buttonContestuale_Disabled.png");
    this.contextButton.setSelected(true);
    (this.searchButton = new ImageWidget(errorHandler, "button/ricerca.png")).actionId = 1111;
    this.searchButton.loadDisabledImage("button/ricerca_disabled.png");
    this.searchButton.loadPressedImage("button/ricerca_pressed.png");
    final Image load = ImageLoader.loadImage("status/status_m.png");
    final Image load2 = ImageLoader.loadImage("status/status_r.png");
    this.statusBar = new NinePatchImage(load, load, load2);
  }

  public final void enableContextButton() {
    this.contextButton.setSelected(true);
    AppContext.instance.requestRepaint();
  }

  private void disableContextButton() {
    this.contextButton.setSelected(false);
    AppContext.instance.requestRepaint();
  }

  /**
   * The search field width is the inner width minus the context button and two margins, e.g. 240 -
   * 40 - 2*4 = 192; both widgets are centered vertically on the status bar, since minus binds
   * tighter than the shift.
   */
  protected final void layoutGame() {
    this.children.clear();
    this.statusBar.setX(this.bounds.originX);
    this.statusBar.setY(this.bounds.originY + LayoutConfig.getGap());
    this.statusBar.setLength(this.bounds.width - BaseScreen2.frameDelay);
    this.searchField.setX(this.bounds.originX + BaseScreen2.frameDelay);
    this.searchField.updateWidth(this.getInnerWidth() - this.contextButton.getWidth2() - (LayoutConfig.getMargin() << 1));
    this.searchField.setY(this.statusBar.getY() + (this.statusBar.getHeight2() - this.searchField.getHeight2() >> 1));
    this.contextButton.setX(this.searchField.getX() + this.searchField.getWidth2() + LayoutConfig.getMargin());
    this.contextButton.setY(this.statusBar.getY() + (this.statusBar.getHeight2() - this.contextButton.getHeight2() >> 1));
    LayoutHelper.placeBelow(this.scroller, this.searchField, LayoutConfig.getGap());
    // The scroller gets the canvas height left below its own y position.
    this.scroller.setTop(MainCanvas.getInstance().getHeight() - this.scroller.getY());
    this.scroller.setFocusIndex(this.getInnerWidth());
    this.scroller.setViewSize(this.scroller.getWidth2(), this.scroller.getHeight2());
    // Focus runs in one column: context button, search field, then list.
    this.getFocusManager().linkGrid(new BaseComponent[][] { new BaseComponent[] { this.contextButton }, { this.searchField }, { this.scroller } });
    this.getFocusManager().focus(this.searchField);
    this.addChild(this.statusBar);
    this.addChild(this.searchField);
    this.addChild(this.scroller);
    this.addChild(this.contextButton);
  }

  /**
   * Differs from layoutGame in placing the status bar at x 0, putting the list directly below the
   * status bar instead of below the search field, and centering the list horizontally.
   */
  protected final void layoutPreview() {
    this.children.clear();
    this.statusBar.setX(0);
    this.statusBar.setY(this.bounds.originY + LayoutConfig.getGap());
    this.statusBar.setLength(this.bounds.width - BaseScreen2.frameDelay);
    this.searchField.setX(this.bounds.originX + BaseScreen2.frameDelay);
    this.searchField.updateWidth(this.getInnerWidth() - this.contextButton.getWidth2() - (LayoutConfig.getMargin() << 1));
    this.searchField.setY(this.statusBar.getY() + (this.statusBar.getHeight2() - this.searchField.getHeight2() >> 1));
    this.contextButton.setX(this.searchField.getX() + this.searchField.getWidth2() + LayoutConfig.getMargin());
    this.contextButton.setY(this.statusBar.getY() + (this.statusBar.getHeight2() - this.contextButton.getHeight2() >> 1));
    LayoutHelper.placeBelow(this.scroller, this.statusBar, LayoutConfig.getGap());
    this.scroller.setTop(MainCanvas.getInstance().getHeight() - this.scroller.getY());
    this.scroller.setFocusIndex(this.getInnerWidth());
    LayoutHelper.centerInScreenHorizontal(this.scroller);
    this.scroller.setViewSize(this.scroller.getWidth2(), this.scroller.getHeight2());
    this.getFocusManager().linkGrid(new BaseComponent[][] { new BaseComponent[] { this.contextButton }, { this.searchField }, { this.scroller } });
    this.getFocusManager().focus(this.searchField);
    this.addChild(this.statusBar);
    this.addChild(this.searchField);
    this.addChild(this.scroller);
    this.addChild(this.contextButton);
  }

  /**
   * Saves the current menu model so detach can restore it, then installs a new one holding entry
   * 45 and footer 46.
   */
  public final void attach() {
    this.previousScreen = MainCanvas.getInstance().getMenuModel();
    this.pendingScreen = new ItemModel();
    MainCanvas.getInstance().setMenuModel(this.pendingScreen);
    MainCanvas.getInstance().getMenuModel().add(Strings.get((short)45));
    MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short)46));
    // The context button is made unselected when any friend row counts as checked, and selected
    // otherwise; the same check runs after drags and key releases.
    if (FriendListItem.checkedCount > 0) {
      this.disableContextButton();
    }
    else {
      this.enableContextButton();
    }
    super.attach();
    // Performs a rebuild deferred by MainDisplay.applyPendingController while the screen was not
    // ready.
    if (this.needsReload) {
      this.needsReload = false;
      this.rebuildAlbums();
    }
  }

  public final void detach() {
    MainCanvas.getInstance().setMenuModel(this.previousScreen);
    this.scroller.releaseFocus();
  }

  /**
   * Label 86 is the context button's own label, so choosing it from the menu takes the same path
   * as pressing the button.
   */
  public final void handleCommand(final String s) {
    if (Strings.get((short)46).equals(s)) {
      ActionQueue2.getInstance().showSceneA();
      return;
    }
    if (Strings.get((short)86).equals(s)) {
      this.onResult(this.contextButton, 0);
      return;
    }
    super.handleCommand(s);
  }

  public final boolean dragAt(final int n, final int n2) {
    final boolean onPointer = super.dragAt(n, n2);
    if (FriendListItem.checkedCount > 0) {
      this.disableContextButton();
    }
    else {
      this.enableContextButton();
    }
    return onPointer;
  }

  /**
   * The five codes -1 to -5 go to the focus manager; every other key is typed into the search
   * field.
   */
  public final boolean isKeyHeld(final int n) {
    if (n != -3 && n != -4 && n != -5 && n != -1 && n != -2) {
      return this.searchField.onKeyPressed(n);
    }
    return this.getFocusManager().isLinkedDown(n);
  }

  public final boolean wasKeyPressed(final int n) {
    if (n != -3 && n != -4 && n != -5 && n != -1 && n != -2) {
      return this.searchField.onKeyReleased(n);
    }
    final boolean wasKeyPressed = this.getFocusManager().isLinkedUp(n);
    if (FriendListItem.checkedCount > 0) {
      this.disableContextButton();
    }
    else {
      this.enableContextButton();
    }
    return wasKeyPressed;
  }

  /**
   * Unlike the two handlers above, only -3, -4 and -5 go to the focus manager here; -1 and -2
   * reach the search field.
   */
  public final boolean wasKeyReleased(final int n) {
    if (n != -3 && n != -4 && n != -5) {
      return this.searchField.onKeyRepeated(n);
    }
    return this.getFocusManager().hasLinked(n);
  }

  /**
   * items is rebuilt in the same order as albumList, so the id export in onResult follows that
   * order.
   */
  public final void rebuildAlbums() {
    final Enumeration elements = this.albumList.elements();
    this.items = new FriendListItem[this.albumList.size()];
    this.friendMap.clear();
    int n = 0;
    while (elements.hasMoreElements()) {
      final UserProfile2 userProfile = (UserProfile2)elements.nextElement();
      final String displayName = userProfile.getDisplayName();
      final FriendListItem friendListItem = new FriendListItem(userProfile);
      this.items[n] = friendListItem;
      ++n;
      this.friendMap.add(displayName, friendListItem);
    }
    this.completer.setIndex(this.friendMap);
    AppContext.instance.requestRepaint();
    this.needsReload = false;
  }

  /**
   * Two passes over the rows: the first counts checked boxes to size the array, the second fills
   * it; e.g. five rows with rows 1 and 3 checked give ids {items[1].userId, items[3].userId}, and
   * with no rows an empty array is stored.
   */
  public final void onResult(final BaseComponent component, final int n) {
    if (component == this.contextButton) {
      int n2 = 0;
      for (int i = 0; this.items != null && i < this.items.length; ++i) {
        if (this.items[i].checkBox.checked) {
          ++n2;
        }
      }
      ActionQueue2.getInstance().ids = new long[n2];
      int n3 = 0;
      for (int j = 0; this.items != null && j < this.items.length; ++j) {
        if (this.items[j].checkBox.checked) {
          ActionQueue2.getInstance().ids[n3] = this.items[j].userId;
          ++n3;
        }
      }
      ActionQueue2.getInstance().showSceneE();
    }
  }
}
