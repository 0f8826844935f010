package unnamed;

/**
 * Screen listing a contest's comment row, buttons and comments, with a collapsible options panel
 * and its own soft-key menu model.
 */
public final class ContestScreen extends BaseScreen2 implements PairListener, ResultListener {

    // Data
    public PageScroller menu;
    public Photo contestData;
    public String message;

    // Menu and options
    public ScrollHost optionsPanel;
    private ImageWidget contestButton;
    public PhotoViewer pendingDialog;

    // State
    private boolean firstShow = true;
    private boolean pendingLoad = false;
    /**
     * Stays -1 only until the constructor assigns the passed id.
     */
    private short contestId = -1;
    
    /**
     * Menu model active before attach, restored in onLeave.
     */
    private Menu previousHandle;    
    private Menu screenHandle;

    public ContestScreen(ErrorHandler errorHandler, short contestId) {

        super(errorHandler);

        // Create menu
        menu = new PageScroller((byte) 0);

        this.contestId = contestId;

        // Create buttons
        contestButton = new ImageWidget(this, "button/buttonContestuale.png", new TruncatedLabel(ResourceBundleBase.getString((short) 107), Fonts.fontList));
        contestButton.loadFocusedImage("button/buttonContestuale_Selected.png");
        contestButton.loadPressedImage("button/buttonContestuale_Pressed.png");

        // Create buttons
        ImageWidget optionsButton = new ImageWidget(this, "custom/freccia_vassoio.png", null);
        // The button's action id is compared in onResult to toggle focus between the menu and the
        // options panel.
        optionsButton.actionId = SquareButtonPanel.buttonSize;
        optionsButton.exactHitTest = true;

        // Create container
        optionsPanel = new ScrollHost(contestButton, optionsButton);
        optionsPanel.setY(0);

        // Prepare options panel
        optionsPanel.setText(ResourceBundleBase.getString((short) 114));

        // Add menu
        addChild(menu);

    }

    protected final void layoutGame() {

        // Layout menu
        menu.setX(bounds.originX + frameDelay);
        menu.setY(bounds.originY + LayoutConfig.getGap());
        menu.setTop(MainCanvas.getInstance().getHeight() - menu.getY());
        // Same layout as layoutPreview except that the options panel gets onShow() rather than
        // onHide().
        menu.setFocusIndex(getInnerWidth());
        menu.setViewSize(menu.getWidth2(), menu.getHeight2());

        // Layout options panel
        optionsPanel.onShow();

        // Check if screen is just started
        if (firstShow) {
            // Cleared on the first layout pass so the components are added to the display and
            // focus is set only once.
            firstShow = false;

            // Lower controllers
            getFocusManager().linkRow(new BaseComponent[]{menu, optionsPanel});

            // Give focus to menu
            getFocusManager().focus(menu);
            getFocusManager().listener = this;
        }
    }

    protected final void layoutPreview() {

        // Layout menu
        menu.setX(bounds.originX + frameDelay);
        menu.setY(bounds.originY + LayoutConfig.getGap());
        menu.setTop(MainCanvas.getInstance().getHeight() - menu.getY());
        menu.setFocusIndex(getInnerWidth());
        menu.setViewSize(menu.getWidth2(), menu.getHeight2());

        // Layout options panel
        optionsPanel.onHide();

        // Check if screen is just started
        if (firstShow) {
            firstShow = false;

            // Lower controllers
            getFocusManager().linkRow(new BaseComponent[]{menu, optionsPanel});

            // Give focus to menu
            getFocusManager().focus(menu);
            getFocusManager().listener = this;
        }
    }

    public final void onExit() {

        // Reset menu state
        menu.clearPages();

        // Pages are cleared first so a later show rebuilds the list from scratch instead of
        // appending duplicates.
        super.detach();
    }

    public final void onShow() {

        // Content is built only once the screen is ready; otherwise attach picks it up through
        // pendingLoad.
        if (!ready) {

            // Postpone load
            pendingLoad = true;

        } else {

            // Fill contest content
            sendContest();
        }
    }

