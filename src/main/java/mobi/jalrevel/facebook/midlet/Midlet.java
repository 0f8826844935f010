/*
 * Starts the application once, on the first startApp: it opens the settings store, loads the
 * localized strings, reads the enabled flag and the idle interval from settings, builds the bitmap
 * fonts and uses setupMenu to set static layout, dialog and menu-skin values. It then registers
 * the startup and login screens and either shows the main canvas at once or leaves a listener on
 * the splash screen. The settings store calls back onFirstRun and onVersionChange, which blank
 * stored entries. Later calls rebuild the skins for a new orientation and create the tabbed main
 * screen on first use. They also drive an idle timer whose methods all lock the same class
 * monitor.
 */
package mobi.jalrevel.facebook.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

import unnamed.AlertDialog;
import unnamed.AppContext;
import unnamed.AppLifecycle;
import unnamed.AppState;
import unnamed.Analytics;
import unnamed.BitmapFont;
import unnamed.Config;
import unnamed.DestroyTask;
import unnamed.FontMetrics;
import unnamed.Fonts;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.Layout;
import unnamed.LayoutConfig;
import unnamed.LocaleFactory;
import unnamed.LoadingIndicator;
import unnamed.MainCanvas;
import unnamed.MainScreen3;
import unnamed.MainTabScreen;
import unnamed.MenuButton;
import unnamed.MessageLine;
import unnamed.NameIndex;
import unnamed.NinePatchImage;
import unnamed.nd;
import unnamed.ResponseListener;
import unnamed.StoreVersionListener;
import unnamed.RecordStoreWrapper;
import unnamed.ScreenHost;
import unnamed.Scheduler;
import unnamed.ServerThread;
import unnamed.SplashCanvas;
import unnamed.StartupTask;
import unnamed.Strings;
import unnamed.TaskManager;
import unnamed.TextInputField2;
import unnamed.TextLayout;
import unnamed.ThreadPool;

/**
 * MIDlet entry point: builds fonts, layout skins, screens and the idle timer on the first start,
 * and answers settings-store callbacks through StoreVersionListener.
 */
public class Midlet extends AppContext implements StoreVersionListener {
	  /**
	   * When true, startApp shows the main canvas right away, even while the splash screen is
	   * still the displayable and not shown.
	   */
	  public static boolean skipNetworkCheck = false;
	  public static NameIndex navigator;
	  /**
	   * The static initializer sets this true before any read. startApp then sets it from settings
	   * entry 7: true when the entry is missing, empty, unreadable or equal to "true" ignoring
	   * case, false for any other text.
	   */
	  private static boolean enabled;
	  // path delle skin
	  public static String selectedSkinPath;
	  public static String unselectedSkinPath;
	  /**
	   * Volatile flag. Each startApp clears it, and the first destroyApp sets it, so later
	   * destroyApp calls return at once.
	   */
	  private static volatile boolean destroyed;
	  /**
	   * Created on the first startIdleTimer call and guarded by the getLockObject monitor. It
	   * stays null when the configured interval is 0 or less, and then pause, resume and touch do
	   * nothing.
	   */
	  private TaskManager idleTimer;
	  /**
	   * Filled on the first openMainScreen call and reused by every later call.
	   */
	  private static MainTabScreen mainScreen;
	  // caricato via reflection
	  private static Class midletClass;
	  /**
	   * Cached by getLockObject and used as the monitor for every idle timer method.
	   */
	  private static Class lockClass;
	  /**
	   * Opened in startApp with this instance as listener, so onFirstRun and onVersionChange
	   * receive this same store.
	   */
	  public static RecordStoreWrapper settings;

	  static {
	  	Midlet.enabled = true;
	  }
	  
