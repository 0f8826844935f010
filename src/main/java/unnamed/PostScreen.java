/*
 * Shows a single post as a scrolling stack of pages, with an overlay bar for writing a comment.
 * The constructor builds the bar from a button and an arrow icon. The layout hooks size the page
 * container and, on the first call only, link the container and bar as one focus row. attach adds
 * the bar to the canvas overlays and builds the pages when pendingLoad is set, while detach
 * removes the bar and the footer. Submitting from the bar starts a PostSubmitTask on the thread
 * pool.
 */
package unnamed;

/**
 * Schermo di un post (estesi form. link, ed inline commenti)
 *
 */
public final class PostScreen extends BaseScreen2 implements PairListener, ResultListener {

    public Item post;
    /**
     * Set from the constructor's titleId and handed to every page built in attach.
     */
    public short contentId = -1;
    private ImageWidget contestButton;
    /**
     * When true, the next attach builds the pages and clears the flag, so they are built once per
     * setting.
     */
    public boolean pendingLoad = false;
    public PageScroller container;

    public ScrollHost actionMenu;
    /**
     * Guards the one-time focus linking done by whichever layout method runs first.
     */
    private boolean firstUpdate = true;

    public PostScreen(ErrorHandler prev, short titleId) {
        super(prev);
        contentId = titleId;
        container = new PageScroller((byte) 0);
        contestButton = new ImageWidget(this, "button/buttonContestuale.png", new TruncatedLabel(Strings.get((short) 107), Fonts.fontList));
        contestButton.loadFocusedImage("button/buttonContestuale_Selected.png");
        contestButton.loadPressedImage("button/buttonContestuale_Pressed.png");
        ImageWidget imi;
        {
            imi = new ImageWidget(this, "custom/freccia_vassoio.png", null);
            // The arrow reports 9909, which onResult treats as a request to toggle focus between
            // the pages and the bar.
            imi.actionId = 9909;
            imi.exactHitTest = true;
        }
        actionMenu = new ScrollHost(contestButton, imi);
        actionMenu.setY(0);
        actionMenu.setText(Strings.get((short) 114));

        addChild(container);

    }

    protected final void layoutGame() {
        container.setX(bounds.originX + BaseScreen2.frameDelay);
        container.setY(bounds.originY + LayoutConfig.getGap());
        // Passes the canvas height that remains below the container's y.
        container.setTop(MainCanvas.getInstance().getHeight() - container.getY());

        container.setFocusIndex(getContentWidth());
        container.setViewSize(container.getWidth2(), container.getHeight2());

        {
            // This is the only difference from layoutPreview: the bar is shown here and hidden
            // there.
            actionMenu.onShow();
        }
        if (firstUpdate) {
            firstUpdate = false;
            {
                getFocusManager().linkRow(new BaseComponent[]{container, actionMenu});
                getFocusManager().focus(container);
                getFocusManager().listener = this;
            }
        }
    }

    protected final void layoutPreview() {
        container.setX(bounds.originX + BaseScreen2.frameDelay);
        container.setY(bounds.originY + LayoutConfig.getGap());
        container.setTop(MainCanvas.getInstance().getHeight() - container.getY());

        container.setFocusIndex(getContentWidth());
        container.setViewSize(container.getWidth2(), container.getHeight2());

        {
            actionMenu.onHide();
        }
        if (firstUpdate) {
            firstUpdate = false;
            {
                getFocusManager().linkRow(new BaseComponent[]{container, actionMenu});
                getFocusManager().focus(container);
                getFocusManager().listener = this;
            }
        }
    }

    public final boolean isKeyHeld(int code) {
        return getFocusManager().isLinkedDown(code);
    }

    public final boolean wasKeyPressed(int code) {
        return getFocusManager().isLinkedUp(code);
    }

    public final void onHide() {
        container.clearPages();
        super.detach();
    }

