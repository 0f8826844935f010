package unnamed;

public abstract class BaseScreen2 extends Controller {
   public ErrorHandler display;
   public static int frameDelay = 8;
   private static int padding = 6;

   public BaseScreen2(final ErrorHandler d) {
      this.display = d;
   }

   public void handleCommand(final String cmd) {
      if (cmd.equals(Strings.get((short)48))) {
         GameState.getInstance();
         ExitConfirmListener onConfirmExit = new ExitConfirmListener();
         Services.getInstance().handleEvent("", Strings.get((short)55), 0, (byte)10, onConfirmExit);
         AppContext.canvas.goHome();
      } else if (cmd.equals(Strings.get((short)51))) {
         GameState.getInstance();
         ExitWithCleanupListener onExitWithCleanup = new ExitWithCleanupListener();
         Services.getInstance().handleEvent("", Strings.get((short)52), 0, (byte)10, onExitWithCleanup);
         AppContext.canvas.goHome();
      } else if (cmd.equals(Strings.get((short)49))) {
         GameState.getInstance();
         MainScreen2 settingsScreen = MainScreen2.getInstance();
         settingsScreen.restore();
         AppContext.canvas.registerScreen("Settings", settingsScreen);
         AppContext.canvas.showScreen(settingsScreen);
      } else if (cmd.equals("s120")) {
         Scheduler.schedule(new Pause120sTask(), 120000L);
         MainCanvas.getInstance().hideNotify();
      } else if (cmd.equals("s5100")) {
         Scheduler.schedule(new Pause300sTask(), 300000L);
         MainCanvas.getInstance().hideNotify();
      } else if (cmd.equals("rotate")) {
         MainCanvas.getInstance().sizeChanged(MainCanvas.getInstance().getHeight(), MainCanvas.getInstance().getWidth());
      }

   }

   public boolean isKeyHeld(final int keyCode) {
      return this.host().isKeyHeld(keyCode);
   }

   public boolean wasKeyPressed(final int keyCode) {
      return this.host().isKeyReleased(keyCode);
   }

   public boolean wasKeyReleased(final int keyCode) {
      return this.host().isKeyDown(keyCode);
   }

   public void attach() {
      MainCanvas.getInstance().getMenuModel().register(this);
   }

   protected abstract void layoutGame();

   protected abstract void layoutPreview();

   public final void update() {
      byte orientation = MainCanvas.getInstance().orientation;
      frameDelay = padding = Config.scaleDown(8);
      if (orientation == 2) {
         this.layoutPreview();
      } else {
         this.layoutGame();
      }

   }

   public final int getWidth3() {
      return this.bounds.b;
   }

   public final int getInnerWidth() {
      return MainCanvas.getInstance().orientation == 1 ? this.bounds.c - (padding << 1) : this.bounds.c - (padding << 1);
   }
}
