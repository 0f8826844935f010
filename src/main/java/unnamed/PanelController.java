/*
 * Hosts several widgets, called controllers, and shows one at a time inside its bounds, optionally
 * beside a tab bar (layout) whose position depends on mode. setPendingController requests a
 * switch, which is applied at once when inactive and otherwise on the next paint, update or
 * setVisible, through switchController. Input focus rests either on the tab bar or on the current
 * controller; applyVisibility moves it, and the key and pointer methods route by it. A static
 * helper also answers HTTP GET requests whose path ends in ".do".
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;

public class PanelController implements Widget, ResultListener {
    /**
     * Weak reference to the parent set by addChild; getParent returns whatever it still holds.
     */
    private WeakReference controllerRef;
    public ItemContainer layout;
    public Widget controller;
    /**
     * Controller waiting to become current; null when no switch is queued.
     */
    private Widget pendingController;
    /**
     * controllers and panels are parallel lists: the panel at index i is the tab for the
     * controller at index i.
     */
    private ObjectList controllers;
    private ObjectList panels;
    public Rect bounds;
    // 1: no tab bar; 2/4: tab bar at top/bottom; 3/5: tab bar at left/right
    private int mode;
    /**
     * True while the tab bar has handled a key press, so that the release and any repeats also go
     * to it.
     */
    private boolean layoutPending = false;
    /**
     * True when the tab bar, not the controller, has input focus.
     */
    private boolean visible = false;
    /**
     * This widget's own focusable state; when it is false, neither the tab bar nor the controller
     * is left focused.
     */
    private boolean enabled = false;
    /**
     * Set by setVisible and cleared by update; while it is false, switches skip layout, focus and
     * show work, and setFocusable only records its flag.
     */
    private boolean active = false;
    /**
     * True when the last containsPoint went to the tab bar, so pressAt and dragAt follow it there.
     */
    private boolean pointerOverPanel;

    public PanelController(int mode) {
        this.mode = mode;
        this.controllers = new ObjectList();
        // Modes 2 and 4 pass true and modes 3 and 5 pass false, matching the setVertical calls in
        // setMode; mode 1 or any other value leaves layout and panels null.
        if (mode == 2) {
            this.layout = new ItemContainer(this, true);
        } else if (mode == 3) {
            this.layout = new ItemContainer(this, false);
        } else if (mode == 4) {
            this.layout = new ItemContainer(this, true);
        } else if (mode == 5) {
            this.layout = new ItemContainer(this, false);
        }  else if (mode == 1) {
            this.layout = null;
        }
        if (this.layout != null) {
            this.layout.parent = this;
            this.panels = new ObjectList();
        }
    }

    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;

            // Entering a tab mode with no tab bar builds a fresh controllers list, so any
            // controllers added before are dropped.
            if (this.layout == null) {
                this.controllers = new ObjectList();
                if ((mode == 2) || (mode == 4)) {
                    this.layout = new ItemContainer(this, true);
                } else if ((mode == 3) || (mode == 5)) {
                    this.layout = new ItemContainer(this, false);
                }
                if (this.layout != null) {
                    this.layout.parent = this;
                    this.panels = new ObjectList();
                }
            } else if ((mode == 2) || (mode == 4)) {
                this.layout.setVertical(true);
            } else if ((mode == 3) || (mode == 5)) {
                this.layout.setVertical(false);
            } else if (mode == 1) {
                this.layout = null;
            }

            if (this.controller != null) {
                setClip(this.bounds);
            }
        }
    }

    public final synchronized void update() {
        if (this.controller != null) {
            this.controller.update();
        }

        // Cleared before the queued switch, so switchController neither updates the old controller
        // a second time nor lays out and shows the new one.
        this.active = false;

        if (this.pendingController != null) {
            switchController();
        }
    }

    public final synchronized void setVisible(boolean visible) {
        // Subclass hooks run before and after the show logic.
        onBeforeShow();

        this.active = true;

        // A queued switch does its own layout, focus and show; otherwise the current controller is
        // laid out again and its focus is restored from enabled and visible.
        if (this.pendingController != null) {
            switchController();
        } else if (controller != null) {
            layoutController(this.controller);

            if (this.enabled) {
                if (this.visible) {
                    applyVisibility(true);
                } else {
                    applyVisibility(false);
                }
            } else {
                if (this.controller.isFocusable()) {
                    this.controller.setFocusable(false);
                }
                if ((this.layout != null) && ((BaseComponent) this.layout).enabled) {
                    this.layout.setEnabled(false);
                }
            }

            // The current controller gets the caller's value here, whereas a switched-in
            // controller is always shown with true.
            this.controller.setVisible(visible);
        }

        onAfterShow();
    }

    public void onBeforeShow() {
    }

    public void onAfterShow() {
    }

    public final Widget getParent() {
        return (Widget) this.controllerRef.get();
    }

    public final void addChild(Widget controller) {
        this.controllerRef = new WeakReference(controller);
    }

    /**
     * true gives the tab bar focus by enabling it and making the controller unfocusable; false
     * does the reverse and also drops any pending tab bar key.
     */
    private final void applyVisibility(boolean visible) {
        this.visible = visible;
        if ((!visible) && (this.layoutPending)) {
            this.layoutPending = false;
        }

        if ((this.layout != null) && (((BaseComponent) this.layout).enabled != visible)) {
            this.layout.setEnabled(visible);
        }

        if ((this.controller != null) && (this.controller.isFocusable() == visible)) {
            this.controller.setFocusable(!visible);
        }
    }

    public final boolean isFocusable() {
        return this.enabled;
    }

    /**
     * While inactive only the flag is stored; the next setVisible or switch applies it.
     */
    public final void setFocusable(boolean focusable) {
        this.enabled = focusable;

        if (this.active) {
            if (focusable) {
                if (this.visible) {
                    applyVisibility(true);
                } else {
                    applyVisibility(false);
                }
            } else {
                if ((this.controller != null) && (this.controller.isFocusable())) {
                    this.controller.setFocusable(false);
                }
                if ((this.layout != null) && ((BaseComponent) this.layout).enabled) {
                    this.layout.setEnabled(false);
                }
            }
        }
    }

    public boolean isKeyDown(int keyCode) {
        if (this.visible) {
            // While the tab bar has focus, every key press is consumed whether or not it is
            // handled, and only a handled press sets layoutPending.
            if (this.layout.onKeyPressed(keyCode)) {
                this.layoutPending = true;
                return true;
            }

            return true;
        }
        if ((this.controller != null) && (this.controller.isKeyDown(keyCode))) {
            return true;
        }
        if (this.visible) {
            return false;
        }

        return false;
    }

    public boolean isKeyReleased(int keyCode) {
        // Cleared here so that only the release ending a tab bar press goes to the tab bar.
        if (this.layoutPending) {
            this.layoutPending = false;
            return this.layout.onKeyReleased(keyCode);
        }

        if ((this.controller != null) && (this.controller.isKeyReleased(keyCode))) {
            return true;
        }

        return false;
    }

    public boolean isKeyHeld(int keyCode) {
        // Not cleared, so every repeat during the press reaches the tab bar.
        if (this.layoutPending) {
            return this.layout.onKeyRepeated(keyCode);
        }

        if ((this.controller != null) && (this.controller.isKeyHeld(keyCode))) {
            return true;
        }

        return false;
    }

    public void paint(Graphics g) {
        // A queued switch is applied first so the frame shows the new controller; the tab bar is
        // then drawn before the controller.
        if (this.pendingController != null) {
            switchController();
        }
        if (this.mode != 1) {
            this.layout.paint(g);
        }

        if (this.controller != null) {
            this.controller.paint(g);
        }
    }

    public final boolean containsPoint(int x, int y) {
        // Records that the controller was already asked, so the check below does not ask it again
        // when the tab bar lacked focus.
        boolean dispatched = false;

        if (this.visible == false) {
            dispatched = true;

            if ((this.controller != null) && (this.controller.releaseAt(x, y))) {
                applyVisibility(false);
                this.pointerOverPanel = false;
                return this.controller.containsPoint(x, y);
            }
        }
        // A point on the tab bar moves focus to it; otherwise a point the controller claims moves
        // focus back to the controller.
        if ((this.mode != 1) && (this.layout.contains(x, y))) {
            applyVisibility(true);
            this.pointerOverPanel = true;
            return this.layout.isBefore(x, y);
        }

        if ((this.controller != null) && (dispatched == false) && (this.controller.releaseAt(x, y))) {
            applyVisibility(false);
            this.pointerOverPanel = false;
            return this.controller.containsPoint(x, y);
        }

        return false;
    }

    public final boolean pressAt(int x, int y) {
        if (this.pointerOverPanel) {
            return this.layout.isAfter(x, y);
        }
        if (this.controller != null) {
            return this.controller.pressAt(x, y);
        }

        return false;
    }

    public final boolean dragAt(int x, int y) {
        if (this.pointerOverPanel) {
            // Ends the tab bar route, so later presses go to the controller.
            this.pointerOverPanel = false;
            return this.layout.isSame(x, y);
        }
        if (this.controller != null) {
            return this.controller.dragAt(x, y);
        }

        return false;
    }

    public final boolean releaseAt(int x, int y) {
        // Hit test: true if the controller claims the point, or if the point lies in bounds or on
        // the tab bar.
        if ((this.controller != null) && (this.controller.releaseAt(x, y))) {
            return true;
        }

        if (this.bounds.contains(x, y)) {
            return true;
        }
        if ((this.mode != 1) && (this.layout.contains(x, y))) {
            return true;
        }

        return false;
    }

    public final void setClip(Rect bounds) {
        // Compared by reference, so passing the same Rect object again does nothing.
        if (this.bounds != bounds) {
            this.bounds = bounds;
            onLayout();

            if ((this.mode == 2) || (this.mode == 3)) {
                this.layout.setX(bounds.originX);
                this.layout.setY(bounds.originY);
            } else if (this.mode == 4) {
                this.layout.setX(bounds.originX);
                // For a bottom tab bar, bounds (0, 0, 240, 320) and a tab height of 30 put the bar
                // at y = 290.
                this.layout.setY(bounds.originY + bounds.height - this.layout.getHeight());
            } else if (this.mode == 5) {
                this.layout.setX(bounds.originX + bounds.width - this.layout.getWidth());
                this.layout.setY(bounds.originY);
            }

            if (this.controller != null) {
                layoutController(this.controller);
            }
        }
    }

    public void onLayout() {
    }

    public final Rect getClip() {
        return this.bounds;
    }

    public final void onResult(BaseComponent sender, int code) {
        if (sender == this.layout) {
            // The selected tab's index in panels picks the controller at the same index, and focus
            // then returns to the controller.
            int paneIndex = this.panels.indexOf(this.layout.getSelectedItem());

            setPendingController((Widget) this.controllers.elements[paneIndex]);

            applyVisibility(false);
        }
    }

    public final synchronized void setPendingController(Widget controller) {
        // Rejects any widget that was not added with addController.
        if (this.controllers.indexOf(controller) < 0) {
            throw new IllegalArgumentException("Cannot set a controller not previously added to MPControllerController");
        }
        if (this.controller != controller) {
            this.pendingController = controller;
            // While active, the switch waits for paint, update or setVisible, and a repaint is
            // requested; when inactive, it happens now.
            if (this.active) {
                AppContext.instance.requestRepaint();
            } else {
                switchController();
            }
        } else if (this.pendingController != null) {
            this.pendingController = null;
        }
    }

    private synchronized void switchController() {
        Widget controller = this.pendingController;

        this.pendingController = null;
        if (this.mode != 1) {
            // In a tab mode, the controller must have a panel at its own index, as the
            // two-argument addController provides.
            int elementIndex = this.controllers.indexOf(controller);
            TextItem panel = (TextItem) this.panels.elements[elementIndex];
            this.layout.selectItem(panel);
        }
        if ((this.controller != null) && (this.active)) {
            if (this.controller.isFocusable()) {
                this.controller.setFocusable(false);
            }
            this.controller.update();
        }

        this.controller = controller;

        if (this.active) {
            if (this.controller != null) {
                layoutController(this.controller);
            }
            if (this.enabled) {
                if (this.visible) {
                    applyVisibility(true);
                } else {
                    applyVisibility(false);
                }
            } else {
                if ((this.controller != null) && (this.controller.isFocusable())) {
                    this.controller.setFocusable(false);
                }
                if ((this.layout != null) && (((BaseComponent) this.layout).enabled)) {
                    this.layout.setEnabled(false);
                }
            }

            if (this.controller != null) {
                this.controller.setVisible(true);
            }
        }
    }

    public void layoutController(Widget controller) {
        Rect controllerBounds;

        if (this.mode == 2) {
            int tabHeight = this.layout.getHeight();

            // Mode 2 with bounds (0, 0, 240, 320) and a tab height of 30 gives the controller (0,
            // 30, 240, 290); mode 4 gives (0, 0, 240, 290).
            controllerBounds = new Rect(this.bounds.originX, this.bounds.originY + tabHeight, this.bounds.width, this.bounds.height - tabHeight);
        } else if (this.mode == 3) {
            int tabWidth = this.layout.getWidth();

            controllerBounds = new Rect(this.bounds.originX + tabWidth, this.bounds.originY, this.bounds.width - tabWidth, this.bounds.height);
        } else if (this.mode == 4) {
            int tabHeight = this.layout.getHeight();

            controllerBounds = new Rect(this.bounds.originX, this.bounds.originY, this.bounds.width, this.bounds.height - tabHeight);
        } else if (this.mode == 5) {
            int tabWidth = this.layout.getWidth();

            controllerBounds = new Rect(this.bounds.originX, this.bounds.originY, this.bounds.width - tabWidth, this.bounds.height);
        } else {
            controllerBounds = this.bounds;
        }
        // setClip is skipped when the rectangle already matches, so the controller is not laid out
        // again for nothing.
        if (!controllerBounds.sameBounds(controller.getClip())) {
            controller.setClip(controllerBounds);
        }
    }

    /**
     * Appends to both lists and to the tab bar together, which keeps the indexes paired; this
     * needs a mode with a tab bar.
     */
    public final synchronized void addController(Widget controller, TextItem panel) {
        this.controllers.add(controller);
        this.panels.add(panel);
        this.layout.addItem(panel);
    }

    /**
     * Adds no panel, so in a tab mode any later pairing by index would shift.
     */
    public final synchronized void addController(Widget controller) {
        this.controllers.add(controller);
    }

    /**
     * Leaves mode 0 and all lists null; setMode must build controllers before either addController
     * can be used.
     */
    public PanelController() {
    }

    /**
     * Null arguments give false. A GET whose path ends in ".do" gets the router's text as an XML
     * 200 reply, and the return value is the router's foreground check. Anything else gets a 404,
     * and a write failure gives false.
     */
    public static synchronized boolean handleRequest(HttpRequest request, OutputStream out) {
        if ((request == null) || (out == null)) {
            return false;
        }
        if (request.method.equalsIgnoreCase("GET")) {
            if (request.path.endsWith(".do")) {
                String resp = RequestRouter.handleRequest(request);
                String httpResponse = new StringBuffer().append("HTTP/1.0 200 OK\r\nContent-Lenght: ").append(resp.getBytes().length).append("\r\nContent-Type: text/xml\r\n\r\n").append(resp).toString();

                try {
                    out.write(httpResponse.getBytes("UTF-8"));
                    out.flush();
                    return RequestRouter.isForegroundRequest(request);
                } catch (IOException ioe) {
                    return false;
                }
            }
            sendNotFound(out);
            return false;
        }
        sendNotFound(out);
        return false;
    }

    /**
     * Errors while writing the 404 are ignored; the callers return false in any case.
     */
    private static void sendNotFound(OutputStream out) {
        String resp = "<error><text>File Not Found</text></error>";

        String s = new StringBuffer().append("HTTP/1.0 404 Not Found\r\nContent-Lenght: ").append(resp.getBytes().length).append("\r\nContent-Type: text/xml\r\n\r\n").append(resp).toString();
        try {
            out.write(s.getBytes("UTF-8"));
            out.flush();
        } catch (IOException ioe) {
            // ignore
        }
    }
}