    // ********* GUI Management
    public final void attach() {
        super.attach();
        MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
        // The bar sits in the canvas overlays while the screen is attached; detach removes it.
        MainCanvas.getInstance().overlays.addElement(actionMenu);
        if (pendingLoad) {
            pendingLoad = false;

            PostScreen screen = this;
            if (screen.post != null) {
                // Without a comments object or posting permission, focus navigation skips the bar.
                // Otherwise the bar is made reachable and its text is cleared.
                if (screen.post.comments == null || !screen.post.comments.canPost) {
                    screen.getFocusManager().setSkipped(screen.actionMenu);
                } else {
                    screen.getFocusManager().focus(screen.container);
                    screen.getFocusManager().setUnskipped(screen.actionMenu);
                    screen.actionMenu.clearText();
                }

                if (screen.post.comments != null) {
                    // Pages are added in this order: header, attachment if it has content, inline
                    // buttons if adjustScroll accepts them, comments section, and a closing
                    // separator.
                    ActionMenuItem tit = new ActionMenuItem(screen.post, screen.contentId);
                    screen.container.addPage(tit);

                    // attachment
                    if (screen.post.attachments != null && screen.post.attachments.media != null) {
                        AttachmentView eva = new AttachmentView(screen.post.attachments);
                        eva.load();
                        if (eva.hasContent) {
                            screen.container.addPage(eva);
                        }
                    }

                    // inline buttons
                    ButtonRow buttonRow = new ButtonRow(screen.post, screen.contentId, screen);
                    if (buttonRow.adjustScroll()) {
                        screen.container.addPage(buttonRow);
                    }

                    // commenti
                    int cs = screen.post.comments.size;
                    // if present and valid
                    if (cs > 0 && screen.post.comments.comments != null && screen.post.comments.comments.length == cs) {
                        Message comms[] = screen.post.comments.comments;
                        SeparatorItem2 tmp = new SeparatorItem2(Strings.get((short) 119), false);
                        screen.container.addPage(tmp);

                        // When fewer comments are loaded than the post's total, a TabAction for
                        // the post comes first, followed by the last two loaded comments. With 5
                        // of 12 loaded that means comms[3] and comms[4]; with 1 loaded, only
                        // comms[0].
                        if (cs < screen.post.comments.count) {
                            TabAction j = new TabAction(screen.contentId, screen.post.id);
                            screen.container.addPage(j);
                            if (cs >= 2) {
                                CommentItem comActions = new CommentItem(comms[cs - 2], screen.contentId);
                                screen.container.addPage(comActions);
                                CommentItem comActions2 = new CommentItem(comms[cs - 1], screen.contentId);
                                screen.container.addPage(comActions2);
                            } else {
                                CommentItem comActions = new CommentItem(comms[0], screen.contentId);
                                screen.container.addPage(comActions);
                            }
                        } else {
                            // see all comments
                            for (int j = 0; j < cs; j++) {
                                CommentItem comActions = new CommentItem(comms[j], screen.contentId);
                                screen.container.addPage(comActions);
                            }
                        }
                    }

                    SeparatorItem separator = new SeparatorItem();
                    screen.container.addPage(separator);
                }
            }

        }
    }

    public final void detach() {
        MainCanvas.getInstance().overlays.removeElement(actionMenu);
        MainCanvas.getInstance().getMenuModel().setFooter(null);
        getFocusManager().focus(container);
        container.releaseFocus();
    }

    public final void onResult(BaseComponent sender, int option) {
        if (option == 9909) {
            if (getFocusManager().getFocused() == actionMenu) {
                getFocusManager().focus(container);
            } else {
                getFocusManager().focus(actionMenu);
            }

        }

        // A submit needs the bar's button as sender, a post with an id, and non-empty bar text;
        // with empty text nothing is sent.
        if (sender == contestButton && post != null && post.id != null && actionMenu.getText() != null && actionMenu.getText().length() > 0) {
            // The hosting display must be a StreamScreen, because this cast throws
            // ClassCastException for any other display.
            StreamScreen sc = (StreamScreen) super.display;
            PostSubmitTask task = new PostSubmitTask(post.id, actionMenu.getText(), sc);
            // The progress indicator started here is stopped by PostSubmitTask on each of its
            // outcomes.
            AppContext.instance.gameState.setText(Strings.get((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(task);
        }
    }

    public final void handleCommand(String command) {
        // String 47 moves focus back to the pages and clears the bar text. String 46 passes the
        // display's session to setPendingController.
        if (Strings.get((short) 47).equals(command)) {
            getFocusManager().focus(container);
            actionMenu.clearText();
        } else if (Strings.get((short) 46).equals(command)) {
            super.display.setPendingController(((SessionProvider) super.display).getSession());
        } else {
            super.handleCommand(command);
        }
    }

    public final void onPairChanged(BaseComponent c1, BaseComponent c2) {
        // When the bar is the first component reported, the footer label is set to string 46
        // again.
        if (actionMenu == c1) {
            MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
        }
    }

    private int getContentWidth() {
        // The screen's inner width, passed to the container's setFocusIndex during layout.
        return getInnerWidth();
    }
}
