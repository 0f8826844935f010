/*
 * Shows a paged list in a PageScroller, with an overlay ScrollHost that holds a contextual action
 * button and a scroll arrow. onEnter and addItems rebuild the page list from scratch in a fixed
 * order: a header UserListItem, an optional suggestion block, then the description or feed items,
 * and a closing separator. attach and detach add and remove the overlay and the menu entries.
 * onResult moves focus between the list and the overlay, and sends the action button's text to a
 * background task. layoutPreview and layoutGame differ in hiding or showing the overlay and in how
 * the two focus targets are linked.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * ContentScreen shows a contextual action widget, and a scrolling stream of items.
 */
public final class ContentScreen extends BaseScreen2 implements ResultListener {

    public PageScroller contents;

    /**
     * Compared by identity in onResult to tell the action button from the arrow.
     */
    private ImageWidget actionButton;

    private ImageSprite hintImage;
    /**
     * Mode 0 selects the signed-in user's header, the first hint image, menu entry 50 and button
     * text 110. Any other value uses the tab bar's current item, the second hint image and text
     * 111.
     */
    private short mode;

    private ScrollHost buttonBar;

    /**
     * Guards the focus linking in both layout methods. linkColumn and linkGrid clear the whole
     * graph and refocus contents, so repeating them on every relayout would reset the user's
     * focus.
     */
    private boolean firstLayout = true;
    /**
     * Makes the debug-flag handling in attach run on the first attach only.
     */
    private boolean firstShow = true;



    public ContentScreen(StreamScreen display, short mode) {
        super(display);
        this.mode = mode;
        contents = new PageScroller((byte) 0);

        // Wrap the label on two lines when it is wider than the button.
        TruncatedLabel title = new TruncatedLabel(ResourceBundleBase.getString((short)118),
                             Fonts.fontList);
        Sprite buttonTemplate = ImageLoader.loadSprite("button/buttonContestuale.png");
        // A label wider than the button image is swapped for a two-line wrapping TextBlock that is
        // 8 pixels narrower than the button.
        if (title.getWidth2() > buttonTemplate.getWidth2()) {
            TextBlock t2 = new TextBlock(buttonTemplate.getWidth2() - 8, Fonts.fontList);
            t2.setLineCount(2);
            t2.setWrapText(true);
            t2.setAlignment((short) 2);
            t2.setText(ResourceBundleBase.getString((short)118));
            actionButton = new ImageWidget(this, "button/buttonContestuale.png", t2);
            actionButton.loadFocusedImage("button/buttonContestuale_Selected.png");
            actionButton.loadPressedImage("button/buttonContestuale_Pressed.png");
        }
        else {
            actionButton = new ImageWidget(this, "button/buttonContestuale.png", title);
            actionButton.loadFocusedImage("button/buttonContestuale_Selected.png");
            actionButton.loadPressedImage("button/buttonContestuale_Pressed.png");
        }

        // Make scroll arrow.
        ImageWidget arrow = new ImageWidget(this, "custom/freccia_vassoio.png", null);
        // onResult treats this action id from any sender other than actionButton as the arrow, and
        // toggles focus with it.
        arrow.actionId = UserListItem.DEFAULT_COLOR;
        arrow.exactHitTest = true;


        buttonBar = new ScrollHost(actionButton, arrow);
        buttonBar.setY(0);

        if (mode == 0) {
            hintImage = ImageLoader.loadSprite("button/contents/a_cosa_pensi.png");
        } else {
            hintImage = ImageLoader.loadSprite("button/contents/scrivi_qualcosa.png");
        }

        // Only the list is a child of the screen; buttonBar is drawn through MainCanvas overlays,
        // which attach adds to.
        addChild(contents);
    }

    public final void layoutPreview() {
        contents.setX(bounds.originX + frameDelay);
        contents.setY(bounds.originY + LayoutConfig.getGap());
        // The list gets the canvas height left below its own Y position.
        contents.setTop(MainCanvas.getInstance().getHeight() - contents.getY());
        contents.setFocusIndex(getInnerWidth());
        // Set dimensions for the pseudo-viewport.
        contents.setViewSize(contents.getWidth2(), contents.getHeight2());

        // Layout overlay menu.
        buttonBar.onHide();


        // Link the focus only on the first layout pass.
        if (this.firstLayout) {
            this.firstLayout = false;
            // Links contents above buttonBar and focuses contents.
            getFocusManager().linkColumn(new BaseComponent[] { contents, buttonBar });
            getFocusManager().focus(contents);
        }
    }

