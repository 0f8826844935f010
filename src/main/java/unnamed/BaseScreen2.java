/*
 * Base for screens that share one command handler and an orientation-aware layout. Once attach
 * makes the screen the menu listener, menu commands reach handleCommand. layout first rescales the
 * shared frameDelay and padding, then calls the subclass's layoutGame or layoutPreview, which read
 * those margins.
 */
package unnamed;

public abstract class BaseScreen2 extends Controller {
   public ErrorHandler display;
   public static int frameDelay = 8;
   private static int padding = 6;

   public BaseScreen2(final ErrorHandler d) {
      this.display = d;
   }

   /**
    * Compares against localized strings and a few literal codes. An unknown command is ignored, so
    * subclasses can fall back here after their own checks.
    */
   public void handleCommand(final String cmd) {
      if (cmd.equals(Strings.get((short)48))) {
         LoadingIndicator.getInstance();
         ExitConfirmListener onConfirmExit = new ExitConfirmListener();
         ServiceBase.getInstance().handleEvent("", Strings.get((short)55), 0, (byte)10, onConfirmExit);
         AppContext.instance.goHome();
      } else if (cmd.equals(Strings.get((short)51))) {
         LoadingIndicator.getInstance();
         ExitWithCleanupListener onExitWithCleanup = new ExitWithCleanupListener();
         ServiceBase.getInstance().handleEvent("", Strings.get((short)52), 0, (byte)10, onExitWithCleanup);
         AppContext.instance.goHome();
      } else if (cmd.equals(Strings.get((short)49))) {
         LoadingIndicator.getInstance();
         MainScreen2 settingsScreen = MainScreen2.getInstance();
         settingsScreen.restore();
         AppContext.instance.registerScreen("Settings", settingsScreen);
         AppContext.instance.showScreen(settingsScreen);
      } else if (cmd.equals("s120")) {
         Scheduler.schedule(new ShowNotifyTask(), 120000L);
         MainCanvas.getInstance().hideNotify();
      } else if (cmd.equals("s5100")) {
         Scheduler.schedule(new ShowNotifyTask(), 300000L);
         MainCanvas.getInstance().hideNotify();
      } else if (cmd.equals("rotate")) {
         // Passes height before width, so the canvas lays out as if rotated; 240 by 320 becomes
         // 320 by 240.
         MainCanvas.getInstance().sizeChanged(MainCanvas.getInstance().getHeight(), MainCanvas.getInstance().getWidth());
      }

   }

   public boolean isKeyHeld(final int keyCode) {
      return this.getFocusManager().isLinkedDown(keyCode);
   }

   public boolean wasKeyPressed(final int keyCode) {
      return this.getFocusManager().isLinkedUp(keyCode);
   }

   public boolean wasKeyReleased(final int keyCode) {
      return this.getFocusManager().hasLinked(keyCode);
   }

   public void attach() {
      MainCanvas.getInstance().getMenuModel().setListener(this);
   }

   protected abstract void layoutGame();

   protected abstract void layoutPreview();

   public final void layout() {
      byte orientation = MainCanvas.getInstance().orientation;
      // Both statics get the same scaled value of 8 before any subclass layout reads them.
      frameDelay = padding = Config.scaleDown(8);
      if (orientation == 2) {
         this.layoutPreview();
      } else {
         this.layoutGame();
      }

   }

   public final int getWidth3() {
      return this.bounds.originY;
   }

   public final int getInnerWidth() {
      // Subtracts one padding on each side; width 240 with padding 6 gives 228.
      return MainCanvas.getInstance().orientation == 1 ? this.bounds.width - (padding << 1) : this.bounds.width - (padding << 1);
   }
}
