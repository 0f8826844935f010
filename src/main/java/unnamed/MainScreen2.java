/*
 * Settings screen that lists sound, stored-data, language and interval options plus a licence row
 * in a PageScroller, keeping each choice in fields until the save command writes it out.
 * loadSettings copies the live values into those fields; restore runs it at once when visible,
 * otherwise on the next setVisible. onResult updates the fields as rows are toggled and swaps the
 * page list between the main list (state 0) and a sub-list (state 1). handleCommand saves or goes
 * back, and goBack either returns to the fallback widget or rebuilds the main list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class MainScreen2 implements InputHandler2, Widget, ResultListener {
    /**
     * Set by addChild; its value the first time the screen is shown becomes fallback.
     */
    private Widget parent;
    /**
     * Widget shown again when back is taken from the main list; assigned only while still null, so
     * the first setVisible fixes it.
     */
    private Widget fallback;

    /**
     * Pending sound choice from check row -2; applied to Midlet and record 7 only on save.
     */
    private boolean soundOn;

    /**
     * True when record 3 held a non-empty string at load time; only then can saving blank records
     * 1 to 4.
     */
    private boolean hasSavedSettings;
    /**
     * State of check row -3; loadSettings starts it equal to hasSavedSettings, and saving with it
     * false while hasSavedSettings is true blanks records 1 to 4.
     */
    private boolean clearStored = false;
    /**
     * Pending language choice: the current locale code after loadSettings, or the name of the
     * picked language row; compared with the locale code on save.
     */
    private String accountName = null;
    private PageScroller panel;
    private Menu menu;

    /**
     * Menu model the canvas held before this screen took the menu bar; update puts it back.
     */
    private Menu focusTarget;

    /**
     * 0 while the main list is shown, 1 in any sub-list; goBack and the save command branch on it.
     */
    private int state = 0;

    private Rect bounds;
    private FocusManager renderer;
    /**
     * True when the Strings 99 language row is the choice, as when customName is empty at load;
     * then no named language row starts checked.
     */
    private boolean needsSetup = false;

    private static MainScreen2 instance = null;
    /**
     * Set by restore while hidden so the next setVisible runs loadSettings.
     */
    private boolean pendingLoad;
    /**
     * Pending interval choice; LayoutConfig.layoutMode changes only when it is saved.
     */
    private int interval = LayoutConfig.layoutMode;
    /**
     * True between setVisible and update.
     */
    private boolean visible = false;
    private boolean selected;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot both create it.
     */
    public static synchronized MainScreen2 getInstance() {
        if (instance == null) {
            instance = new MainScreen2();
        }
        return instance;
    }

    /**
     * The menu title, Strings 97, is the command handleCommand treats as save, and footer Strings
     * 47 goes back.
     */
    public MainScreen2() {
        this.panel = new PageScroller((byte) 0);
        this.renderer = new FocusManager();
        this.menu = new ItemModel();
        this.menu.setType(34);
        this.menu.setFooter(Strings.get((short) 47));
        this.menu.setListener(this);
        this.menu.setLabel(Strings.get((short) -13));
        this.menu.setTitle(Strings.get((short) 97));

        // Same test loadSettings repeats: no custom name means the Strings 99 language row is the
        // choice.
        if ((Strings.customName == null) || ((Strings.customName != null) && (Strings.customName.length() == 0))) {
            this.needsSetup = true;
        }

    }

    /**
     * Reloads the fields, discarding pending choices; while hidden the reload waits for
     * setVisible.
     */
    public final void restore() {
        if (this.visible) {
            this.loadSettings();
        } else {
            this.pendingLoad = true;
        }

    }

    /**
     * Record 3 decides whether stored data exists; an empty string and a RecordStoreException both
     * count as none. Then the live sound, locale, interval and custom-name state are copied into
     * the pending fields and the main list is rebuilt.
     */
    private void loadSettings() {
        String stored = null;

        try {
            stored = Midlet.settings.readString(3);
            if ((stored != null) && (stored.length() == 0)) {
                stored = null;
            }
        } catch (RecordStoreException e) {
            stored = null;
        }

        if (stored == null) {
            this.hasSavedSettings = false;
            this.clearStored = false;
        } else {
            this.hasSavedSettings = true;
            this.clearStored = true;
        }

        this.soundOn = Midlet.isEnabled();
        this.accountName = Strings.getLocaleInfo().code;
        // A choice left with cancel is dropped too: the interval and the "Automatic" mark are the
        // stored ones again.
        this.interval = LayoutConfig.layoutMode;
        this.needsSetup = Strings.customName == null || Strings.customName.length() == 0;
        this.state = 0;
        if (this.state == 0) {
            this.buildMainMenu();
        }

    }

    /**
     * Built from the pending fields, so unsaved toggles show again after leaving a sub-list or a
     * new setClip. Row ids -2 and -3 and action ids 3 and 5 are the values onResult dispatches on.
     */
    private void buildMainMenu() {
        this.panel.clearPages();
        this.panel.addPage(new SeparatorItem2(Strings.get((short) 92), true));
        this.panel.addPage(new CheckRow((short) -2, null, this, this.soundOn, false, (short) 0));
        // The fifth argument is true when record 3 held nothing at load time.
        this.panel.addPage(new CheckRow((short) -3, null, this, this.clearStored, !this.hasSavedSettings, (short) 0));
        this.panel.addPage(new ActionRow((short) 3, this));
        this.panel.addPage(new ActionRow((short) 5, this));
        this.panel.addPage(new SeparatorItem2(Strings.get((short) 93), false));
        this.panel.addPage(new SplashScreen());
        this.panel.addPage(new SeparatorItem2(Strings.get((short) 96), false));
        this.panel.addPage(new ActionRow((short) 4, new OpenLicence()));
        this.panel.addPage(new MainScreen5());
        this.panel.addPage(new SeparatorItem());
    }

    /**
     * Checks the row equal to the pending interval; if the interval matches none of the six
     * values, every row is unchecked.
     */
    private void buildIntervalMenu() {
        boolean checked = false;
        this.panel.clearPages();
        this.panel.addPage(new SeparatorItem2(Strings.get((short) 141), true));
        int[] intervals = new int[]{0, 5, 15, 30, 45, 60};

        for (int i = 0; i < intervals.length; ++i) {
            if (this.interval == intervals[i]) {
                checked = true;
            } else {
                checked = false;
            }

            this.panel.addPage(new CountDialog(intervals[i], this, checked));
        }

        this.panel.addPage(new SeparatorItem());
    }

    /**
     * The Licences row (OpenLicence): a sub-list like the language and interval ones, one text row
     * a paragraph; back returns to the top menu.
     */
    final void showLicences(String[] paragraphs) {
        // As with the other sub-lists, the save title is removed and the footer becomes Strings
        // 46, which handleCommand also treats as back.
        this.state = 1;
        this.panel.clearPages();
        this.panel.addPage(new SeparatorItem2(Strings.get((short) 95), true));
        for (int i = 0; i < paragraphs.length; ++i) {
            this.panel.addPage(new LabelItem(paragraphs[i]));
        }
        this.panel.addPage(new SeparatorItem());
        this.menu.setTitle(null);
        this.menu.setFooter(Strings.get((short) 46));
    }

    /**
     * Hides the screen: drops panel focus and restores the menu model saved by setVisible.
     */
    public final void update() {
        this.panel.releaseFocus();
        MainCanvas.getInstance().setMenuModel(this.focusTarget);
        this.visible = false;
    }

    /**
     * Saves the canvas menu model for update, installs this menu, and runs a load that restore
     * deferred.
     */
    public final void setVisible(boolean shown) {
        if (this.fallback == null) {
            this.fallback = this.parent;
        }

        this.focusTarget = MainCanvas.getInstance().getMenuModel();
        MainCanvas.getInstance().menuBar.setItem(this.menu);
        if (this.pendingLoad) {
            this.pendingLoad = false;
            this.loadSettings();
        }

        this.visible = true;
    }

    public final Widget getParent() {
        return this.parent;
    }

    /**
     * Key queries go to renderer; a NullPointerException from it reads as not pressed, likewise in
     * the two methods below.
     */
    public final boolean isKeyDown(int key) {
        try {
            return this.renderer.isLinkedDown(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    public final boolean isKeyHeld(int key) {
        try {
            return this.renderer.hasLinked(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    public final boolean isKeyReleased(int key) {
        try {
            return this.renderer.isLinkedUp(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    public final void paint(Graphics gc) {
        // Clears the whole canvas to white before the panel paints over it.
        gc.setColor(255, 255, 255);
        gc.fillRect(0, 0, MainCanvas.getInstance().getWidth(), MainCanvas.getInstance().getHeight());
        this.panel.paint(gc);
    }

    /**
     * Press, hit test and drag are all answered by the panel.
     */
    public final boolean pressAt(int x, int y) {
        return this.panel.isAfter(x, y);
    }

    public final boolean containsPoint(int x, int y) {
        byte result;
        if (this.panel.isBefore(x, y)) {
            result = 1;
        } else {
            result = 0;
        }

        return result != 0;
    }

    public final boolean dragAt(int x, int y) {
        return this.panel.isSame(x, y);
    }

    public final void addChild(Widget widget) {
        // Only one parent is kept; a later call replaces it.
        this.parent = widget;
    }

    /**
     * Tests the point against bounds, which only setClip assigns.
     */
    public final boolean releaseAt(int x, int y) {
        byte result;
        // The point counts as inside when it lies within the rectangle, as Rect.contains counts it.
        if (this.bounds.originX <= x && this.bounds.originY <= y && this.bounds.originX + this.bounds.width > x && this.bounds.originY + this.bounds.height > y) {
            result = 1;
        } else {
            result = 0;
        }

        return result != 0;
    }

    /**
     * From the main list, leaves the screen for fallback; from a sub-list, restores the save title
     * and back footer and rebuilds the main list. Pending choices stay in the fields either way.
     */
    private void goBack() {
        if (this.state == 0) {
            AppContext.instance.showScreen(this.fallback);
            AppContext.instance.removeScreen(this);
        } else if (this.state == 1) {
            this.state = 0;
            this.menu.setFooter(Strings.get((short) 47));
            this.menu.setTitle(Strings.get((short) 97));
            this.buildMainMenu();
        }

    }

    /**
     * Commands are matched by their localized text: Strings 47 and 46 go back without saving, and
     * Strings 97 saves the pending choices when the main list is shown.
     */
    public final void handleCommand(String command) {
        if (Strings.get((short) 47).equals(command)) {
            this.goBack();
        } else if (Strings.get((short) 46).equals(command)) {
            this.goBack();
        } else if (Strings.get((short) 97).equals(command)) {
            if (this.state == 0) {
                // Sound is applied at once and stored in record 7 as "true" or "false"; a store
                // failure is ignored.
                Midlet.setEnabled(this.soundOn);

                try {
                    if (this.soundOn) {
                        Midlet.settings.writeString("true", 7);
                    } else {
                        Midlet.settings.writeString("false", 7);
                    }
                } catch (RecordStoreException e) {
                }

                // Records 1 to 4 are blanked only when data existed at load and row -3 ended
                // unchecked; if a write fails, all record stores are closed.
                if (!this.clearStored && this.hasSavedSettings) {
                    try {
                        Midlet.settings.writeString("", 1);
                        Midlet.settings.writeString("", 2);
                        Midlet.settings.writeString("", 3);
                        Midlet.settings.writeString("", 4);
                    } catch (RecordStoreException e) {
                        RecordStoreWrapper.closeAll();
                    }
                }

                // Language changes only when the choice differs from the current locale code; the
                // Strings 99 row maps to an empty language.
                if (!this.accountName.equals(Strings.getLocaleInfo().code)) {
                    try {
                        if (this.accountName.equals(Strings.get((short) 99))) {
                            Strings.setLanguage("");
                        } else {
                            Strings.setLanguage(this.accountName);
                        }
                    } catch (RecordStoreException e) {
                    }
                }

                // Example: going from 0 to 15 sets layoutMode to 15, stores "15" in record 9 and
                // starts the idle timer with 15; choosing 0 pauses the timer instead.
                if (this.interval != LayoutConfig.layoutMode) {
                    LayoutConfig.layoutMode = this.interval;

                    try {
                        Midlet.settings.writeString((new StringBuffer()).append("").append(this.interval).toString(), 9);
                    } catch (RecordStoreException e) {
                    }

                    if (this.interval == 0) {
                        ((Midlet) AppContext.getMidlet()).pauseIdleTimer();
                    } else {
                        ((Midlet) AppContext.getMidlet()).startIdleTimer(this.interval);
                    }
                }

                this.goBack();
            } else {
                // In a sub-list this command only steps back to the main list.
                this.goBack();
            }
        }

    }

    /**
     * Check rows report their own id: -2 sound, -3 stored data, and -1 for language and interval
     * rows, which are told apart by class. Action rows 3 and 5 open the language and interval
     * sub-lists.
     */
    public final void onResult(BaseComponent component, int id) {
        if (component instanceof CheckRow) {
            if (id == -2) {
                this.soundOn = ((CheckRow) component).checkBox.checked;
            } else if (id == -3) {
                this.clearStored = ((CheckRow) component).checkBox.checked;
            } else if (id == -1) {
                if (component instanceof UserItem) {
                    this.accountName = ((UserItem) component).name;

                    // Radio behaviour: the row whose name matches is checked, every other language
                    // row unchecked, and each is laid out again.
                    for (int i = 0; i < this.panel.getPageCount(); ++i) {
                        if (this.panel.getPage(i) instanceof UserItem) {
                            UserItem item = (UserItem) this.panel.getPage(i);
                            if (item.name.equals(this.accountName)) {
                                if (this.accountName.equals(Strings.get((short) 99))) {
                                    this.needsSetup = true;
                                } else {
                                    this.needsSetup = false;
                                }

                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }

                            item.relayout();
                        }
                    }

                    // Returning here keeps the interval test below from running for a language
                    // row.
                    return;
                }

                if (component instanceof CountDialog) {
                    this.interval = ((CountDialog) component).count;
                    // Rebuilding moves the check mark to the new choice.
                    this.buildIntervalMenu();
                }
            }
        } else if (component instanceof ActionRow) {
            if (id == 3) {
                // Language sub-list: a notice, a heading, the Strings 99 row, then one row per
                // name from the navigator.
                this.state = 1;
                this.panel.clearPages();
                this.panel.addPage(new LabelItem(Strings.get((short) 98)));
                this.panel.addPage(new SeparatorItem2(Strings.get((short) 94), true));
                String[] names = Midlet.navigator.getAccountNames();
                boolean checked = false;
                this.panel.addPage(new UserItem(Strings.get((short) 99), this, this.needsSetup));

                for (int i = 0; i < names.length; ++i) {
                    // While the Strings 99 row is the choice, checked stays false so no named row
                    // is checked; otherwise only the row equal to accountName is.
                    if (!this.needsSetup) {
                        if (this.accountName.equals(names[i])) {
                            checked = true;
                        } else {
                            checked = false;
                        }
                    }

                    this.panel.addPage(new UserItem(names[i], this, checked));
                }

                this.panel.addPage(new SeparatorItem());
                this.menu.setTitle(null);
                this.menu.setFooter(Strings.get((short) 46));
            } else if (id == 5) {
                this.state = 1;
                this.buildIntervalMenu();
                this.menu.setTitle(null);
                this.menu.setFooter(Strings.get((short) 46));
            }
        }

    }

    public final Rect getClip() {
        return this.bounds;
    }

    public final void setClip(Rect clip) {
        // The main list is rebuilt first when it is the one showing, then the panel is laid out in
        // the new area.
        this.bounds = clip;
        byte orientation = MainCanvas.getInstance().orientation;
        if (this.state == 0) {
            this.buildMainMenu();
        }

        // Orientation 2 moves the panel down by LayoutConfig.getGap(); the other branch starts it
        // at the top edge but is otherwise the same.
        if (orientation == 2) {
            this.panel.setX(this.bounds.originX);
            this.panel.setY(this.bounds.originY + LayoutConfig.getGap());
            // The sizes passed are the area's width and height minus the panel position that getX
            // and getY report.
            this.panel.setFocusIndex(this.bounds.width - this.panel.getX());
            this.panel.setTop(this.bounds.height - this.panel.getY());
            this.panel.setViewSize(this.panel.getWidth2(), this.panel.getHeight2());
            // The panel is the only focus row, so key navigation always goes to it.
            this.renderer.linkRow(new BaseComponent[]{this.panel});
        } else {
            this.panel.setX(this.bounds.originX);
            this.panel.setY(this.bounds.originY);
            this.panel.setFocusIndex(this.bounds.width - this.panel.getX());
            this.panel.setTop(this.bounds.height - this.panel.getY());
            this.panel.setViewSize(this.panel.getWidth2(), this.panel.getHeight2());
            this.renderer.linkRow(new BaseComponent[]{this.panel});
        }

    }

    public final boolean isFocusable() {
        return this.selected;
    }

    public final void setFocusable(boolean focusable) {
        this.selected = focusable;
        this.renderer.setKeepOnDeselect(focusable);
    }
}
