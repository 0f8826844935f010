package unnamed;

/**
 * The thread view of the mail tab (the view of AlbumLoader): the thread's pages in menu (header,
 * messages, "More..." and a closing separator, all added by AlbumLoader) and a slide-in reply box
 * (messageInput with replyButton) that sends mailbox.reply through ConnectTask. The reply box is
 * offered only while AlbumLoader has enabled it (kind 0 inbox threads).
 */
public final class ReplyScreen extends BaseScreen2 implements PairListener, ResultListener {

    /** The thread: filled by AlbumLoader.accept. */
    public PageScroller menu;
    /** The messages of the page AlbumLoader loaded last. */
    public ThreadMessageItem[] items;
    /** The mail tab (set by AlbumLoader before the first page is shown); its listener is the open thread. */
    public ActionQueue2 session;
    /** The reply box's send button. */
    public ImageWidget replyButton;
    /** The reply box. */
    public ScrollHost messageInput;

    /**
     * The reply box stays off until enableReply.
     */
    private boolean replyEnabled = false;
    /**
     * Focus is linked on the first layout only; later layouts leave the focus where it is.
     */
    private boolean firstUpdate = true;

    public ReplyScreen(AlbumLoader loader) {
        super(loader);
        menu = new PageScroller((byte) 0);
        replyButton = new ImageWidget(this, "button/buttonContestuale.png", new TruncatedLabel(Strings.get((short) 108), Fonts.fontList));
        replyButton.loadFocusedImage("button/buttonContestuale_Selected.png");
        replyButton.loadPressedImage("button/buttonContestuale_Pressed.png");
        ImageWidget tab = new ImageWidget(this, "custom/freccia_vassoio.png", null);
        // onResult checks this id to move the focus between the thread and the reply box.
        tab.actionId = 9909;
        tab.exactHitTest = true;
        messageInput = new ScrollHost(replyButton, tab);
        messageInput.setY(0);

        // Only the thread is a child; the reply box is shown as a canvas overlay.
        addChild(menu);
    }

    protected final void layoutGame() {
        placeMenu();
        messageInput.onShow();
        linkFocus();
    }

    protected final void layoutPreview() {
        placeMenu();
        messageInput.onHide();
        linkFocus();
    }

    private void placeMenu() {
        menu.setX(bounds.originX + BaseScreen2.frameDelay);
        menu.setY(bounds.originY + LayoutConfig.getGap());
        // The thread runs to the bottom of the canvas, e.g. canvas 320 high and y 30 give 290.
        menu.setTop(MainCanvas.getInstance().getHeight() - menu.getY());
        menu.setFocusIndex(getInnerWidth());
        menu.setViewSize(menu.getWidth2(), menu.getHeight2());
    }

    private void linkFocus() {
        if (firstUpdate) {
            firstUpdate = false;
            getFocusManager().linkRow(new BaseComponent[]{menu, messageInput});
            getFocusManager().focus(menu);
            getFocusManager().listener = this;
            if (!replyEnabled) {
                // Skipped while replies are off, so focus moves never land on the box.
                getFocusManager().setSkipped(messageInput);
            }
        }
    }

    public final void attach() {
        super.attach();
        MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
        // The overlay is added only when replies are on, on every attach.
        if (replyEnabled) {
            showReplyBox();
        }
    }

    public final void detach() {
        // The overlay goes on detach so it doesn't show over other screens; removing an absent
        // element leaves the Vector unchanged.
        MainCanvas.getInstance().overlays.removeElement(messageInput);
        MainCanvas.getInstance().getMenuModel().setFooter(null);
        getFocusManager().focus(menu);
        menu.releaseFocus();
    }

    private void showReplyBox() {
        // Both attach and enableReply add the box, so the check keeps a single copy in the
        // overlays.
        if (!MainCanvas.getInstance().overlays.contains(messageInput)) {
            MainCanvas.getInstance().overlays.addElement(messageInput);
        }
    }

    /** The open thread can be answered: the reply box is offered. */
    public final void enableReply() {
        replyEnabled = true;
        replyButton.setSelected(false);
        getFocusManager().setUnskipped(messageInput);
        // Until the screen is ready, attach adds the box instead.
        if (ready) {
            showReplyBox();
        }
        AppContext.instance.requestRepaint();
    }

    /** The open thread can't be answered: the reply box is taken away. */
    public final void disableReply() {
        replyEnabled = false;
        // Focus leaves the box before it is skipped and removed, so it isn't left on a hidden box.
        getFocusManager().focus(menu);
        getFocusManager().setSkipped(messageInput);
        MainCanvas.getInstance().overlays.removeElement(messageInput);
        AppContext.instance.requestRepaint();
    }

    /** Another thread (or a fresh load) is about to be shown: the old one and the typed reply go. */
    public final void resetReply() {
        getFocusManager().focus(menu);
        messageInput.clearText();
        replyButton.setSelected(false);
        // Also clears queued actions and the pages shown.
        cancel();
    }

    /** A reply was sent: the reply box closes and the thread gets the focus again. */
    public final void showReplyMode() {
        getFocusManager().focus(menu);
        AppContext.instance.requestRepaint();
    }

    /** Drops the pages shown, before the thread is loaded again from its first page. */
    public final void cancel() {
        ActionQueue.getInstance().clearQueue();
        menu.clearPages();
        AppContext.instance.requestRepaint();
    }

    public final void onResult(BaseComponent sender, int option) {
        // The tab toggles focus; the box gets it only while replies are on.
        if (option == 9909) {
            if (getFocusManager().getFocused() == messageInput) {
                getFocusManager().focus(menu);
            } else if (replyEnabled) {
                getFocusManager().focus(messageInput);
            }
        }

        // A null or empty reply sends nothing; otherwise status text 43 is shown and the reply is
        // sent on the pool.
        if (sender == replyButton && messageInput.getText() != null && messageInput.getText().length() > 0) {
            AppContext.instance.gameState.setText(Strings.get((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(new ConnectTask(this, this));
        }
    }

    public final void handleCommand(String command) {
        // Text 47 drops the typed reply and returns focus to the thread; text 46 goes back to
        // scene A.
        if (Strings.get((short) 47).equals(command)) {
            getFocusManager().focus(menu);
            messageInput.clearText();
        } else if (Strings.get((short) 46).equals(command)) {
            ActionQueue2.getInstance().showSceneA();
        } else {
            super.handleCommand(command);
        }
    }

    public final void onPairChanged(BaseComponent c1, BaseComponent c2) {
        // c1 is the component losing focus, so footer 46 is set again when focus leaves the reply
        // box.
        if (messageInput == c1) {
            MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
        }
    }
}
