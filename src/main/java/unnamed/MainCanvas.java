/*
 * A single full-screen canvas that hosts the current screen, an optional menu bar, overlay layers
 * and lifecycle listeners. A screen switch is only recorded by setScreen and is applied at the
 * start of the next paint. Repaint requests between two paints collapse into one. Input goes to
 * overlays (last first), then the menu bar, then the current screen. A pointer press captures its
 * target, so the drag and release go to that same target. When the loading indicator runs over any
 * screen but home, it takes the whole display and the keys. initScreen must run before painting or
 * input, because it fetches gameState and homeScreen and builds the viewport.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {

    /**
     * Created on the first getInstance call.
     */
    private static MainCanvas instance;

    /**
     * 1 for landscape, 2 for portrait; set from the physical size in initScreen and sizeChanged.
     */
    public byte orientation;

    public Widget currentScreen;

    /**
     * Recorded by setScreen and consumed by applyPendingScreen on the next paint; removeScreen
     * also clears it.
     */
    private Widget pendingScreen;

    /**
     * Clip rectangle given to screens: the logical size, shortened by the menu bar's height while
     * the menu is enabled.
     */
    private Rect viewport;

    private Hashtable screensByName = new Hashtable();

    /**
     * Painted in index order after the screen and menu bar, so later entries are drawn on top.
     * Pointer presses test them from last to first, and only those that are IntPairTest.
     */
    public Vector overlays = new Vector(5);

    /**
     * Lifecycle objects paused by hideNotify and resumed by showNotify, in insertion order.
     */
    public Vector listeners = new Vector(5);

    public MenuBar menuBar;

    /**
     * When true, applyPendingScreen adds the outgoing screen as a child of the incoming one.
     */
    private boolean forceSwitch = false;

    /**
     * The loading indicator never blocks input or painting while this screen is current.
     */
    private ServiceBase homeScreen;

    public LoadingIndicator gameState;

    /**
     * Set when a repaint is asked for and cleared at the start of paint, so many requests between
     * two paints lead to a single repaint() call.
     */
    private volatile boolean repaintQueued;

    public boolean transitioning;

    private TimerTask refreshTask;

    private StateFlags paintState = new StateFlags();

    public boolean menuEnabled;

    /**
     * True while a pointer press that the menu bar accepted is still down; its drag and release
     * then go to the bar.
     */
    private boolean menuPressed = false;

    /**
     * Marks a press made while the loading indicator covered a screen: its drag is dropped and its
     * release only clears the flag.
     */
    private boolean pointerBlocked = false;

    private IntPairTest pressedOverlay = null;

    /**
     * -1 means nothing to do; 1 and 2 select the action run once by processPendingNavigation.
     */
    private short pendingNavigation = -1;

    private MainCanvas() {
    }

    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public final void initScreen() {
        this.setFullScreenMode(true);
        int width = super.getWidth();
        int height = super.getHeight();
        // Orientation comes from the physical size, while getWidth and getHeight below report the
        // fixed logical size.
        if (width > height) {
            this.orientation = 1;
        } else {
            this.orientation = 2;
        }
        this.processPendingNavigation();
        this.gameState = LoadingIndicator.getInstance();
        this.homeScreen = ServiceBase.getInstance();
        if (this.menuEnabled) {
            // menuBar is only non-null while menuEnabled, so its height is safe to read here.
            this.viewport = new Rect(0, 0, this.getWidth(), this.getHeight() - this.menuBar.getHeight());
        } else {
            this.viewport = new Rect(0, 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * refreshTask is null before the first showNotify; the exception from cancelling it then is
     * swallowed.
     */
    private void cancelRefresh() {
        try {
            this.refreshTask.cancel();
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * When the home screen is already current there is nothing to switch, so only a repaint is
     * requested.
     */
    public final void goHome() {
        if (this.currentScreen != this.homeScreen) {
            this.setScreen(this.homeScreen, true);
        } else {
            this.requestRepaint();
        }
    }

    public final void showScreen(Widget controller) {
        if (controller == null) {
            throw new IllegalArgumentException("The requested controller can't be null");
        } else {
            this.setScreen(controller, true);
        }
    }

    /**
     * An unknown name yields null. Unless no screen is current, that stores a null pending screen,
     * which applyPendingScreen ignores, so only a repaint results.
     */
    public final void showScreenByName(String name) {
        Widget screen = (Widget) this.screensByName.get(name);
        this.setScreen(screen, true);
    }

    /**
     * Asking for the current screen does nothing; otherwise the switch waits for paint.
     */
    public final synchronized void setScreen(Widget screen, boolean force) {
        if (screen != this.currentScreen) {
            this.pendingScreen = screen;
            this.forceSwitch = force;
            this.requestRepaint();
        }
    }

    private synchronized void applyPendingScreen() {
        if (this.pendingScreen == null) {
            return;
        }

        // paused depends on the screen being left: false when leaving nothing or the home screen,
        // true otherwise.
        if (this.currentScreen == null || this.currentScreen == this.homeScreen) {
            this.gameState.paused = false;
        } else {
            this.gameState.paused = true;
        }

        if (this.currentScreen != null) {
            this.currentScreen.setFocusable(false);
            this.currentScreen.update();
        }

        // Errors are swallowed. If addChild throws, pendingScreen stays set and the switch is
        // retried on the next paint.
        try {
            if (this.forceSwitch) {
                this.pendingScreen.addChild(this.currentScreen);
            }
            this.currentScreen = this.pendingScreen;
            this.pendingScreen = null;
            this.layoutScreen(this.currentScreen);
            this.currentScreen.setFocusable(true);
            this.currentScreen.setVisible(true);
        } catch (Exception e) {
        }
    }

    private void layoutScreen(Widget controller) {
        // The clip is replaced only when its bounds differ from the viewport.
        if (!this.viewport.sameBounds(controller.getClip())) {
            controller.setClip(this.viewport);
        }
    }

    public final void paint(Graphics g) {
        this.repaintQueued = false;
        // paintState.dirty stays true for the whole paint and is cleared on both exits.
        this.paintState.dirty = true;

        // Se lleva a cabo el cambio de pantalla pendiente
        if (this.pendingScreen != null) {
            this.applyPendingScreen();
        }

        g.translate(0, 0);
        // While the indicator runs over a screen other than home, it alone is drawn; the screen,
        // menu bar and overlays are skipped.
        if (this.gameState.isRunning() && this.currentScreen != this.homeScreen) {
            this.gameState.paint(g);
            this.paintState.dirty = false;
            return;
        } else {
            // The whole logical area is cleared to black first, so with no current screen only the
            // menu bar and overlays show.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            if (this.currentScreen != null) {
                this.currentScreen.paint(g);
            }

            if (this.menuEnabled) {
                this.menuBar.paint(g);
            }

            int i = 0;
            while (i < this.overlays.size()) {
                Paintable overlay = (Paintable) this.overlays.elementAt(i);
                overlay.paint(g);
                ++i;
            }
        }
        g.translate(0, 0);
        this.paintState.dirty = false;
    }

    public final void requestRepaint() {
        // Any repaint request also ends the transitioning state.
        this.transitioning = false;
        if (!this.repaintQueued) {
            this.repaintQueued = true;
            this.repaint();
        }
    }

    public final void hideNotify() {
        this.cancelRefresh();
        // Focus is taken from the screen before the listeners are paused.
        Enumeration iterator = this.listeners.elements();
        if (this.currentScreen != null) {
            this.currentScreen.setFocusable(false);
        }
        while (iterator.hasMoreElements()) {
            ((Lifecycle) iterator.nextElement()).pause();
        }
    }

    public final void showNotify() {
        this.cancelRefresh();
        // Cancelling first, then creating a new task, means only the newest refresh task is kept
        // in refreshTask; it is scheduled with 0 and 750.
        this.refreshTask = new RefreshTask2(this);
        Scheduler.scheduleRepeating(this.refreshTask, 0L, 750L);
        Enumeration iterator = this.listeners.elements();
        while (iterator.hasMoreElements()) {
            ((Lifecycle) iterator.nextElement()).resume();
        }

        if (this.currentScreen != null) {
            this.currentScreen.setFocusable(true);
        }
    }

    public final void keyPressed(int keyCode) {
        // Keys are dropped while the indicator covers a screen other than home. The menu bar sees
        // a key first, and the screen only gets it when the bar does not use it.
        if (this.gameState.isRunning() && this.currentScreen != this.homeScreen) {
            return;
        }
        if (this.menuEnabled && this.menuBar.onKeyPressed(keyCode)) {
            this.requestRepaint();
        } else if (this.currentScreen != null && this.currentScreen.isKeyDown(keyCode)) {
            this.requestRepaint();
        }
    }

    public final void keyReleased(int keyCode) {
        // The same guard as keyPressed, written inverted.
        if (!this.gameState.isRunning() || this.currentScreen == this.homeScreen) {
            if (this.menuEnabled && this.menuBar.onKeyReleased(keyCode)) {
                this.requestRepaint();
            } else if (this.currentScreen != null && this.currentScreen.isKeyReleased(keyCode)) {
                this.requestRepaint();
            }
        }
    }

    public final void keyRepeated(int keyCode) {
        if (!this.gameState.isRunning() || this.currentScreen == this.homeScreen) {
            if (this.menuEnabled && this.menuBar.onKeyRepeated(keyCode)) {
                this.requestRepaint();
            } else if (this.currentScreen != null && this.currentScreen.isKeyHeld(keyCode)) {
                this.requestRepaint();
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        this.pressedOverlay = null;
        this.gameState.isRunning();
        // Overlays are skipped whenever the indicator runs, even on the home screen. The first
        // overlay that accepts the press captures it for the drag and release.
        if (!this.gameState.isRunning()) {
            int i = this.overlays.size() - 1;
            while (i >= 0) {
                if (this.overlays.elementAt(i) instanceof IntPairTest) {
                    IntPairTest overlay = (IntPairTest) this.overlays.elementAt(i);
                    if (overlay.isBefore(x, y)) {
                        this.pressedOverlay = overlay;
                        AppContext.getMidlet().playFeedback();
                        this.requestRepaint();
                        return;
                    }
                }
                --i;
            }
        }

        // Exactly one target is chosen here, and that choice decides where pointerDragged and
        // pointerReleased send the rest of the gesture.
        if (this.gameState.isRunning() && this.currentScreen != this.homeScreen) {
            this.pointerBlocked = true;
        } else if (this.menuEnabled && this.menuBar.isBefore(x, y)) {
            // A bar action fires on the press and may disable the menu (the data-charge question's
            // "ok"): then there is no bar left for the drag and the release.
            this.menuPressed = this.menuEnabled;
            AppContext.getMidlet().playFeedback();
            this.requestRepaint();
        } else if (this.currentScreen != null && this.currentScreen.containsPoint(x, y)) {
            AppContext.getMidlet().playFeedback();
            this.requestRepaint();
        }
    }

    public final void pointerDragged(int x, int y) {
        // A drag goes only to the target captured by the press. The screen receives it through
        // pressAt, and not for a blocked press.
        if (this.pressedOverlay != null) {
            if (this.pressedOverlay.isAfter(x, y)) {
                this.requestRepaint();
            }
        } else if (this.menuPressed) {
            if (this.menuBar.isAfter(x, y)) {
                this.requestRepaint();
            }
        } else if (!this.pointerBlocked && this.currentScreen != null && this.currentScreen.pressAt(x, y)) {
            this.requestRepaint();
        }
    }

    public final void pointerReleased(int x, int y) {
        // The captured overlay is released even when isSame returns false, so the next press
        // starts fresh.
        if (this.pressedOverlay != null) {
            if (this.pressedOverlay.isSame(x, y)) {
                AppContext.getMidlet().playFeedback();
                this.requestRepaint();
            }
            this.pressedOverlay = null;
        } else if (this.menuPressed) {
            this.menuPressed = false;
            if (this.menuBar.isSame(x, y)) {
                AppContext.getMidlet().playFeedback();
                this.requestRepaint();
            }
        } else if (this.pointerBlocked) {
            this.pointerBlocked = false;
        } else if (this.currentScreen != null && this.currentScreen.dragAt(x, y)) {
            AppContext.getMidlet().playFeedback();
            this.requestRepaint();
        }
    }

    public final void registerScreen(String name, Widget controller) {
        // Registering a name that already exists replaces its screen.
        this.screensByName.put(name, controller);
    }

    public final synchronized void unregisterScreen(String name) {
        Object screen = this.screensByName.remove(name);
        // A removed current screen leaves nothing current, so paint draws only the background,
        // menu bar and overlays.
        if (screen == this.currentScreen) {
            this.currentScreen = null;
        }
    }

    public final synchronized void removeScreen(Widget controller) {
        // Only the first name mapped to the controller is removed, and the loop stops right after
        // the removal. Unlike unregisterScreen, a controller that is already current stays
        // current.
        Enumeration iterator = this.screensByName.keys();
        while (iterator.hasMoreElements()) {
            String key = (String) iterator.nextElement();
            if (this.screensByName.get(key) != controller) continue;
            this.screensByName.remove(key);
            break;
        }

        if (controller == this.pendingScreen) {
            this.pendingScreen = null;
        }
    }

    public final int getHeight() {
        // The logical size is fixed: 360x640 when the physical screen is taller than wide, 640x360
        // otherwise, whatever the real pixel count.
        if (super.getHeight() > super.getWidth()) {
            return 640;
        }
        return 360;
    }

    public final int getWidth() {
        if (super.getHeight() > super.getWidth()) {
            return 360;
        }
        return 640;
    }

    public final void setMenuModel(Menu menu) {
        if (!this.menuEnabled) {
            throw new IllegalStateException("The menu must be enabled before to set a menu model");
        }
        this.menuBar.setItem(menu);
    }

    public final Menu getMenuModel() {
        if (!this.menuEnabled) {
            throw new IllegalStateException("The menu must be enabled to get a menu model");
        }
        return this.menuBar.getItem();
    }

    public final void setMenuEnabled(boolean enable) {
        // Only a real change acts. Each branch rebuilds the viewport and re-lays out the current
        // screen so its clip gains or loses the bar's height.
        if (!this.menuEnabled && enable) {
            this.menuEnabled = true;
            this.menuBar = Layout.getInstance();
            this.viewport = new Rect(0, 0, this.getWidth(), this.getHeight() - this.menuBar.getHeight());
            if (this.currentScreen != null) {
                this.layoutScreen(this.currentScreen);
            }
        } else if (this.menuEnabled && !enable) {
            // Clearing menuPressed stops an ongoing drag from reaching a bar that no longer
            // exists.
            this.menuPressed = false;
            this.menuEnabled = false;
            this.menuBar = null;
            this.viewport = new Rect(0, 0, this.getWidth(), this.getHeight());
            if (this.currentScreen != null) {
                this.layoutScreen(this.currentScreen);
            }
        }
    }

    private void processPendingNavigation() {
        getInstance();
        getInstance();
        // With nothing pending it returns at once.
        if (this.pendingNavigation == -1 || this.pendingNavigation == -1) {
            this.pendingNavigation = -1;
            return;
        }
        Action initialAction;
        // 1 runs the SystemCommands action and 2 the virtual keyboard built from the resource
        // bundle's charTable.
        switch (this.pendingNavigation) {
            case 1: {
                initialAction = SystemCommands.getAction();
                break;
            }
            case 2: {
                initialAction = VirtualKeyboard.getInstance(ResourceBundleBase.getInstance().charTable);
                break;
            }
            default: {
                initialAction = null;
                break;
            }
        }
        initialAction.perform();
        // Reset afterwards, so each pending action runs at most once.
        this.pendingNavigation = -1;
    }

    public final void sizeChanged(int width, int height) {
        // Equal sides count as landscape (1). For example, 480x800 gives orientation 2, a 360x640
        // logical size, and with a 48-pixel menu bar a 360x592 viewport.
        if (height > width) {
            this.orientation = 2;
        } else {
            this.orientation = 1;
        }
        this.processPendingNavigation();
        AppContext.getMidlet().setOrientation(this.orientation);
        // The viewport has the fixed logical size (as getWidth and getHeight) of the orientation
        // that the given size reports.
        int logicalWidth = this.orientation == 2 ? 360 : 640;
        int logicalHeight = this.orientation == 2 ? 640 : 360;
        if (this.menuBar != null) {
            this.viewport = new Rect(0, 0, logicalWidth, logicalHeight - this.menuBar.getHeight());
        } else {
            this.viewport = new Rect(0, 0, logicalWidth, logicalHeight);
        }
        if (this.currentScreen != null) {
            this.layoutScreen(this.currentScreen);
        }
        // After the layout, the home screen and loading indicator are told to refresh. A repaint
        // is queued, and a DelayedRefreshThread is started.
        this.homeScreen.onReady();

        this.paintState.running = false;
        this.gameState.refresh();
        this.requestRepaint();
        new DelayedRefreshThread(this).start();
    }

    public final void addListener(Lifecycle lifecycle) {
        this.listeners.addElement(lifecycle);
    }
}