      /**
       * Everything after super.startApp is guarded by firstStart. Resuming after a pause only
       * clears the destroyed flag.
       */
      protected void startApp() {
            super.startApp();
            destroyed = false;
            if (firstStart) {
                // firstStart is cleared before setup begins, so a failure part-way through is not
                // retried on a later start.
                firstStart = false;
                try {
                    Analytics.postState(1);
                    Midlet.midlet = this;
                    // The store must be open before entries 7 and 9 are read below. Passing this
                    // registers the version callbacks.
                    settings = RecordStoreWrapper.open("Facebook", this);
                    // creo il provider per i testi
                    Midlet.navigator = new LocaleFactory();
                    // Strings needs the name index set before load is called.
                    Strings.setNameIndex(navigator);
                    Strings.load();
                    String state = null;
                    // Trace: a missing entry, an empty entry or a read exception all become null,
                    // then "true", so enabled defaults on. A value such as "FALSE" also counts as
                    // true because the comparison ignores case, while "0" gives false.
                    try {
                        state = settings.readString(7);
                        if (state != null && state.length() == 0) {
                            state = null;
                        }
                    } catch (Exception e) {
                        state = null;
                    }
                    if (state == null) {
                        state = "true";
                    }
                    if (state.equalsIgnoreCase("true")) {
                        enabled = true;
                    }
                    else {
                        enabled = false;
                    }
                    // The thread pool and the scheduler start before the server thread and before
                    // any code that schedules tasks through Scheduler.
                    ThreadPool.init();
                    Scheduler.start();
                    // Each getFont call pairs a font resource with a 32-bit colour value. Several
                    // fields share the same resource and differ only in that value.
                    Fonts.fontDefault = BitmapFont.getFont("/img/font/lucida/LucidaGrande-Bold_16.mpf", 0xFFFFFFFF);
                    Fonts.fontBold = BitmapFont.getFont("/img/font/lucida/LucidaGrande-Bold_16.mpf", 0xFF666666);
                    Fonts.fontHeader = BitmapFont
                            .getFont("/img/font/lucida/LucidaGrande-Bold_16.mpf", 0xFF3B5988);
                    Fonts.fontSmall = BitmapFont.getFont("/img/font/lucida/LucidaGrande_20.mpf", 0xFFFFFFFF);
                    Fonts.fontLarge = BitmapFont.getFont("/img/font/lucida/LucidaGrande_20.mpf", 0xFF666666);
                    Fonts.fontItalic = BitmapFont.getFont("/img/font/lucida/LucidaGrande_16.mpf", 0xFF666666);
                    Fonts.fontList = BitmapFont.getFont("/img/font/lucida/LucidaGrande_16.mpf", 0xFFFFFFFF);
                    Fonts.fontCaption = BitmapFont.getFont("/img/font/lucida/LucidaGrande_16.mpf", 0xFF3B5988);
                    Fonts.fontInput = BitmapFont.getFont("/img/font/lucida/LucidaGrande_14.mpf", 0xFF666666);
                    Fonts.fontMenu = BitmapFont.getFont("/img/font/lucida/LucidaGrande_14.mpf", 0xFF3B5988);
                    Fonts.fontLink = BitmapFont.getFont("/img/font/lucida/LucidaGrande_14.mpf", 0xFF000000);
                    Fonts.fontError = BitmapFont.getFont("/img/font/lucida/LucidaGrande_14.mpf", 0xFF999999);
                    Fonts.fontHint = BitmapFont.getFont("/img/font/lucida/LucidaGrande_16.mpf", 0xFF999999);
                    BitmapFont.getFont("/img/font/lucida/LucidaGrande_20.mpf", 0xFF333333);
                    BitmapFont.getFont("/img/font/lucida/LucidaGrande_16.mpf", 0xFF666666);
                    Fonts.fontFooter = BitmapFont.getFont("/img/font/lucida/LucidaGrande_20.mpf", 0xFF000000);
                    Fonts.fontTitle = BitmapFont.getFont("/img/font/lucida/LucidaGrande_20.mpf", 0xFF999999);
                    // FontMetrics.current is pointed at the italic font, which is also the font
                    // TextInputField2 gets in setupMenu.
                    FontMetrics.current = Fonts.fontItalic;
                    // initialize NinePatchImage
                    Image left = ImageLoader.loadImage("ov/left.png");
                    Image middle = ImageLoader.loadImage("ov/middle.png");
                    Image right = ImageLoader.loadImage("ov/right.png");
                    NinePatchImage ov = new NinePatchImage(left, middle, right);
                    MessageLine.init(Fonts.fontTitle, Fonts.fontFooter, ov);
                    MessageLine.resetPadding();
                    // Idle interval in minutes from settings entry 9. Trace: "15" gives
                    // startIdleTimer(15), an interval of 900000 ms. A missing, unparsable or
                    // negative value leaves the timer uncreated.
                    LayoutConfig.layoutMode = Midlet.readConfigInt();
                    if (LayoutConfig.layoutMode > 0) {
                        startIdleTimer(LayoutConfig.layoutMode);
                        // Sets the last activity time to now right after the timer is created.
                        touchIdleTimer();
                    }
                    // faccio caricare il server thread
                    new ServerThread().start();
                    // faccio caricare la schermata principale
                    instance = MainCanvas.getInstance();
                    // initScreen runs before setupMenu because setupMenu reads the canvas width
                    // through MainCanvas.getInstance and takes the canvas orientation.
                    instance.initScreen();
                    // imposto i menu
                    setupMenu((short) instance.orientation);
                    // register screen
                    ScreenHost startupScreen = new ScreenHost();
                    // Screens are registered by name. The startup screen is registered and shown
                    // first, and the login screen only waits under its name.
                    instance.registerScreen("STARTUP", startupScreen);
                    // registro la schermata di login
                    instance.registerScreen("LOGIN", new MainScreen3());
                    instance.showScreen(startupScreen);
                    HttpClient.loadUserAgent();
                    Analytics.setTracking(true);
                    Analytics.setTracking(false);
                    Analytics.postState(2);
                    // The listener receives this Midlet. It is used only when the splash screen
                    // must be waited on.
                    TextLayout startListener = new TextLayout(this);
                    try {
                        // Three cases end startup here with the start screen shown: no
                        // displayable, a displayable that reports isShown, or skipNetworkCheck
                        // set.
                        if (displayable == null || displayable.isShown() || skipNetworkCheck) {
                            showStartScreen();
                            return;
                        }
                        // la splash è ancora visibile: se la rete è disponibile
                        // si attende la sua chiusura
                        boolean networkAvailable;
                        try {
                            // If this platform property is absent, getProperty returns null and
                            // equals throws a NullPointerException. The catch then treats the
                            // network as available.
                            networkAvailable = System.getProperty("com.nokia.mid.networkavailability").equals("available");
                        } catch (Exception e) {
                            networkAvailable = true;
                        }
                        // With a network, the listener is queued on the splash canvas. If
                        // displayable is not a SplashCanvas, the ClassCastException is swallowed
                        // and no screen switch happens here.
                        if (networkAvailable) {
                            ((SplashCanvas) displayable).listeners.addElement(startListener);
                        } else {
                            // Without a network, demo mode is set and the start screen is shown
                            // immediately instead of waiting.
                            AppState.demoMode = true;
                            showStartScreen();
                        }
                    } catch (ClassCastException e) {
                        // none
                    }
                } catch (Exception e) {
                    String details = "Errore fatale: " + e.getMessage();
                }
            }
        }