    private void sendContest() {

        // Nothing is shown until contestData is set; a photo that can't be commented (canComment
        // holds photos.canComment) hides the options panel, the comment box.
        if (contestData != null) {

            if (!contestData.canComment) {

                //Remove options
                getFocusManager().setSkipped(optionsPanel);

            } else {

                // Show menu
                getFocusManager().focus(menu);

                // Show options
                getFocusManager().setUnskipped(optionsPanel);
                optionsPanel.onShow();
            }

            // Pages are added only when comments are present, even an empty comment array still
            // gets header, details, buttons and bottom border.
            if (contestData.comments != null) {

                // Flush pending requests
                ActionQueue.getInstance().clearQueue();

                // Header
                if (message != null) {
                    menu.addPage(new SeparatorItem2(this.message, true));
                }

                // Details
                PhotoCommentRow commentRow = new PhotoCommentRow(contestData, this.contestId);
                menu.addPage(commentRow);

                //Create buttons
                menu.addPage(new SquareButtonPanel(this));

                // Show the comments
                int numTags;
                // The comments header is added only when at least one comment exists.
                if ((numTags = contestData.comments.length) > 0) {

                    // Comments header
                    menu.addPage(new SeparatorItem2(ResourceBundleBase.getString((short) 119), false));

                    // One row per comment
                    for (int i = 0; i < numTags; ++i) {

                        PhotoCommentsRow commentsRow = new PhotoCommentsRow(contestData.comments[i]);

                        menu.addPage(commentsRow);
                    }
                }

                // Bottom border
                menu.addPage(new SeparatorItem());
            }
        }
    }

    public final void attach() {

        // Give base implementation
        super.attach();

        // Register options panel as overlay
        MainCanvas.getInstance().overlays.addElement(optionsPanel);
        
        // Set custom command handle
        previousHandle = MainCanvas.getInstance().getMenuModel();
        
        // A separate handle derived from the previous model receives this screen's commands; the
        // previous one is kept for onLeave.
        screenHandle = previousHandle.copy();
        screenHandle.setListener(this);
        MainCanvas.getInstance().setMenuModel(screenHandle);

        // Fill postponed content
        if (pendingLoad) {
            // Cleared before filling so the postponed load runs once.
            pendingLoad = false;
            sendContest();
        }

        // Update menu
        screenHandle.setFooter(ResourceBundleBase.getString((short) 46));
    }

    public final void detach() {

        // Remove options overlay
        MainCanvas.getInstance().overlays.removeElement(optionsPanel);
        
        // Restore previous command handle
        MainCanvas.getInstance().setMenuModel(previousHandle);

        // Reattach local menu
        getFocusManager().focus(menu);
        // The overlay and menu model registered in attach are undone here in reverse.
        menu.releaseFocus();

    }

    /**
     * A contest button press opens the album only when the options panel text is non-empty.
     */
    public final void onResult(BaseComponent source, int code) {

        // Toggle focus from button
        if (code == SquareButtonPanel.buttonSize) {

            // Check focus status
            if (getFocusManager().getFocused() == optionsPanel) {

                // Show menu
                getFocusManager().focus(menu);

            } else {

                // Show options
                getFocusManager().focus(optionsPanel);
            }
        }

        // Handle contest button
        if (source == contestButton && (optionsPanel.getText() != null && optionsPanel.getText().length() > 0)) {

            ((MainScreen) display).viewAlbum(contestData, optionsPanel.getText());
        }
    }

    public final void handleCommand(String command) {

        if (ResourceBundleBase.getString((short) 47).equals(command)) {

            // Focus menu
            getFocusManager().focus(menu);

            optionsPanel.clearText();

        } else if (ResourceBundleBase.getString((short) 46).equals(command)) {

            // Show feed
            ((MainScreen) display).showFeed();

            // The field is cleared before showing so the same dialog is not shown twice.
            PhotoViewer dialog = pendingDialog;
            pendingDialog = null;

            // Show dialog
            AppContext.instance.showScreen(dialog);

        } else {

            // Give base implementation
            super.handleCommand(command);
        }
    }

    /**
     * Changes on the options panel reset the right soft key label.
     */
    public final void onPairChanged(BaseComponent first, BaseComponent second) {

        // Check state
        if (optionsPanel == first) {

            // Update menu
            screenHandle.setFooter(ResourceBundleBase.getString((short) 46));
        }
    }

}
