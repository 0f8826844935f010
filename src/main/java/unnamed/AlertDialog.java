/*
 * Queues alert descriptions and shows the top one as a modal dialog: handleEvent pushes a
 * LayoutHelper onto a static stack, onShow or onReady peeks it, configure builds the tray, icon
 * and buttons from it, paint draws them over the parent screen, and update tears the state down.
 * The stack is only peeked here and popAlert removes entries, so the most recently pushed alert is
 * the one shown. Keys move focus by toggling the buttons' enabled flags, and pointer events go
 * through containsPoint, pressAt and dragAt in that order. configure must run before paint or key
 * handling, and update leaves the fields null until the next configure.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

public final class AlertDialog extends ServiceBase {
    
    /**
     * Shared by every caller through the static field; the last entry pushed is shown first
     * because onShow and onReady use peek.
     */
    private static Stack alertStack = new Stack();
    
    /**
     * Only records the alert; nothing is drawn until onShow or onReady configures from the stack
     * top.
     */
    public final void handleEvent(String label, String description, int priority, byte kind, ActionListener callback) {
        
        LayoutHelper content = new LayoutHelper(label, description, priority, kind, callback);
        alertStack.push(content);
    }

    private NinePatchImage background;
    private ImageSprite icon;
    private int contentX = 0;
    private int contentWidth = 0;
    private int messageHeight = 0;
    private int titleHeight = 0;
    private ComponentGroup buttonPanel;

    /**
     * Public layout tunables: titleOffset moves the icon down from the tray top, messageOffset
     * moves the message below the title block, and leftMargin indents only the message text.
     */
    public static int titleOffset = 0;
    public static int messageOffset = 0;
    public static int leftMargin = 0;
    
    /**
     * Pixel gap placed between adjacent buttons and, doubled, added to the button panel height
     * when configure sizes the title block.
     */
    public static int buttonGap = 4;
    
    private ImageWidget primaryButton;
    private ImageWidget secondaryButton;
    private ImageWidget tertiaryButton;

    private static FontMetrics titleColor = FontMetrics.current;
    public static FontMetrics messageColor = FontMetrics.current;
    public static FontMetrics buttonColor = FontMetrics.current;

    private static String normalButtonImage = "button/alertNormal.png";
    private static String pressedButtonImage = "button/alertPressed.png";
    private static String focusedButtonImage = "button/alertFocused.png";

    /**
     * Distance kept between the button row and the bottom edge of the tray.
     */
    private static int padding = Config.scaleUp(15);

    private static String okLabel = ResourceBundleBase.getString((short) -18);
    private static String yesLabel = ResourceBundleBase.getString((short) -19);
    private static String noLabel = ResourceBundleBase.getString((short) -20);
    private static String cancelLabel = ResourceBundleBase.getString((short) -17);
    
    /**
     * previousScreen holds the menu bar item replaced while the dialog is up and dialogScreen is
     * the item shown instead; both are static.
     */
    private static Menu previousScreen;
    private static Menu dialogScreen;

    private String title;  
    private String message;

    /**
     * The single dialog; the constructor is private, and building it creates and hides
     * dialogScreen.
     */
    protected static final AlertDialog instance = new AlertDialog();
    
    private AlertDialog() {
        
        dialogScreen = new ItemModel();

        dialogScreen.hide();
    }
    
    /**
     * Rebuilds all per-alert state from one queued entry. Buttons are placed left to right with
     * buttonGap between them, and the first is marked enabled, which the key handlers treat as the
     * focused button. Any exception raised while loading images or laying out is caught and
     * dropped, leaving whatever fields were already set.
     */
    private void configure(LayoutHelper content) {

        title = content.label;
        message = content.description;

        NavigationListener listener = new NavigationListener(this);

        // Cleared so a one-button alert keeps no buttons from an earlier alert; the key and
        // pointer handlers test these for null.
        secondaryButton = null;
        tertiaryButton = null;

        buttonPanel = new ComponentGroup();

        // Takes the shorter screen side so the tray fits in either orientation.
        int useWidth;
        
        if (MainCanvas.getInstance().getHeight() < MainCanvas.getInstance().getWidth()) {
            useWidth = MainCanvas.getInstance().getHeight(); 
        } else {
            useWidth = MainCanvas.getInstance().getWidth();
        }
        
        try {

            // kind 100 picks the large tray. With a 240 px short side the large tray is 192 by 180
            // and the small one 180 by 120.
            if (content.kind == 100) {

                background = new NinePatchImage("alert/vassoio_alert.png");
                background.setSize((4 * useWidth) / 5, (3 * useWidth) / 4);
                
            } else {

                background = new NinePatchImage("alert/vassoio_alert_small.png");
                background.setSize((3 * useWidth) / 4, useWidth / 2);
            }

            LayoutHelper.centerInScreenHorizontal(background);

            LayoutHelper.centerInScreenVertical(background);

            // priority values 0 to 3 each map to their own icon; any other value uses the default
            // image.
            switch (content.priority) {

                case 0: {
                    icon = ImageLoader.loadSprite("alert/confirm.png");
                    break;
                }

                case 1: {
                    icon = ImageLoader.loadSprite("alert/failed.png");
                    break;
                }

                case 2: {
                    icon = ImageLoader.loadSprite("alert/informative.png");
                    break;
                }

                case 3: {
                    icon = ImageLoader.loadSprite("alert/warning.png");
                    break;
                }

                default: {
                    icon = ImageLoader.loadSprite("alert/succes.png");
                    break;
                }
            }

            LayoutHelper.alignCenterHorizontal(icon, background);
            icon.setY(background.getY() + AlertDialog.titleOffset);
            
            // size 10 gives two buttons with action ids 1 and 2, size 11 one button with id 4,
            // size 12 three buttons with ids 1, 2 and 3; any other value adds no buttons to the
            // panel.
            switch (content.size) {
                
                case 10: {
                    
                    primaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(yesLabel, buttonColor));
                    primaryButton.actionId = 1;                        
                    primaryButton.loadPressedImage(pressedButtonImage);
                    primaryButton.loadFocusedImage(focusedButtonImage);

                    secondaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(noLabel, buttonColor));
                    secondaryButton.loadPressedImage(pressedButtonImage);
                    secondaryButton.loadFocusedImage(focusedButtonImage);
                    secondaryButton.actionId = 2;

                    LayoutHelper.placeRightOf(secondaryButton, primaryButton, buttonGap);

                    buttonPanel.addChild(primaryButton);
                    buttonPanel.addChild(secondaryButton);

                    primaryButton.setEnabled(true);
                    
                    break;
                }
                
                case 11: {
                    
                    primaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(okLabel, buttonColor));
                    primaryButton.loadPressedImage(pressedButtonImage);
                    primaryButton.loadFocusedImage(focusedButtonImage);
                    primaryButton.actionId = 4;

                    buttonPanel.addChild(primaryButton);

                    primaryButton.setEnabled(true);
                    
                    break;
                }
                
                
                case 12: {
                    
                    primaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(yesLabel, buttonColor));
                    primaryButton.loadPressedImage(pressedButtonImage);
                    primaryButton.loadFocusedImage(focusedButtonImage);
                    primaryButton.actionId = 1;

                    secondaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(noLabel, buttonColor));
                    secondaryButton.loadPressedImage(pressedButtonImage);
                    secondaryButton.loadFocusedImage(focusedButtonImage);
                    secondaryButton.actionId = 2;

                    tertiaryButton = new ImageWidget(listener, normalButtonImage, 
                            new TruncatedLabel(cancelLabel, buttonColor));
                    tertiaryButton.loadPressedImage(pressedButtonImage);
                    tertiaryButton.loadFocusedImage(focusedButtonImage);
                    tertiaryButton.actionId = 3;

                    LayoutHelper.placeRightOf(secondaryButton, primaryButton, buttonGap);
                    LayoutHelper.placeRightOf(tertiaryButton, secondaryButton, buttonGap);

                    buttonPanel.addChild(primaryButton);
                    buttonPanel.addChild(secondaryButton);
                    buttonPanel.addChild(tertiaryButton);

                    primaryButton.setEnabled(true);
                    
                    break;
                }

                default: break;
            }
            
            // Anchors the button row to the tray bottom, padding above its lower edge.
            buttonPanel.setY(background.getY() 
                    + background.getHeight2() 
                    - buttonPanel.getHeight2() 
                    - padding);
            
            LayoutHelper.alignCenterHorizontal(buttonPanel, background);

            // With a 120 px tray and a 24 px button row this gives (120 + 24 + 2 * 4) / 100 * 30 =
            // 45.6, truncated to 45. paint recomputes both heights before drawing, so these values
            // are overwritten on the first paint.
            int buttonArea = buttonPanel.getHeight2() + 2 * buttonGap;
            
            titleHeight = (int) ((background.getHeight2() + buttonArea) / 100.0f * ((float) 30.0));
            messageHeight = background.getHeight2() - titleHeight;

        } catch (Exception e) {
        }

    }
    
    /**
     * Paints the parent screen first so the dialog appears on top of it, then Config.fillScreen,
     * the tray, icon, title, message and buttons. configure must have run, since background and
     * icon are used without null checks.
     */
    public final void paint(Graphics g) {

        Widget active = getParent();
        
        if (active != null) active.paint(g);

        // The message area starts 10 px inside the tray plus leftMargin and ends 10 px before its
        // right edge, so its width is tray width minus leftMargin minus 20; a 180 px tray with
        // leftMargin 0 gives 160.
        contentX = leftMargin + background.getX() + 10;
        contentWidth = background.getWidth2() - contentX + background.getX() - 10;

        // The title uses the same insets without leftMargin.
        int titleX = 0 + background.getX() + 10;
        int titleWidth = background.getWidth2() - titleX + background.getX() - 10;

        // The title block is a quarter of the tray height, 30 px for a 120 px tray, and the
        // message gets the rest.
        titleHeight = (25 * background.getHeight2()) / 100;
        messageHeight = background.getHeight2() - titleHeight;

        Config.fillScreen(g);

        background.paint(g);
        icon.paint(g);

        TextLayout.drawWrapped(g, title, titleX, background.getY(), titleWidth, titleHeight, titleColor);
        // The height limit passed for the message is four times the remaining height.
        TextLayout.drawWrapped(g, message, contentX, background.getY() + titleHeight + messageOffset, contentWidth, messageHeight << 2, messageColor);

        buttonPanel.paint(g);
    }

    /**
     * One button is expected to be enabled at a time and counts as focused. Key -3 moves focus one
     * step toward the primary button, -4 one step toward the tertiary, and any other key goes to
     * the focused button. Always returns true, so no key reaches screens behind the dialog.
     */
    public final boolean isKeyDown(int key) {

        if (key == -3) {

            if (secondaryButton != null && secondaryButton.enabled) {
                secondaryButton.setEnabled(false);
                primaryButton.setEnabled(true);
            } else if (tertiaryButton != null && tertiaryButton.enabled) {
                tertiaryButton.setEnabled(false);
                secondaryButton.setEnabled(true);
            }
            
        } else if (key == -4) {

            // The null check on secondaryButton keeps a one-button alert from moving focus off the
            // primary button.
            if (secondaryButton != null && primaryButton.enabled) {
                primaryButton.setEnabled(false);
                secondaryButton.setEnabled(true);
            } else if (tertiaryButton != null && secondaryButton.enabled) {
                secondaryButton.setEnabled(false);
                tertiaryButton.setEnabled(true);
            }
            
        } else {
            
            if (primaryButton.enabled) {
                
                primaryButton.onKeyPressed(key);
                
            } else if (secondaryButton != null && secondaryButton.enabled) {
                
                secondaryButton.onKeyPressed(key);

            } else if (tertiaryButton != null && tertiaryButton.enabled) {
                
                tertiaryButton.onKeyPressed(key);
            }
        }
        
        return true;
    }

    /**
     * Forwards the release to every enabled button; primaryButton must exist.
     */
    public final boolean isKeyReleased(int key) {

        if (primaryButton.enabled) {
            primaryButton.onKeyReleased(key);
        }

        if (secondaryButton != null && secondaryButton.enabled) {
            secondaryButton.onKeyReleased(key);
        }

        if (tertiaryButton != null && tertiaryButton.enabled) {
            tertiaryButton.onKeyReleased(key);
        }
        
        return true;
    }

    /**
     * previousScreen is captured only when empty, so showing again before update keeps the
     * original item to restore. Stack.peek throws EmptyStackException on an empty stack, so an
     * alert must be pushed first.
     */
    public final void onShow() {

        if (AppContext.instance.menuEnabled) {

            if (previousScreen == null) previousScreen = AppContext.instance.menuBar.getItem();
            AppContext.instance.menuBar.setItem(dialogScreen);
        }
            
        configure(peekAlert());
    }

    /**
     * Restores the saved menu bar item and drops all per-alert references. previousScreen is reset
     * so the next onShow records the item current at that time; the alert itself stays on the
     * stack.
     */
    public final void update() {

        if (AppContext.instance.menuEnabled) {
            AppContext.instance.menuBar.setItem(previousScreen);
        }

        primaryButton = null;
        secondaryButton = null;
        tertiaryButton = null;
        
        buttonPanel.children.removeAllElements();
        buttonPanel = null;
        
        previousScreen = null;
        
        icon = null;
        background = null;
        
        title = null;
        message = null;
    }

    private static LayoutHelper peekAlert() {
        
        return (LayoutHelper) alertStack.peek();
    }

    private ImageWidget focusedButton;
    
    /**
     * Pointer press: remembers the first button, in primary, secondary, tertiary order, that
     * reports the hit, so pressAt and dragAt later address the same button.
     */
    public final boolean containsPoint(int x, int y) {
        
        if (primaryButton != null && primaryButton.isBefore(x, y)) {
        
            focusedButton = primaryButton;
            return true;
        }

        if (secondaryButton != null && secondaryButton.isBefore(x, y)) {

            focusedButton = secondaryButton;
            return true;
        }

        if (tertiaryButton != null && tertiaryButton.isBefore(x, y)) {
            
            focusedButton = tertiaryButton;
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns false unless containsPoint selected a button earlier.
     */
    public final boolean pressAt(int x, int y) {

        if (focusedButton != null) {
            return focusedButton.isAfter(x, y);
        }
        
        return false;
    }
    
    /**
     * Ends the pointer sequence by forwarding to the selected button and forgetting it, so further
     * pressAt or dragAt calls return false until the next containsPoint.
     */
    public final boolean dragAt(int x, int y) {

        if (focusedButton != null) {
            boolean result = focusedButton.isSame(x, y);
            focusedButton = null;
            return result;
        }
        
        return false;
    }

    /**
     * Unlike onShow, checks the stack first, so an empty queue leaves the current state as it is.
     */
    public final void onReady() {

        if (!alertStack.empty()) configure(peekAlert());
    }

    /**
     * Removes the top alert; Stack.pop throws EmptyStackException when nothing is queued.
     */
    static LayoutHelper popAlert() {
       
        return (LayoutHelper) alertStack.pop();
    }

    
    static boolean isStackEmpty() {
        
        return alertStack.empty();
    }

    
    static LayoutHelper currentAlert() {
        
        return peekAlert();
    }

    
    /**
     * Lets package code rebuild the dialog from a given entry even when it is not on the stack
     * top.
     */
    static void configureAlert(AlertDialog dialog, LayoutHelper content) {
        
        dialog.configure(content);
    }

}