      /**
       * Returns the inherited displayable that startApp inspects to choose between showing the
       * start screen and waiting on the splash screen.
       */
      public final Displayable getDisplayable() {
        return displayable;
      }
      
      /**
       * Makes the main canvas current, attaches a lifecycle listener and creates a StartupTask
       * with this instance. It is reached from startApp directly or through showStartScreenFor.
       */
      private void showStartScreen() {
          // mostro il canvas principale
          Display.getDisplay(this).setCurrent(instance);
          instance.addListener(new AppLifecycle((byte)0));
          new StartupTask(this);
      }
      
  	  /**
  	   * Legge dalle impostazioni l'intervallo in minuti del timer.
  	   * Se non è presente o non è valido ritorna 0.
  	   */
        private static int readConfigInt() {
            String value = null;
            try {
                value = settings.readString(9);
                if (value != null && value.length() == 0) {
                    value = null;
                }
            } catch (Exception e) {
                // none
                value = null;
            }
            if (value == null) {
                return 0;
            }
            int v = 0;
            try {
                // Trace: "abc" throws NumberFormatException and gives 0. "-3" parses to -3, which
                // startApp's greater-than-zero check rejects.
                v = Integer.parseInt(value);
            } catch (Exception e) {
                v = 0;
            }
            return v;
        }
      
