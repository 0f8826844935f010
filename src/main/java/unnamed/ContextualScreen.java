/*
 * Shows a list of contextual entries from items in a PageScroller and installs its own menu while
 * attached. refreshItems rebuilds the pages as a title label, then one RadioOption per entry that
 * isSpecialId does not filter out, then a separator. attach swaps in the menu and runs a refresh
 * that was deferred through pendingRefresh. detach restores the previous menu and releases the
 * prepared pages. The button action and the menu's title command both reach
 * MainScreen.loadDetails, passing either the locked RadioOption's owner or null.
 */
package unnamed;

/**
 * Screen listing the contextual items in a scroller.
 */
public final class ContextualScreen extends BaseScreen2 implements ResultListener {
   private AlbumTableItem titleLabel;

   //list scroller
   private PageScroller scroller;

   // the details callback
   public PhotoData callback;

   // the refresh flag
   public boolean pendingRefresh;

   // the screen menu and the previously shown one
   private Menu menu;
   /**
    * Holds the menu model that was active before attach, so detach can put it back.
    */
   private Menu savedFocus;

   // top bar button
   private ImageWidget button;

   /**
    * Source entries for refreshItems, which reads its length, so it must be set before a refresh
    * runs.
    */
   public MessageData[] items;

   /**
    * Creates a new ContextualScreen screen
    * @param handler the screen presenter
    */
   public ContextualScreen(ErrorHandler handler) {
      super(handler);
      button      = new ImageWidget(this, "button/buttonContestuale.png", new TruncatedLabel(Strings.get((short) 71), Fonts.fontList));
      button.loadPressedImage("button/buttonContestuale_Pressed.png");
      button.loadFocusedImage("button/buttonContestuale_Selected.png");
      scroller = new PageScroller((byte) 0);

      titleLabel = new AlbumTableItem(Strings.get((short) 78));

      // This screen is the menu's listener. Its title and footer use the same strings (71 and 46)
      // that handleCommand compares command labels against.
      menu = new ItemModel();
      menu.setListener(this);
      menu.setType(34);
      menu.setTitle(Strings.get((short) 71));
      menu.setFooter(Strings.get((short) 46));
      addChild(scroller);

   }

   protected final void layoutGame() {
      scroller.setY(bounds.originY + LayoutConfig.getGap());
      scroller.setX(bounds.originX + BaseScreen2.frameDelay);
      // setTop stores the space left below the scroller's top edge as its height. setFocusIndex
      // releases prepared pages and sets the width. setViewSize then caches both as the clip area
      // that paint uses.
      scroller.setTop(MainCanvas.getInstance().getHeight() - scroller.getY());
      scroller.setFocusIndex(getInnerWidth());
      scroller.setViewSize(scroller.getWidth2(), scroller.getHeight2());
      getFocusManager().linkRow(new BaseComponent[]{ scroller });
      getFocusManager().focus(scroller);

   }

   protected final void layoutPreview() {
      scroller.setY(bounds.originY + LayoutConfig.getGap());
      scroller.setX(bounds.originX + BaseScreen2.frameDelay);
      scroller.setTop(MainCanvas.getInstance().getHeight() - scroller.getY());
      scroller.setFocusIndex(getInnerWidth());
      scroller.setViewSize(scroller.getWidth2(), scroller.getHeight2());

      getFocusManager().linkRow(new BaseComponent[]{ scroller });
      getFocusManager().focus(scroller);

   }

   public final void attach() {
      // The current menu is saved before being replaced; otherwise detach would have nothing to
      // restore.
      savedFocus = MainCanvas.getInstance().menuBar.getItem();
      MainCanvas.getInstance().setMenuModel(menu);
      super.attach();

      // The flag is cleared before refreshing, so the refresh happens once per request.
      if (pendingRefresh) {
         pendingRefresh = false;
         refreshItems();
      }

   }

   public final void detach() {

      MainCanvas.getInstance().setMenuModel(savedFocus);
      scroller.releaseFocus();
   }

   /**
    * Handles an action event.
    * @param bo the sender component
    * @param what the action code
    */
   public final void onResult(BaseComponent bo, int what) {
      if (bo == button) {
         // If a RadioOption holds the lock, its owner is passed to loadDetails. Otherwise null is
         // passed, but only when the list is empty or holds no RadioOption at all. When options
         // exist and none is locked, nothing happens.
         RadioOption radioItem = RadioOption.getLock();

         if (radioItem != null) {
            ((MainScreen) super.display).loadDetails(callback, radioItem.getOwner());
         }
         else if (scroller == null || scroller.getPageState() == null || scroller.getPageState().items.size == 0) {
            ((MainScreen) super.display).loadDetails(callback, null);
         } else {
            boolean found = false;

            // The scan does not stop at a match; it only decides whether any page is a
            // RadioOption.
            for (int i = 0; i < scroller.getPageState().items.size; i++) {
               if (scroller.getItem(i) instanceof RadioOption) {
                  found = true;
               }
            }

            if (!found) {
               ((MainScreen) super.display).loadDetails(callback, null);
            }
         }
      }
   }

   /**
    * Processes a menu command.
    * @param cmd the command label
    */
   public final void handleCommand(String cmd) {
      // Commands are matched by label text. The footer string hands control to the tab bar, and
      // the title string acts like pressing the button.
      if (cmd.equals(Strings.get((short) 46))) {
         super.display.setPendingController(((MainScreen) super.display).getTabBar());
      } else if (cmd.equals(Strings.get((short) 71))) {
         onResult(button, 0);
      } else {
         super.handleCommand(cmd);
      }
   }

   public final void refreshItems() {
      // Prepared pages are released before the list is cleared. The title label becomes page 0, so
      // the first RadioOption is page 1.
      scroller.releaseFocus();
      scroller.clearPages();
      scroller.addPage(titleLabel);
      boolean first = true;

      for (int i = 0; i < items.length; i++) {
         if (!isSpecialId(AppState.getInstance().userId, items[i].name)) {
            scroller.getWidth2();
            RadioOption item = new RadioOption(items[i]);

            // Only the first option that is added gets adjustScroll.
            if (first) {
               first = false;
               item.adjustScroll();
            }

            scroller.addPage(item);
         }
      }

      scroller.addPage(new SeparatorItem());

   }



   /**
    * The id must be non-null, because endsWith is called outside the try. Ids that are not numeric
    * make parseLong throw; the exception is caught and the method returns false.
    */
   public static boolean isSpecialId(long uid, String id) {
      if (id.endsWith("_-3")) { // ids ending in _-3 are special
         return true;
      } else {
         try {
            long trueId = Long.parseLong(id);

            // The uid goes into the upper 32 bits and the low word is the fixed pattern
            // 0xfffffffd (the owner's profile album). For example, uid 1 gives 0x1fffffffd.
            if (trueId == (uid << 32 & 0xffffffff00000000L | 0x00000000fffffffdL)) {
               return true;
            }
         } catch (Exception ex) {
         }

         return false;
      }
   }
}
