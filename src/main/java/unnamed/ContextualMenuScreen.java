package unnamed;

/**
 * The new message's preview (the second view of SettingsScreen): the recipients line ("To: ..."),
 * the subject and the body as the compose form (InboxScreen) left them. "send" mails them through
 * PhotoPermissionTask (mailbox.send); "back" returns to the form.
 */
public final class ContextualMenuScreen extends BaseScreen2 {

    /** The recipients line, copied from the form. */
    public TextBlock bottomBar;
    /** The message body. */
    public String title = "";
    /** The subject. */
    public String subtitle = "";
    /** Set while the texts changed with the view hidden; attach() then rebuilds the preview. */
    public boolean pendingRefresh = false;
    /** The preview rows: subject and body. */
    public PageScroller bodyField;

    private Menu previousMenu;

    public ContextualMenuScreen(SettingsScreen settingsScreen) {
        super(settingsScreen);
        this.bottomBar = new TextBlock(Fonts.fontCaption);
        this.bottomBar.setWrapText(true);
        this.bodyField = new PageScroller((byte) 0);
    }

    protected final void layoutGame() {
        this.bottomBar.setX(this.bounds.originX + LayoutConfig.getMargin());
        this.bottomBar.setY(getWidth3() + LayoutConfig.getGap());
        this.bottomBar.setLineCount(1);
        this.bottomBar.setPreferredWidth(this.bounds.width - (LayoutConfig.getMargin() << 1));
        placeBody();
    }

    protected final void layoutPreview() {
        // Unlike layoutGame, x is not offset by bounds.originX. The width leaves the same gap on
        // both sides: a margin of 4 gives x = 16, so a 240-wide view gets 240 - 32 = 208.
        this.bottomBar.setX(LayoutConfig.getMargin() << 2);
        this.bottomBar.setY(getWidth3() + LayoutConfig.getGap() * 3);
        this.bottomBar.setLineCount(2);
        this.bottomBar.setPreferredWidth(this.bounds.width - (this.bottomBar.getX() << 1));
        placeBody();
    }

    /** The rows go below the recipients line, whose height follows its text. */
    private void placeBody() {
        // Layout can run before the TabController has set bounds; the rows are then placed on a
        // later call.
        if (this.bounds == null) {
            return;
        }
        this.bodyField.setX(this.bounds.originX + BaseScreen2.frameDelay);
        this.bodyField.setY(this.bottomBar.getY() + this.bottomBar.getHeight2() + LayoutConfig.getGap());
        // The rows take the rest of the canvas height below their top edge.
        this.bodyField.setTop(MainCanvas.getInstance().getHeight() - this.bodyField.getY());
        this.bodyField.setFocusIndex(getInnerWidth());
        this.bodyField.setViewSize(this.bodyField.getWidth2(), this.bodyField.getHeight2());
        // addChild skips sprites already added, so repeated layouts and refreshes don't paint the
        // rows twice.
        addChild(this.bottomBar);
        addChild(this.bodyField);
        getFocusManager().linkRow(new BaseComponent[]{this.bodyField});
        getFocusManager().focus(this.bodyField);
    }

    /** Builds the preview from bottomBar, subtitle and title. */
    public final void openNewMessage() {
        this.pendingRefresh = false;
        // Queued actions are dropped before the rows are rebuilt.
        ActionQueue.getInstance().clearQueue();
        this.bodyField.clearPages();
        placeBody();
        // An empty subject shows the placeholder text 57 instead of a blank value.
        this.bodyField.addPage(new LabelValueItem(Strings.get((short) 41),
                this.subtitle.length() > 0 ? this.subtitle : Strings.get((short) 57)));
        this.bodyField.addPage(new LabelValueItem(Strings.get((short) 39), null));
        this.bodyField.addPage(new LabelItem(this.title));
        this.bodyField.addPage(new SeparatorItem());
        AppContext.instance.requestRepaint();
    }

    /** The texts were changed from outside: the preview follows now, or when next shown. */
    public final void refreshView() {
        // While hidden, the rebuild waits for attach(), which checks pendingRefresh.
        if (this.ready) {
            openNewMessage();
        } else {
            this.pendingRefresh = true;
        }
    }

    public final synchronized void attach() {
        // The current menu is kept so that detach() can put it back.
        this.previousMenu = MainCanvas.getInstance().getMenuModel();
        Menu menu = new ItemModel();
        MainCanvas.getInstance().setMenuModel(menu);
        menu.setType(34);
        menu.setTitle(Strings.get((short) 33));
        menu.setFooter(Strings.get((short) 46));
        super.attach();
        if (this.pendingRefresh) {
            openNewMessage();
        }
    }

    public final void detach() {
        // This restores the menu saved in attach() and clears the footer this screen set.
        MainCanvas.getInstance().setMenuModel(this.previousMenu);
        MainCanvas.getInstance().getMenuModel().setFooter(null);
        this.bodyField.releaseFocus();
    }

    public final void handleCommand(String command) {
        // The commands match the labels that attach() set as the menu title (33) and footer (46).
        if (Strings.get((short) 33).equals(command)) {
            AppContext.instance.gameState.setText(Strings.get((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(new PhotoPermissionTask(this, this));
        } else if (Strings.get((short) 46).equals(command)) {
            // This switches back to the account panel of the owning SettingsScreen.
            this.display.setPendingController(((SettingsScreen) this.display).accountPanel);
        } else {
            super.handleCommand(command);
        }
    }
}
