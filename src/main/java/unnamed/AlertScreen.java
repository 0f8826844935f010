/*
 * Modal alert with an icon, a bold heading and three radio options, each with an italic label, all
 * laid over a stretchable tray image. The constructor builds the widgets once and joins the three
 * check boxes into one RadioGroup. layoutGame and layoutPreview each rebuild the child list and
 * the focus links with their own geometry. While the screen is attached it installs a one-entry
 * menu, and choosing that entry reports the selected option as 1, 2 or 3 through the ScreenHost's
 * selectOption.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AlertScreen extends BaseScreen2 implements ResultListener {
    /**
     * Recreated by each layout method because its size depends on the layout; it stays null until
     * the first layout runs.
     */
    private ScalableImage alertImage;
    private Sprite icon;
    private CheckBox radioFirst;
    private CheckBox radioSecond;
    private CheckBox radioThird;
    private RadioGroup radioGroup;
    private TextBlock labelFirst;
    private TextBlock labelSecond;
    private TextBlock labelThird;
    private TextBlock labelFourth;
    /**
     * Menu model handed to the canvas by attach; its listener is this screen, so menu commands
     * arrive in handleCommand.
     */
    private Menu menu = new ItemModel();

    public AlertScreen(ScreenHost screenHost) {
        super(screenHost);
        this.icon = ImageLoader.loadSprite("alert/informative.png");
        this.radioFirst = new CheckBox(this, "radio/CK_unchecked_unselected.png");
        this.radioSecond = new CheckBox(this, "radio/CK_unchecked_unselected.png");
        this.radioThird = new CheckBox(this, "radio/CK_unchecked_unselected.png");
        this.radioSecond.exactHitTest = true;
        this.radioFirst.exactHitTest = true;
        this.radioThird.exactHitTest = true;
        this.radioFirst.setDefaultImage("radio/CK_checked_unselected.png");
        this.radioSecond.setDefaultImage("radio/CK_checked_unselected.png");
        this.radioThird.setDefaultImage("radio/CK_checked_unselected.png");
        this.radioFirst.setDefaultImage("radio/CK_checked_unselected.png");
        // Each box gets the same image set for every state, so the three options look alike and
        // differ only in position.
        this.radioFirst.loadFocusedImage("radio/CK_unchecked_selected.png");
        this.radioFirst.setEnabledImage("radio/CK_checked_selected.png");
        this.radioFirst.loadPressedImage("radio/CK_unchecked_selected.png");
        this.radioFirst.setFocusImage("radio/CK_checked_selected.png");
        this.radioFirst.loadDisabledImage("radio/CK_uncheck_disable.png");
        this.radioFirst.setSelectedImage("radio/CK_check_disable.png");
        this.radioThird.setDefaultImage("radio/CK_checked_unselected.png");
        this.radioThird.loadFocusedImage("radio/CK_unchecked_selected.png");
        this.radioThird.setEnabledImage("radio/CK_checked_selected.png");
        this.radioThird.loadPressedImage("radio/CK_unchecked_selected.png");
        this.radioThird.setFocusImage("radio/CK_checked_selected.png");
        this.radioThird.loadDisabledImage("radio/CK_uncheck_disable.png");
        this.radioThird.setSelectedImage("radio/CK_check_disable.png");
        this.radioSecond.setDefaultImage("radio/CK_checked_unselected.png");
        this.radioSecond.loadFocusedImage("radio/CK_unchecked_selected.png");
        this.radioSecond.setEnabledImage("radio/CK_checked_selected.png");
        this.radioSecond.loadPressedImage("radio/CK_unchecked_selected.png");
        this.radioSecond.setFocusImage("radio/CK_checked_selected.png");
        this.radioSecond.loadDisabledImage("radio/CK_uncheck_disable.png");
        this.radioSecond.setSelectedImage("radio/CK_check_disable.png");
        // The heading is bold and the option labels italic; the negative line spacing draws
        // wrapped lines two pixels closer together.
        this.labelFirst = new TextBlock(Fonts.fontBold);
        this.labelSecond = new TextBlock(Fonts.fontItalic);
        this.labelThird = new TextBlock(Fonts.fontItalic);
        this.labelFourth = new TextBlock(Fonts.fontItalic);
        this.labelFirst.setLineSpacing(-2);
        this.labelSecond.setLineSpacing(-2);
        this.labelThird.setLineSpacing(-2);
        this.labelFourth.setLineSpacing(-2);
        this.labelFirst.setText(Strings.get((short) 103));
        this.labelSecond.setText(Strings.get((short) 104));
        this.labelThird.setText(Strings.get((short) 105));
        this.labelFourth.setText(Strings.get((short) 106));
        // Sharing one group lets RadioGroup.select uncheck the previously chosen box when another
        // one is chosen.
        this.radioGroup = new RadioGroup();
        this.radioFirst.group = this.radioGroup;
        this.radioSecond.group = this.radioGroup;
        this.radioThird.group = this.radioGroup;
        this.radioFirst.setChecked(true);
    }

    /**
     * Full-screen layout. The radios are stacked at fixed scaled heights 101, 136 and 172, with
     * each right edge aligned to the icon's right edge. Each label starts at the heading's left
     * and stops 4 pixels short of its radio. From top to bottom the order is radioFirst,
     * radioThird, radioSecond, paired with labelSecond, labelFourth and labelThird.
     */
    protected final void layoutGame() {
        // The child list is rebuilt from empty, so calling layout again starts fresh.
        children.clear();
        // The tray loses two frameDelay widths and four gaps in height and starts two gaps down,
        // leaving equal margins above and below. For example, 240x320 bounds with frameDelay 8 and
        // gap 5 give a 224x300 tray.
        this.alertImage = new ScalableImage("alert/vassoio_alert.png", 3, this.bounds.width - (frameDelay << 1), this.bounds.height - (LayoutConfig.getGap() << 2));
        LayoutHelper.centerInScreenHorizontal(this.alertImage);
        this.alertImage.setY(LayoutConfig.getGap() << 1);
        LayoutHelper.centerInScreenHorizontal(this.icon);
        this.icon.setY(Config.scaleUp(23));
        this.labelFirst.setX(this.alertImage.getX() + (LayoutConfig.getMargin() << 1));
        // The heading width is the tray width less its end width and end height: a 224-wide tray
        // with 12-pixel ends gives 200.
        this.labelFirst.setWidth((this.alertImage.getWidth() - this.alertImage.getEndWidth()) - this.alertImage.getEndHeight());
        this.labelFirst.setY(Config.scaleUp(64));
        this.labelFirst.setLineCount(2);
        // For an icon at x 100 that is 40 wide and a radio 20 wide, the radio's x is 120.
        this.radioFirst.setX((this.icon.getX() + this.icon.getWidth()) - this.radioFirst.getWidth());
        this.radioFirst.setY(Config.scaleUp(101));
        this.labelSecond.setX(this.labelFirst.getX());
        this.labelSecond.setY(this.radioFirst.getY());
        this.labelSecond.setWidth((this.radioFirst.getX() - this.labelSecond.getX()) - 4);
        this.labelSecond.setLineCount(2);
        this.radioThird.setX(this.radioFirst.getX());
        this.radioThird.setY(Config.scaleUp(136));
        this.labelFourth.setX(this.labelFirst.getX());
        this.labelFourth.setY(this.radioThird.getY());
        this.labelFourth.setWidth((this.radioThird.getX() - this.labelFourth.getX()) - 4);
        this.labelFourth.setLineCount(2);
        this.radioSecond.setX(this.radioThird.getX());
        this.radioSecond.setY(Config.scaleUp(172));
        this.labelThird.setX(this.labelFirst.getX());
        this.labelThird.setY(this.radioSecond.getY());
        this.labelThird.setWidth((this.radioSecond.getX() - this.labelThird.getX()) - 4);
        this.labelThird.setLineCount(2);
        // Old focus links are cleared before relinking. The grid has one box per row, following
        // the on-screen order first, third, second rather than field order.
        getFocusManager().clear();
        getFocusManager().linkGrid(new BaseComponent[][]{new BaseComponent[]{this.radioFirst}, new BaseComponent[]{this.radioThird}, new BaseComponent[]{this.radioSecond}});
        getFocusManager().focus(this.radioFirst);
        addChild(this.alertImage);
        addChild(this.icon);
        addChild(this.labelFirst);
        addChild(this.labelSecond);
        addChild(this.labelThird);
        addChild(this.labelFourth);
        addChild(this.radioFirst);
        addChild(this.radioSecond);
        addChild(this.radioThird);
    }

    /**
     * Preview layout with a tray of fixed scaled size centred on screen. The controls chain
     * downward from the icon, each radio sitting 35 scaled pixels below the previous one, and each
     * label is centred vertically on its radio instead of sharing its top.
     */
    protected final void layoutPreview() {
        children.clear();
        this.alertImage = new ScalableImage("alert/vassoio_alert.png", 3, Config.scaleDown(186), Config.scaleUp(230));
        LayoutHelper.centerInScreenHorizontal(this.alertImage);
        LayoutHelper.centerInScreenVertical(this.alertImage);
        LayoutHelper.centerInScreenHorizontal(this.icon);
        // When the tray's mode is 2 the icon sits at the tray's top; otherwise it sits below the
        // tray's first region, offset by that region's height.
        this.icon.setY(this.alertImage.getY() + ((this.alertImage.mode != 3 && this.alertImage.mode == 2) ? 0 : this.alertImage.regions[0].height));
        this.labelFirst.setX(this.alertImage.getX() + (LayoutConfig.getMargin() << 2));
        this.labelFirst.setY((this.icon.getY() + this.icon.getHeight()) + Config.scaleDown(3));
        this.labelFirst.setWidth((this.alertImage.getWidth() - this.alertImage.getEndWidth()) - this.alertImage.getEndHeight());
        this.labelFirst.setLineCount(4);
        this.radioFirst.setX(Config.scaleDown(174));
        this.radioFirst.setY((this.labelFirst.getY() + this.labelFirst.getHeight()) + Config.scaleUp(35));
        this.labelSecond.setX(this.labelFirst.getX());
        LayoutHelper.alignCenterVertical(this.labelSecond, this.radioFirst);
        this.labelSecond.setWidth((this.radioFirst.getX() - this.labelSecond.getX()) - Config.scaleDown(4));
        this.labelSecond.setLineCount(2);
        this.radioThird.setX(this.radioFirst.getX());
        this.radioThird.setY(this.radioFirst.getY() + Config.scaleUp(35));
        this.labelFourth.setX(this.labelSecond.getX());
        LayoutHelper.alignCenterVertical(this.labelFourth, this.radioThird);
        this.labelFourth.setWidth((this.radioThird.getX() - this.labelFourth.getX()) - Config.scaleDown(4));
        this.labelFourth.setLineCount(2);
        this.radioSecond.setX(this.radioFirst.getX());
        this.radioSecond.setY(this.radioThird.getY() + Config.scaleUp(35));
        this.labelThird.setX(this.labelSecond.getX());
        LayoutHelper.alignCenterVertical(this.labelThird, this.radioSecond);
        this.labelThird.setWidth((this.radioSecond.getX() - this.labelThird.getX()) - Config.scaleDown(4));
        this.labelThird.setLineCount(2);
        // If the last radio plus a small gap reaches past the tray's bottom, the tray is recreated
        // so its height runs from its current top down to that point. For example, tray top 50,
        // radio bottom 290 and gap 4 give a height of 244. The old x and y are copied back so the
        // taller tray keeps its top-left corner.
        if ((this.radioSecond.getY() + this.radioSecond.getHeight()) + Config.scaleDown(4) > this.alertImage.getY() + this.alertImage.getHeight()) {
            int d = ((this.radioSecond.getY() + this.radioSecond.getHeight()) + Config.scaleDown(4)) - this.alertImage.getY();
            int c = this.alertImage.getX();
            int d2 = this.alertImage.getY();
            this.alertImage = new ScalableImage("alert/vassoio_alert.png", 3, Config.scaleDown(186), d);
            this.alertImage.setX(c);
            this.alertImage.setY(d2);
        }
        getFocusManager().clear();
        // Here the radios are linked as a single row, still in the on-screen order first, third,
        // second.
        getFocusManager().linkRow(new BaseComponent[]{this.radioFirst, this.radioThird, this.radioSecond});
        getFocusManager().focus(this.radioFirst);
        addChild(this.alertImage);
        addChild(this.icon);
        addChild(this.labelFirst);
        addChild(this.labelSecond);
        addChild(this.labelThird);
        addChild(this.labelFourth);
        addChild(this.radioFirst);
        addChild(this.radioSecond);
        addChild(this.radioThird);
    }

    /**
     * Turns the canvas menu off again, undoing attach.
     */
    public final void detach() {
        MainCanvas.getInstance().setMenuEnabled(false);
    }

    /**
     * Fills the whole canvas, not only this screen's bounds, with a solid colour before the base
     * class paints.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(-12887672);
        graphics.fillRect(0, 0, MainCanvas.getInstance().getWidth(), MainCanvas.getInstance().getHeight());
        super.paint(graphics);
    }

    public final void onResult(BaseComponent baseComponent, int i) {
    }

    /**
     * Only the command equal to the menu title set in attach is handled. The selection maps to 1
     * for radioFirst, 3 for radioThird and 2 for anything else, which includes radioSecond or no
     * selection.
     */
    public final void handleCommand(String str) {
        if (str.equals(Strings.get((short) 97))) {
            ((ScreenHost) this.display).selectOption(this.radioGroup.selected == this.radioFirst ? 1 : this.radioGroup.selected != this.radioThird ? 2 : 3);
        }
    }

    /**
     * Configures the shared menu model each time the screen is shown, then enables the canvas menu
     * and installs the model.
     */
    public final void attach() {
        this.menu.setType(34);
        this.menu.setTitle(Strings.get((short) 97));
        this.menu.setListener(this);
        MainCanvas.getInstance().setMenuEnabled(true);
        MainCanvas.getInstance().setMenuModel(this.menu);
    }
}