    public final void layoutGame() {
        contents.setX(bounds.originX + frameDelay);
        contents.setY(bounds.originY + LayoutConfig.getGap());
        contents.setTop(MainCanvas.getInstance().getHeight() - contents.getY());
        contents.setFocusIndex(getInnerWidth());
        // Set dimensions for the pseudo-viewport.
        contents.setViewSize(contents.getWidth2(), contents.getHeight2());

        // Layout overlay menu.
        buttonBar.onShow();

        // Link the focus only on the first layout pass.
        if (this.firstLayout) {
            this.firstLayout = false;
            // A single grid row places buttonBar to the right of contents, so the horizontal arrow
            // keys move between them.
            getFocusManager().linkGrid(new BaseComponent[][] {
                new BaseComponent[] { contents, buttonBar },
            });
            getFocusManager().focus(contents);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Rebuilds the pages in order: the header, then the suggestion block, the given description
     * and a trailing separator.
     */
    public final void onEnter(TextRow description, boolean showSuggestions) {
        // Cleanup.
        contents.clearPages();

        // Add contextual button.
        if (mode == 0) {
            contents.addPage(new UserListItem(AppState.getInstance().userId, true,
                hintImage, this));
        } else {
            contents.addPage(new UserListItem(
                TabBar.getInstance().getCurrentItemId(), false, hintImage, this));
        }

        // Add buttons.
        if (((StreamScreen)display).streamType == 0) {
            // The suggestion block appears only for stream type 0 when showSuggestions is set.
            if (showSuggestions) {
                NotificationCounter counter = AppState.getInstance().eventSink;
                // Stays -1 while the display has no result items yet. In that case the pending
                // controller is applied instead, and ButtonBar receives -1.
                int matchNumber = -1;
                if (((StreamScreen) display).getResultItems() != null) {
                    matchNumber = ((StreamScreen) display).getResultItems().size();
                } else {
                    ((StreamScreen)display).applyPendingController();
                }
                ButtonBar buttons = new ButtonBar(counter, matchNumber);
                // The heading and the bar are added only when getOwner returns true; otherwise
                // nothing is added.
                if (buttons.getOwner()) {
                    contents.addPage(new SeparatorItem2(ResourceBundleBase.getString((short) 113), false));
                    contents.addPage(buttons);
                }
            }
        }

        // Add the description.
        contents.addPage(description);

        // Add separator.
        contents.addPage(new SeparatorItem());
    }

    public final synchronized void addItems(Item[] feed, short itemWidth) {
        // A null or empty feed leaves the current pages, and the focus, untouched.
        if (feed != null && feed.length > 0) {
            // Remember the id of the current page.
            String itemId = null;
            int wantedPosition = -1;
            // Remembers the focused item's id so focus can follow it after the rebuild. If the
            // focused page is not a StreamNewsItem, such as the header or a separator, the cast
            // fails and no restore happens.
            if (contents.getPageState().items.size > 0) {
                try {
                    itemId = ((StreamNewsItem) contents.getCurrentPage()).streamItem.id;
                } catch (ClassCastException e) {
                    itemId = null;
                }
            }
            // Remove previous results.
            contents.clearPages();
            
            
            
            if (mode == 0) {
                contents.addPage(new UserListItem(
                    AppState.getInstance().userId, true, hintImage, this));
            }
            else {
                contents.addPage(new UserListItem(
                    TabBar.getInstance().getCurrentItemId(), false, hintImage, this));
            }
       
            if (((StreamScreen)display).streamType == 0) {
                NotificationCounter counter = AppState.getInstance().eventSink;
                int matchNumber = -1;
                if (((StreamScreen) display).getResultItems() != null) {
                    matchNumber = ((StreamScreen) display).getResultItems().size();
                } else {
                    ((StreamScreen)display).applyPendingController();
                }
                ButtonBar buttons = new ButtonBar(counter, matchNumber);
                if (buttons.getOwner()) {
                    contents.addPage(new SeparatorItem2(ResourceBundleBase.getString((short) 113), false));
                    contents.addPage(buttons);
                }
            }
            
            // Stream type 0 adds a heading (string 112) before the feed items.
            if (((StreamScreen)display).streamType == 0) {
                contents.addPage(new SeparatorItem2(ResourceBundleBase.getString((short) 112), false));
            }

            for (int i = 0; i < feed.length; i++) {
                Item item = feed[i];

                // Only items with displayable content and an interactionCount of 0 become pages;
                // the rest are skipped and can't be refocused.
                if (item.hasDisplayableContent() && item.interactionCount == 0) {
                    StreamNewsItem media = new StreamNewsItem(item, itemWidth);
                    contents.addPage(media);

                    if (itemId != null && item.id.equals(itemId)) {
                        // Match on the current page focus from prior page.
                        // Save the tracking page index.
                        wantedPosition = contents.getPageState().items.size - 1;
                    }
                }
            }

            // Add the trailing item while the end has not been reached.
            if (!((StreamScreen)display).reachedEnd) {
                // A trailing ListItem is added only while the stream has not reached its end.
                contents.addPage(new ListItem(itemWidth));
            }

            // Add separator.
            contents.addPage(new SeparatorItem());

            // Attempt to place the focus back where it was, if the page is valid.
            if (wantedPosition > 0 && wantedPosition < contents.getPageCount()) {
                contents.selectPage(wantedPosition);
            }
        }
    }

    /**
     * Matches the command label against localized strings 45, 47 and 50; any other command goes to
     * the base screen.
     */
    public final void handleCommand(String command) {
        if (ResourceBundleBase.getString((short)45).equals(command)) {
            ((StreamScreen)display).loadIfIdle(true, true, null);
        } else if (ResourceBundleBase.getString((short)47).equals(command)) {
            // Clears the overlay text and hands focus back to the list.
            buttonBar.clearText();
            getFocusManager().focus(this.contents);
        } else if (ResourceBundleBase.getString((short)50).equals(command)) {
            StreamScreen connection = (StreamScreen) display;
            AppState.getInstance();
            connection.startRequest();
        } else {
            super.handleCommand(command);
        }
    }

    public final void attach() {
        super.attach();

        // Entry 50 is shown only in mode 0; detach removes the same entries by the same labels, so
        // the two must stay in step.
        MainCanvas.getInstance().getMenuModel().add(ResourceBundleBase.getString((short)45));
        if (mode == 0) {
            MainCanvas.getInstance().getMenuModel().add(ResourceBundleBase.getString((short)50));
        }

        MainCanvas.getInstance().overlays.addElement(buttonBar);

        if (mode == 0) {
            buttonBar.setText(ResourceBundleBase.getString((short)110));
        } else {
            buttonBar.setText(ResourceBundleBase.getString((short)111));
        }
        // Drops any queued actions left from the previous screen.
        ActionQueue.getInstance().clearQueue();

        // On the first show only: if the debug flag is set, clear it and
        // reset the current displayable.
        if (firstShow) {
            firstShow = false;
            // On the first attach only, a set debug flag is cleared and the current displayable is
            // set to null. Any exception from that call is ignored.
            if (AppState.debugMode) {
                AppState.debugMode = false;
                try {
                    Display.getDisplay(AppContext.getMidlet()).setCurrent(null);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Undoes attach: it removes the overlay, detaches the menu listener and removes the menu
     * entries. It then focuses the list before releasing its focus.
     */
    public final void detach() {
        MainCanvas.getInstance().overlays.removeElement(buttonBar);
        MainCanvas.getInstance().getMenuModel().setListener(null);

        // Clean up menu.
        MainCanvas.getInstance().getMenuModel().remove(ResourceBundleBase.getString((short)45));
        if (mode == 0) {
            MainCanvas.getInstance().getMenuModel().remove(ResourceBundleBase.getString((short)50));
        }
        getFocusManager().focus(contents);


        contents.releaseFocus();
    }

    public final void onResult(BaseComponent sender, int actionId) {
        // The arrow toggles focus: from the overlay back to the list, otherwise onto the overlay.
        if (actionId == UserListItem.DEFAULT_COLOR && sender != actionButton) {
            if (getFocusManager().getFocused() == buttonBar) {
                getFocusManager().focus(contents);
            } else {
                getFocusManager().focus(buttonBar);
            }
        }

        if (sender == actionButton) {
            StreamScreen display = (StreamScreen) this.display;
            String message = buttonBar.getText();

            // Stream type 2 posts only a non-empty message. Other types start the progress state
            // first and stop it again when the text is null, so an empty but non-null text is
            // still submitted.
            if (display.streamType == 2) {
                if (message != null && message.length() > 0) {
                    AppContext.instance.gameState.setText(ResourceBundleBase.getString((short)43));
                    AppContext.instance.gameState.start();

                    ThreadPool.submit(new LoginTask2(
                        display, message, this, display));
                }
            }
            else {
                AppContext.instance.gameState.setText(ResourceBundleBase.getString((short)43));
                AppContext.instance.gameState.start();

                if (message != null) {
                    LogoutTask task = new LogoutTask(display, message, this);
                    ThreadPool.submit(task);
                } else {
                    AppContext.instance.gameState.stop();
                }
            }
        }
    }

    /**
     * Relayouts only the first UserListItem found among the pages, then stops.
     */
    public final void onExit() {
        if (contents != null) {
            for (int i = 0; i < contents.getPageState().items.size; i++) {
                if (contents.getPage(i) instanceof UserListItem) {
                    contents.getPage(i).relayout();
                    break;
                }
            }
        }
    }

    /**
     * Returns focus to the list and empties the overlay's text.
     */
    public final void focusFirstAction() {
        getFocusManager().focus(contents);
        buttonBar.clearText();
    }
}
