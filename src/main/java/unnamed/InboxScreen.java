/*
 * Screen with two entry fields, their labels, a wrapped caption panel and a submit message that
 * appears only on demand. attach swaps a new ItemModel into MainCanvas, saving the old one, and
 * detach restores it. The footer command either returns to the home tab or opens scene D,
 * depending on ActionQueue2's mode4. The submit command and the contestButton share one rule: with
 * text in loginField's editor the SettingsScreen applies its pending controller, otherwise
 * submitLabel is shown. layoutPreview and layoutGame stack the same widgets top to bottom with
 * different margins.
 */
package unnamed;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class InboxScreen extends BaseScreen2 implements ResultListener {
    public TextBlock panel;
    public TextInputField2 passwordField;

    public TimerState loginField;

    private TruncatedLabel formLabel;
    private TruncatedLabel headerLabel;
    private TruncatedLabel submitLabel;
    private ImageWidget contestButton;

    /**
     * Set once submitLabel has been added; while set, a key press or the footer command removes
     * the label.
     */
    private boolean submitPending = false;

    /**
     * Menu model shown while this screen is attached, and below it the model it replaced, which
     * detach restores.
     */
    private Menu waitScreen;
    private Menu previousScreen;

    public InboxScreen(SettingsScreen settingsScreen) {
        super(settingsScreen);
        // The button caption uses the same string as the submit command and the title. The button
        // gets separate images for normal, focused and pressed states.
        TextBlock buttonText = new TextBlock(56, Fonts.fontList);
        buttonText.setText(Strings.getString((short) 5));
        buttonText.setAlignment((short) 2);
        buttonText.setLineSpacing(-3);
        this.contestButton = new ImageWidget(this, "button/buttonContestuale.png", buttonText);
        this.contestButton.loadFocusedImage("button/buttonContestuale_Selected.png");
        this.contestButton.loadPressedImage("button/buttonContestuale_Pressed.png");

        // loginField and headerLabel share string 39, and passwordField and formLabel share string
        // 41.
        this.loginField = new TimerState(Strings.getString((short) 39), Midlet.unselectedSkinPath, Midlet.selectedSkinPath, Fonts.fontItalic);

        this.passwordField = new TextInputField2(Strings.getString((short) 41), 1, Midlet.unselectedSkinPath, Midlet.selectedSkinPath);
        this.headerLabel = new TruncatedLabel(Strings.getString((short) 39), Fonts.fontItalic);

        this.formLabel = new TruncatedLabel(Strings.getString((short) 41), Fonts.fontItalic);
        this.submitLabel = new TruncatedLabel(Strings.getString((short) 20), Fonts.fontItalic);
        this.panel = new TextBlock(Fonts.fontCaption);
        this.panel.setWrapText(true);
    }

    /**
     * Removes the submit message before the base class handles the key.
     */
    public final boolean pressAt(int keyCode, int gameAction) {
        if (this.submitPending)
            removeChild(this.submitLabel);
        return super.pressAt(keyCode, gameAction);
    }

    /**
     * Saves the current menu model before replacing it, so detach can put it back; title and
     * footer are set on the new model.
     */
    public final synchronized void attach() {
        previousScreen = MainCanvas.getInstance().getMenuModel();
        waitScreen = new ItemModel();
        MainCanvas.getInstance().setMenuModel(waitScreen);
        waitScreen.setType(34);
        waitScreen.setTitle(Strings.getString((short) 5));
        MainCanvas.getInstance().getMenuModel().setFooter(Strings.getString((short) 46));
        super.attach();
    }

    /**
     * Restores the saved model and clears its footer; attach must have run first, or
     * previousScreen is still null.
     */
    public final void detach() {
        MainCanvas.getInstance().setMenuModel(previousScreen);
        MainCanvas.getInstance().getMenuModel().setFooter(null);
    }

    /**
     * Removes submitLabel only if it is currently a child, then asks the focus manager. The two
     * methods below delegate the same way without touching the label.
     */
    public final boolean isKeyHeld(int keyCode) {
        if (this.children.indexOf(this.submitLabel) >= 0)
            removeChild(this.submitLabel);
        return getFocusManager().isLinkedDown(keyCode);
    }

    public final boolean wasKeyPressed(int keyCode) {
        return getFocusManager().isLinkedUp(keyCode);
    }

    public final boolean wasKeyReleased(int keyCode) {
        return getFocusManager().hasLinked(keyCode);
    }

    /**
     * String 46 is the footer set in attach, and string 5 is the title and button text, so
     * commands are matched by their displayed text.
     */
    public final void handleCommand(String command) {
        if (Strings.getString((short) 46).equals(command)) {
            if (this.submitPending)
                removeChild(this.submitLabel);
            // Mode 1 clears both fields and moves back to the home item across the tab screens.
            // Mode 0 shows scene D. Any other mode does nothing beyond removing a pending message.
            if (ActionQueue2.getInstance().mode4 == 1) {
                this.loginField.setText("");
                this.passwordField.handleInput("");
                MainTabScreen.getInstance().showScreen(TabBar.getInstance());
                TabBar.getInstance().showScreen(TabBar.getInstance().mainContent);
                ActionQueue2.getInstance().setPendingController(ActionQueue2.getInstance().sceneA);
                MainTabScreen2.getInstance().showScreen(MainTabScreen2.getInstance().homeItem);
                return;
            }

            if (ActionQueue2.getInstance().mode4 == 0) {
                ActionQueue2.getInstance().showSceneD();
                return;
            }
        } else if (Strings.getString((short) 5).equals(command)) {
            // A non-empty loginField hands control to the SettingsScreen's pending controller; an
            // empty one shows submitLabel instead.
            if (!this.loginField.editor.getText().equals("")) {
                ((SettingsScreen) this.display).applyPendingController();
                return;
            }

            this.submitPending = true;
            addChild(this.submitLabel);
        } else
            super.handleCommand(command);

    }

    /**
     * Only the contestButton is handled, with the same rule as the submit command.
     */
    public final void onResult(BaseComponent source, int event) {
        if (source == this.contestButton) {
            if (!this.loginField.editor.getText().equals("")) {
                ((SettingsScreen) this.display).applyPendingController();
                return;
            }

            this.submitPending = true;
            addChild(this.submitLabel);
        }
    }

    /**
     * Clears both fields and returns focus to passwordField.
     */
    public final void onBack() {
        this.loginField.setText("");
        this.passwordField.handleInput("");
        this.getFocusManager().focus(this.passwordField);
    }

    /**
     * Fields take 80% of the width, which is the width minus two tenths, e.g. 240 gives 240 - 48 =
     * 192. Each placeBelow uses the widget placed just before it, so the order of these calls
     * fixes the vertical stack.
     */
    public final void layoutPreview() {
        this.passwordField.updateWidth(this.bounds.width - (this.bounds.width << 1) / 10);
        this.loginField.setBounds(this.bounds.width - (this.bounds.width << 1) / 10, this.bounds.height / 2);
        // The panel is indented by four margins and sized to leave the same indent on the right,
        // with room for two lines.
        this.panel.setY(getWidth3() + LayoutConfig.getGap() * 3);
        this.panel.setX(LayoutConfig.getMargin() << 2);
        this.panel.setLineCount(2);
        this.panel.setPreferredWidth(this.bounds.width - (this.panel.getX() << 1));
        LayoutHelper.placeBelow(this.formLabel, this.panel, LayoutConfig.getGap());
        this.formLabel.setX(this.panel.getX() + (LayoutConfig.getGap() << 1));
        LayoutHelper.placeBelow(this.passwordField, this.formLabel, LayoutConfig.getGap());
        LayoutHelper.placeBelow(this.headerLabel, this.passwordField, LayoutConfig.getGap() << 1);
        this.headerLabel.setX(this.formLabel.getX());
        LayoutHelper.placeBelow(this.loginField, this.headerLabel, LayoutConfig.getGap());
        // submitLabel is positioned here but not added; handleCommand and onResult add it.
        LayoutHelper.placeBelow(this.submitLabel, this.loginField, LayoutConfig.getGap() << 1);
        LayoutHelper.centerInScreenHorizontal(this.submitLabel);
        LayoutHelper.centerInScreenHorizontal(this.loginField);
        LayoutHelper.centerInScreenHorizontal(this.passwordField);
        addChild(this.loginField);
        addChild(this.passwordField);
        addChild(this.formLabel);
        addChild(this.headerLabel);
        addChild(this.panel);
        // Links the two fields for focus movement and starts on passwordField.
        this.getFocusManager().linkRow(new BaseComponent[]{this.passwordField, this.loginField});
        this.getFocusManager().focus(this.passwordField);
        this.getFocusManager().focus(this.passwordField);
    }

    /**
     * Same stack as layoutPreview, but loginField is two gaps shorter and the panel has one line.
     * The panel starts one margin inside the origin and spans the width minus two margins.
     */
    public final void layoutGame() {
        this.passwordField.updateWidth(this.bounds.width - (this.bounds.width << 1) / 10);
        this.loginField.setBounds(this.bounds.width - (this.bounds.width << 1) / 10, this.bounds.height / 2 - (LayoutConfig.getGap() << 1));
        this.panel.setY(getWidth3() + LayoutConfig.getGap());
        this.panel.setX(this.bounds.originX + LayoutConfig.getMargin());
        this.panel.setLineCount(1);
        this.panel.setPreferredWidth(this.bounds.width - (LayoutConfig.getMargin() << 1));
        LayoutHelper.placeBelow(this.formLabel, this.panel, LayoutConfig.getGap());
        this.formLabel.setX(this.panel.getX() + (LayoutConfig.getGap() << 1));
        LayoutHelper.placeBelow(this.passwordField, this.formLabel, LayoutConfig.getGap());
        LayoutHelper.placeBelow(this.headerLabel, this.passwordField, LayoutConfig.getGap() << 1);
        this.headerLabel.setX(this.formLabel.getX());
        LayoutHelper.placeBelow(this.loginField, this.headerLabel, LayoutConfig.getGap());
        LayoutHelper.placeBelow(this.submitLabel, this.loginField, LayoutConfig.getGap() << 1);
        // Centred by hand as origin plus half the width minus half the widget's width, e.g. width
        // 240 and a 192-wide field give originX + 120 - 96 = originX + 24.
        this.submitLabel.setX(this.bounds.originX + (this.bounds.width / 2 - this.submitLabel.getWidth2() / 2));
        this.loginField.setX(this.bounds.originX + (this.bounds.width / 2 - this.loginField.getWidth2() / 2));
        this.passwordField.setX(this.bounds.originX + (this.bounds.width / 2 - this.passwordField.getWidth2() / 2));
        addChild(this.loginField);
        addChild(this.passwordField);
        addChild(this.formLabel);
        addChild(this.headerLabel);
        addChild(this.panel);
        this.getFocusManager().linkRow(new BaseComponent[]{this.passwordField, this.loginField});
        this.getFocusManager().focus(this.passwordField);
        this.getFocusManager().focus(this.passwordField);
    }
}