        /**
         * Sets static fields on shared classes, so each call, including those from setOrientation,
         * overwrites the previous values. Orientation 2 takes the first branch, and any other
         * value takes the second.
         */
        private static void setupMenu(short orientation) {
            // BEGIN LoadingIndicator
            LoadingIndicator loading = LoadingIndicator.getInstance();
            loading.label.setFont(Fonts.fontList);
            loading.layout();
            // END LoadingIndicator
            // BEGIN Layout
            Layout.labelFont = Fonts.fontDefault;
            Layout.itemFont = Fonts.fontDefault;
            // END Layout
            // BEGIN AlertDialog
            AlertDialog.buttonColor = Fonts.fontSmall;
            // Both gaps are twice the LayoutConfig value, done by shifting left one bit.
            AlertDialog.buttonGap = (LayoutConfig.getMargin() << 1);
            AlertDialog.titleOffset = (LayoutConfig.getGap() << 1);
            AlertDialog.leftMargin = Config.scaleDown(5);
            AlertDialog.messageOffset = Config.scaleUp(5);
            AlertDialog.messageColor = Fonts.fontLarge;
            // END AlertDialog
            // BEGIN MenuButton
            Midlet.unselectedSkinPath = "tarea/tarea_skin_unsel.png";
            Midlet.selectedSkinPath = "tarea/tarea_skin_sel.png";
            // END MenuButton
            // BEGIN TextInputField
            TextInputField2.focusedFont = Fonts.fontItalic;
            TextInputField2.normalFont = Fonts.fontItalic;
            TextInputField2.hintFont = Fonts.fontHint;
            // END TextInputField
            if (orientation == 2) {
                // BEGIN Layout
                Layout.buttonOffset = 0;
                Layout.headerOffset = 17;
                Layout.itemTextOffset = 8;
                Layout.firstRowOffset = -2;
                Layout.secondRowOffset = -2;
                Layout.firstLineOffset = 3;
                Layout.valueOffset = -3;
                Layout.thirdRowOffset = -2;
                // END Layout
                final int w = MainCanvas.getInstance().getWidth();
                final int centerWidth = w / 3;
                // Trace: with w = 240, centerWidth is 80. listW is the largest of 80 and the pixel
                // widths of four localized strings, and listWidth adds 20 to it.
                final int listW = Math.max(Math.max(Math.max(Math.max(centerWidth,
                        Layout.itemFont.stringWidth(Strings.getString((short) 48))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 49))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 50))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 45)));
                int listWidth = listW + 20;
                Image b = ImageLoader.loadImage("menu/b.png");
                // All three bar pieces reuse one image. Left and right each take a third of the
                // width and the centre takes the rest: w = 241 gives 80, 80 and 81.
                NinePatchImage left = new NinePatchImage(b, b, b);
                left.setLength(centerWidth);
                NinePatchImage right = new NinePatchImage(b, b, b);
                right.setLength(centerWidth);
                NinePatchImage center = new NinePatchImage(b, b, b);
                center.setLength(w - centerWidth - centerWidth);
                // Menu
                Image head_l = ImageLoader.loadImage("menu/head_l.png");
                int headLeftWidth = head_l.getWidth();
                Image head_m = ImageLoader.loadImage("menu/head_m.png");
                int headMiddleWidth = head_m.getWidth();
                Image head_r = ImageLoader.loadImage("menu/head_r.png");
                // aggiusto la larghezza dei menu in base a quella
                // delle immagini
                int listW9p = (listWidth - (headLeftWidth + head_r.getWidth())) % headMiddleWidth;
                if (listW9p > 0) {
                    listWidth += listW9p;
                }
                // The head, the unselected and selected items and the foot all get the same
                // listWidth, so the menu pieces line up.
                NinePatchImage menu_head = new NinePatchImage(head_l, head_m, head_r);
                menu_head.setLength(listWidth);
                Image uns_l = ImageLoader.loadImage("menu/uns_l.png");
                Image uns_m = ImageLoader.loadImage("menu/uns_m.png");
                Image uns_r = ImageLoader.loadImage("menu/uns_r.png");
                NinePatchImage menu_item_unsel = new NinePatchImage(uns_l, uns_m, uns_r);
                menu_item_unsel.setLength(listWidth);
                Image sel_l = ImageLoader.loadImage("menu/sel_l.png");
                Image sel_m = ImageLoader.loadImage("menu/sel_m.png");
                Image sel_r = ImageLoader.loadImage("menu/sel_r.png");
                NinePatchImage menu_item_sel = new NinePatchImage(sel_l, sel_m, sel_r);
                menu_item_sel.setLength(listWidth);
                Image foot_l = ImageLoader.loadImage("menu/foot_l.png");
                Image foot_m = ImageLoader.loadImage("menu/foot_m.png");
                Image foot_r = ImageLoader.loadImage("menu/foot_r.png");
                NinePatchImage menu_foot = new NinePatchImage(foot_l, foot_m, foot_r);
                menu_foot.setLength(listWidth);
                // Hands the bar pieces and the four menu skins to Layout in a fixed argument
                // order.
                Layout.layout(left, center, right, menu_head, menu_foot, menu_item_unsel, menu_item_sel);
            } else {
                // BEGIN Layout
                Layout.buttonOffset = 0;
                Layout.headerOffset = 17;
                Layout.itemTextOffset = 8;
                Layout.firstRowOffset = -2;
                Layout.firstLineOffset = (-5);
                Layout.secondRowOffset = -2;
                Layout.valueOffset = 5;
                Layout.thirdRowOffset = -2;
                // END Layout
                final int w = MainCanvas.getInstance().getWidth();
                final int centerWidth = w / 3;
                final int listW = Math.max(Math.max(Math.max(Math.max(centerWidth,
                        Layout.itemFont.stringWidth(Strings.getString((short) 48))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 49))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 50))),
                        Layout.itemFont.stringWidth(Strings.getString((short) 45)));
                int listWidth = listW + 20;
                Image b = ImageLoader.loadImage("menu/b.png");
                NinePatchImage left = new NinePatchImage(b, b, b);
                left.setLength(centerWidth);
                NinePatchImage right = new NinePatchImage(b, b, b);
                // Here the right piece takes the remainder width, and the centre is a MenuButton
                // instead of a nine-patch.
                right.setLength(w - centerWidth - centerWidth);
                MenuButton center = new MenuButton();
                // Menu
                Image head_l = ImageLoader.loadImage("menu/head_l.png");
                int headLeftWidth = head_l.getWidth();
                Image head_m = ImageLoader.loadImage("menu/head_m.png");
                int headMiddleWidth = head_m.getWidth();
                Image head_r = ImageLoader.loadImage("menu/head_r.png");
                // aggiusto la larghezza dei menu in base a quella
                // delle immagini
                int listW9p = (listWidth - (headLeftWidth + head_r.getWidth())) % headMiddleWidth;
                if (listW9p > 0) {
                    listWidth += listW9p;
                }
                NinePatchImage menu_head = new NinePatchImage(head_l, head_m, head_r);
                menu_head.setLength(listWidth);
                Image uns_l = ImageLoader.loadImage("menu/uns_l.png");
                Image uns_m = ImageLoader.loadImage("menu/uns_m.png");
                Image uns_r = ImageLoader.loadImage("menu/uns_r.png");
                NinePatchImage menu_item_unsel = new NinePatchImage(uns_l, uns_m, uns_r);
                menu_item_unsel.setLength(listWidth);
                Image sel_l = ImageLoader.loadImage("menu/sel_l.png");
                Image sel_m = ImageLoader.loadImage("menu/sel_m.png");
                Image sel_r = ImageLoader.loadImage("menu/sel_r.png");
                NinePatchImage menu_item_sel = new NinePatchImage(sel_l, sel_m, sel_r);
                menu_item_sel.setLength(listWidth);
                Image foot_l = ImageLoader.loadImage("menu/foot_l.png");
                Image foot_m = ImageLoader.loadImage("menu/foot_m.png");
                Image foot_r = ImageLoader.loadImage("menu/foot_r.png");
                NinePatchImage menu_foot = new NinePatchImage(foot_l, foot_m, foot_r);
                menu_foot.setLength(listWidth);
                Layout.layout(left, center, right, menu_head, menu_foot, menu_item_unsel, menu_item_sel);
            }
        }

        /**
         * The flag is set before anything else, so a repeated or nested call returns at once. The
         * Throwable catch keeps teardown errors from escaping.
         */
        public void destroyApp(boolean unconditional) {
            try {
                if (destroyed) {
                    return;
                }
                destroyed = true;
                DestroyTask destroyTask = new DestroyTask(this);
                // Clears the gameState text and starts it, then passes DestroyTask to the
                // Scheduler with 7000L.
                instance.gameState.setText("");
                instance.gameState.start();
                Scheduler.schedule(destroyTask, 7000L);
            } catch (Throwable e) {
                // none
            }
        }
        
      /**
       * Writes an empty string into settings entries 1 through 12. Each write has its own try, so
       * one failing entry does not stop the rest.
       */
      public final void onFirstRun(RecordStoreWrapper settings) {
    	  // cancello tutti i contenuti
          for (int i = 1; i <= 12; i++) {
            try {
              // cancello l'entry
              settings.writeString("", i);
            } catch (Exception e) {
              // nessuna azione
            }
          }
        }

      /**
       * Only versions "0.9", "1.0" and "1.1" trigger the full blanking of entries 1 to 12. Every
       * version then clears entry 10, and a failure of that last write propagates as
       * RecordStoreException. A null lastVersion throws NullPointerException.
       */
      public final void onVersionChange(String lastVersion, RecordStoreWrapper settings) throws RecordStoreException {
        if (lastVersion.equals("0.9") || lastVersion.equals("1.0") || lastVersion.equals("1.1")) {
          // cancello tutti i contenuti
          for (int i = 1; i <= 12; i++) {
            try {
              // cancello l'entry
              settings.writeString("", i);
            } catch (Exception e) {
              // nessuna azione
            }
          }
        }
        // svuoto l'entry 10
        settings.writeString("", 10);
      }
      
      /**
       * Reruns setupMenu so the bar and menu skins are rebuilt for the current canvas width.
       */
      public final void setOrientation(final byte orientation) {
        setupMenu((short) orientation);
      }
      
      public static boolean isEnabled() {
        return enabled;
      }

      /**
       * Changes only the in-memory flag. Nothing here writes it back to settings entry 7.
       */
      public static void setEnabled(boolean flag) {
        enabled = flag;
      }
      
      /**
       * The first call shows localized message 43 through gameState, resolves the Midlet class by
       * name, and builds and registers the tab screen as "MAIN" under that class monitor. Every
       * call then shows the screen and stops gameState.
       */
      public static void openMainScreen() {
    	    // carico la schermata al primo utilizzo
    	    if (mainScreen == null) {
    	      // mostro un messaggio durante il caricamento
    	      instance.gameState.setText(Strings.getString((short) 43));
    	      instance.gameState.start();
    	      Class midletClass = null;
    	      if (Midlet.midletClass == null) {
    	        // loadClass turns a missing class into NoClassDefFoundError, so this path has no
    	        // checked exception.
    	        Midlet.midletClass = Midlet.loadClass("mobi.jalrevel.facebook.midlet.Midlet");
    	        midletClass = Midlet.midletClass;
    	      } else {
    	        midletClass = Midlet.midletClass;
    	      }
    	      synchronized (midletClass) {
    	        mainScreen = MainTabScreen.getInstance();
    	        instance.registerScreen("MAIN", mainScreen);
    	      }
    	    }
    	    instance.showScreen(mainScreen);
    	    instance.gameState.stop();
      }
      
      /**
       * The lock class is kept on the first call.
       */
      private static Object getLockObject() {
          if (lockClass == null) {
              // Both branches yield nd.class, so every idle timer method synchronizes on the same
              // monitor.
              Object lock = nd.class;
              Midlet.lockClass = ((Class) (lock));
              return lock;
          } else {
              return Midlet.lockClass;
          }
      }
      
      /**
       * The first call creates the TaskManager with an interval of minutes times 60000 ms and a
       * second argument of 60000 ms. Later calls only replace intervalMillis: 5 minutes gives
       * 300000 ms.
       */
      public final void startIdleTimer(long durationMinutes) {
          synchronized(getLockObject()) {
              if (idleTimer == null) {
                  idleTimer = new TaskManager();
                  idleTimer.startAutomaticUpdate(60000L * durationMinutes, 60000L);
              } else {
                  idleTimer.intervalMillis = 60000L * durationMinutes;
              }
          }
      }
      
      /**
       * Delegates to cancelUpdateTask(true) under the shared lock. It does nothing if the timer
       * was never created.
       */
      public final void pauseIdleTimer() {
          synchronized(getLockObject()) {
              if (idleTimer != null) {
                  idleTimer.cancelUpdateTask(true);
              }
          }
      }
      /**
       * Delegates to checkAndUpdate under the shared lock. It does nothing if the timer was never
       * created.
       */
      public final void resumeIdleTimer() {
          synchronized(getLockObject()) {
              if (idleTimer != null) {
                  idleTimer.checkAndUpdate();
              }
          }
      }
      /**
       * Records the current time as lastUpdateTime. startApp calls it right after the timer is
       * created.
       */
      public final void touchIdleTimer() {
          synchronized(getLockObject()) {
              if (idleTimer != null) {
                  idleTimer.lastUpdateTime = System.currentTimeMillis();
              }
          }
      }
      
  	@Override
	public final void onExit() {
	    // Analytics is flushed before the inherited exit handling runs.
	    Analytics.flush();
	    super.onExit();
	}
	
	/**
	 * Accesso statico a showStartScreen().
	 */
	public static void showStartScreenFor(Midlet parent) {
		parent.showStartScreen();
	}
              
    /**
     * Converts the checked ClassNotFoundException into an error carrying the same message, so
     * callers need no try block.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException t) {
            throw new NoClassDefFoundError(t.getMessage());
        }
    }
}
