package unnamed;

/**
 * Schermo di un post (estesi form. link, ed inline commenti)
 *
 */
public final class PostScreen extends BaseScreen2 implements PairListener, ResultListener {

    public Item post;
    public short contentId = -1;
    private ImageWidget contestButton;
    public boolean pendingLoad = false;
    public PageScroller container;

    public ScrollHost actionMenu;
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
            imi.actionId = 9909;
            imi.exactHitTest = true;
        }
        actionMenu = new ScrollHost(contestButton, imi);
        actionMenu.setY(0);
        actionMenu.setHint(Strings.get((short) 114));

        addComponent(container);

    }

    protected final void layoutGame() {
        container.setX(bounds.x + BaseScreen2.frameDelay);
        container.setY(bounds.y + LayoutConfig.getGap());
        container.setTop(MainCanvas.getInstance().getHeight() - container.getY());

        container.setFocusIndex(getContentWidth());
        container.setViewSize(container.getWidth2(), container.getHeight2());

        {
            actionMenu.updateLayout();
        }
        if (firstUpdate) {
            firstUpdate = false;
            {
                getNavigator().setPair(new BaseComponent[]{container, actionMenu});
                getNavigator().setFocus(container);
                getNavigator().pairListener = this;
            }
        }
    }

    protected final void onAfterShow() {
        container.setX(bounds.x + BaseScreen2.frameDelay);
        container.setY(bounds.y + LayoutConfig.getGap());
        container.setTop(MainCanvas.getInstance().getHeight() - container.getY());

        container.setFocusIndex(getContentWidth());
        container.setViewSize(container.getWidth2(), container.getHeight2());

        {
            actionMenu.refreshLayout();
        }
        if (firstUpdate) {
            firstUpdate = false;
            {
                getNavigator().setPair(new BaseComponent[]{container, actionMenu});
                getNavigator().setFocus(container);
                getNavigator().pairListener = this;
            }
        }
    }

    public final boolean isKeyHeld(int code) {
        return getNavigator().isKeyHeld(code);
    }

    public final boolean wasKeyPressed(int code) {
        return getNavigator().wasKeyPressed(code);
    }

    public final void onHide() {
        container.clearPages();
        super.dispose();
    }

    // ********* GUI Management
    public final void attach() {
        super.attach();
        MainCanvas.getInstance().getMenuModel().setCommand(Strings.get((short) 46));
        MainCanvas.getInstance().overlays.addElement(actionMenu);
        if (pendingLoad) {
            pendingLoad = false;

            PostScreen screen = this;
            if (screen.post != null) {
                if (screen.post.commentInfo.readOnly) {
                    screen.getNavigator().removeTarget(screen.actionMenu);
                } else {
                    screen.getNavigator().setFocus(screen.container);
                    screen.getNavigator().addTarget(screen.actionMenu);
                    screen.actionMenu.collapse();
                }

                if (screen.post.commentInfo != null) {
                    ActionMenuItem tit = new ActionMenuItem(screen.post, screen.contentId);
                    screen.container.addPage(tit);

                    // attachment
                    if (screen.post.attachment != null && screen.post.attachment.media != null) {
                        AttachmentView eva = new AttachmentView(screen.post.attachment);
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
                    int cs = screen.post.commentInfo.count;
                    // if present and valid
                    if (cs > 0 && screen.post.commentInfo.items != null && screen.post.commentInfo.items.length == cs) {
                        Message comms[] = screen.post.commentInfo.items;
                        SeparatorItem2 tmp = new SeparatorItem2(Strings.get((short) 119), false);
                        screen.container.addPage(tmp);

                        if (cs < screen.post.commentInfo.total) {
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

    public final void onExit() {
        MainCanvas.getInstance().overlays.removeElement(actionMenu);
        MainCanvas.getInstance().getMenuModel().setCommand(null);
        getNavigator().setFocus(container);
        container.releaseFocus();
    }

    public final void onResult(BaseComponent sender, int option) {
        if (option == 9909) {
            if (getNavigator().getFocused() == actionMenu) {
                getNavigator().setFocus(container);
            } else {
                getNavigator().setFocus(actionMenu);
            }

        }

        if (sender == contestButton && post != null && post.id != null && actionMenu.getText() != null && actionMenu.getText().length() > 0) {
            StreamScreen sc = (StreamScreen) super.display;
            PostSubmitTask task = new PostSubmitTask(post.id, actionMenu.getText(), sc);
            AppContext.instance.progress.setText(Strings.get((short) 43));
            AppContext.instance.progress.show();
            ThreadPool.submit(task);
        }
    }

    public final void handleCommand(String command) {
        if (Strings.get((short) 47).equals(command)) {
            getNavigator().setFocus(container);
            actionMenu.close();
        } else if (Strings.get((short) 46).equals(command)) {
            super.display.open(((SessionProvider) super.display).getSession());
        } else {
            super.handleCommand(command);
        }
    }

    public final void onPairChanged(BaseComponent c1, BaseComponent c2) {
        if (actionMenu == c1) {
            MainCanvas.getInstance().getMenuModel().setCommand(Strings.get((short) 46));
        }
    }
}
