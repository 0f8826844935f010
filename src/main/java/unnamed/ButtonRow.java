/*
 * Builds the action row shown under a feed item. The constructor picks a layout type from the
 * item's attachments (video first, then photo, then link, else none) and creates every possible
 * button up front. layoutContent then chooses the visible subset, spaces it across the width, sets
 * the row height and relinks focus. drawContent paints the same subset at the positions set there,
 * so layoutContent must run before painting. Presses arrive in onResult and are told apart by
 * comparing the component with each button field. Pointer events go through isBefore, isAfter and
 * isSame, which share pressedButton so that a press stays with the button that first accepted it.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ButtonRow extends LayoutUtil implements ResultListener {
    /**
     * The feed item whose user id, attachments, likes and comments decide both which buttons
     * appear and what each press does.
     */
    Item item;
    private ImageWidget homeButton;
    private ImageWidget backButton;
    private ImageWidget videoButton;
    private ImageWidget albumButton;
    private ImageWidget linkButton;
    private ImageWidget likeButton;
    private ImageWidget commentButton;
    /**
     * Buttons laid out in the last layoutContent pass, left to right; null before the first pass
     * and when a photo item leaves nothing to show.
     */
    private ImageWidget[] buttons;
    /**
     * Button that accepted the last isBefore call; isAfter and isSame go to it until isSame clears
     * it.
     */
    private ImageWidget pressedButton = null;
    /**
     * Which stream shows the item when the like button is pressed: 0 home, 1 notifications, 2 the
     * tab bar pager.
     */
    private short layout;
    /**
     * 0 no media button, 1 photo album, 2 video, 3 link; set once in the constructor.
     */
    private short layoutType = 0;

    public ButtonRow(final Item item, short layout, ResultListener listener) {
        this.item = item;
        this.layout = layout;

        // Video wins over photo and photo over link, so an item with one video and three photos
        // gets layout 2 and only the video button.
        if(this.item.attachments != null) {
            if(this.item.attachments.videoCount > 0)
                this.layoutType = 2;
            else if(this.item.attachments.photoCount > 0)
                this.layoutType = 1;
            else if(this.item.attachments.linkCount > 0)
                this.layoutType = 3;
            else
                this.layoutType = 0;
        } else
            this.layoutType = 0;

        // Every button shares the same square background images for the normal, pressed, focused
        // and disabled states; only the label or icon differs.
        this.homeButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            new TruncatedLabel(Strings.getString((short) 32), Fonts.fontList)
        );
        this.homeButton.loadPressedImage("button/square/square_pressed.png");
        this.homeButton.loadFocusedImage("button/square/square_focused.png");
        this.homeButton.loadDisabledImage("button/square/square_disable.png");
        
        this.backButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            new TruncatedLabel(Strings.getString((short) 6), Fonts.fontList)
        );
        this.backButton.loadPressedImage("button/square/square_pressed.png");
        this.backButton.loadFocusedImage("button/square/square_focused.png");
        this.backButton.loadDisabledImage("button/square/square_disable.png");
        
        this.videoButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            ImageLoader.loadSprite("button/contents/video.png")
        );
        this.videoButton.loadPressedImage("button/square/square_pressed.png");
        this.videoButton.loadFocusedImage("button/square/square_focused.png");
        this.videoButton.loadDisabledImage("button/square/square_disable.png");
        
        this.albumButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            ImageLoader.loadSprite("button/contents/album.png")
        );
        this.albumButton.loadPressedImage("button/square/square_pressed.png");
        this.albumButton.loadFocusedImage("button/square/square_focused.png");
        this.albumButton.loadDisabledImage("button/square/square_disable.png");
        
        this.linkButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            ImageLoader.loadSprite("button/contents/link.png")
        );
        this.linkButton.loadPressedImage("button/square/square_pressed.png");
        this.linkButton.loadFocusedImage("button/square/square_focused.png");
        this.linkButton.loadDisabledImage("button/square/square_disable.png");
        
        this.likeButton = new ImageWidget(
            this,
            "button/square/square_normal.png",
            ImageLoader.loadSprite("button/contents/like.png")
        );
        this.likeButton.loadPressedImage("button/square/square_pressed.png");
        this.likeButton.loadFocusedImage("button/square/square_focused.png");
        this.likeButton.loadDisabledImage("button/square/square_disable.png");

        // item.comments must be non-null here; without posting rights commentButton stays null and
        // every layout below leaves it out.
        if(item.comments.canPost) {
            this.commentButton = new ImageWidget(
                this,
                "button/square/square_normal.png",
                ImageLoader.loadSprite("button/contents/commenta.png")
            );
            this.commentButton.loadPressedImage("button/square/square_pressed.png");
            this.commentButton.loadFocusedImage("button/square/square_focused.png");
            this.commentButton.loadDisabledImage("button/square/square_disable.png");
            // Only the comment button gets an action id and the caller's listener as callback;
            // onResult has no branch for it.
            this.commentButton.actionId = 9909;
            this.commentButton.callback = listener;
        }
    }
    
    /**
     * Dispatches by identity: each branch compares comp with one button field, and the action
     * argument is not used.
     */
    public final void onResult(final BaseComponent comp, final int action) {
        if(comp == this.homeButton) {
            // The user id comparison decides between the home item path and switching to the
            // item's user.
            if(this.item.userId == AppState.getInstance().userId) {
                MainTabScreen2 screen = MainTabScreen2.getInstance();
                AppState.getInstance();
                screen.homeItem.startRequest();
            } else
                MainTabScreen2.getInstance().switchToUser(this.item.userId);
        } else if(comp == this.backButton) {
            // On the user's own item the back button shows the notifications stream; otherwise the
            // item's user is shown through the tab bar.
            if(this.item.userId == AppState.getInstance().userId) {
                MainTabScreen2.getInstance().showStream(
                    MainTabScreen2.getInstance().notificationsItem
                );
            } else {
                // Shows the tab bar with the item's user as current, then shows its wall (the pager)
                // view.
                TabBar.getInstance().setCurrentItemId(this.item.userId);
                MainTabScreen.getInstance().showTabBar( TabBar.getInstance() );
                TabBar.getInstance()
                      .setCurrentItemId(TabBar.getInstance().pager);
            }
        } else if(comp == this.videoButton) {
            String url = null;
            // Only the first videoCount media entries are scanned, and the first entry typed
            // "video" supplies the URL; later matches are ignored.
            for(int i = 0; i < this.item.attachments.videoCount; i++) {
                if(this.item.attachments.media[i].type.equals("video")) {
                    if(url == null)
                        url = this.item.attachments.media[i].media.url;
                }
            }
            // platformRequest hands the URL to the device; if the device cannot handle it, the
            // ConnectionNotFoundException is swallowed and the press has no effect.
            if(url != null) {
                try {
                    ((MIDlet) AppContext.getMidlet()).platformRequest(url);
                } catch(ConnectionNotFoundException cnfe) { }
            }
        } else if(comp == this.albumButton) {
            PhotoLoadTask2 photoLoadTask = new PhotoLoadTask2(this);
            // The loading message is shown before the load task is submitted.
            AppContext.instance.gameState.
                                      setText(Strings.getString((short) 43));
            AppContext.instance.gameState.start();
            ThreadPool.submit(photoLoadTask);
        } else if(comp == this.linkButton) {
            String url = null;
            // Same first-match scan as for video, bounded by linkCount and reading the entry's own
            // url instead of its media url.
            for(int i = 0; i < this.item.attachments.linkCount; i++) {
                if(this.item.attachments.media[i].type.equals("link")) {
                    if(url == null)
                        url = this.item.attachments.media[i].url;
                }
            }
            if(url != null) {
                try {
                    ((MIDlet) AppContext.getMidlet()).platformRequest(url);
                } catch(ConnectionNotFoundException cnfe) { }
            }
        } else if(comp == this.likeButton) {
            // Any other layout value leaves the press without effect.
            if(this.layout == 0) {
                MainTabScreen2.getInstance().homeItem.showItem(this.item);
            } else if(this.layout == 1) {
                MainTabScreen2.getInstance().notificationsItem
                                             .showItem(this.item);
            } else if(this.layout == 2) {
                TabBar.getInstance().pager.showItem(this.item);
            }
        }
    }

    /**
     * Paints the same button subset that layoutContent chose for each layout type; the comment
     * button, when present, is painted last in every layout.
     */
    public final void drawContent(final Graphics g) {
        String text;
        if(this.layoutType == 0)
            paintDefault(g);
        else if(this.layoutType == 2) {
            paintBackground(g);
            this.videoButton.paint(g);
            if(isLoggedIn())
                this.likeButton.paint(g);
            
        } else if(this.layoutType == 1) {
            paintBackground(g);
            text = null;
            // A missing attachment, media entry or detail raises an exception that is caught here
            // and counted as no text.
            try {
                text = this.item.attachments.media[0].detail.text;
            } catch(final Exception ex) {
            }
            // The album button appears only when the first media entry has non-empty detail text;
            // otherwise a photo item shows at most the like and comment buttons.
            if(text != null && !text.equals("")) {
                if(isLoggedIn()) {
                    this.albumButton.paint(g);
                    this.likeButton.paint(g);
                } else
                    this.albumButton.paint(g);
            } else if(isLoggedIn())
                this.likeButton.paint(g);
        } else if(this.layoutType == 3) {
            paintBackground(g);
            if(isLoggedIn()) {
                this.linkButton.paint(g);
                this.likeButton.paint(g);
            } else
                this.linkButton.paint(g);
        } else
            paintDefault(g);
        if(this.commentButton != null)
            this.commentButton.paint(g);
    }

    /**
     * Places the buttons with equal gaps before, between and after them: gap = (width - total
     * button width) / (count + 1). For width 240 and three 40 px buttons, the spare 120 px gives
     * gaps of 30, so x is 30, 100 and 170. The remainder of the division is left at the right
     * edge, all buttons get y 4, and a total wider than the row throws.
     */
    private static void spreadHorizontally(final Sprite[] buttons,
                                           final int width)
    {
        int buttonsWidth;
        int spreadWidth;
        int x;
        int i;

        if(buttons.length == 0)
            return;

        buttonsWidth = 0;
        for(i = 0; i < buttons.length; i++)
            buttonsWidth += buttons[i].getWidth2();

        spreadWidth = width - buttonsWidth;
        if(spreadWidth < 0)
            throw new IllegalArgumentException("Buttons width is bigger than row width!");

        spreadWidth = spreadWidth / ( buttons.length + 1 );
        x = spreadWidth;
        for(i = 0; i < buttons.length; i++) {
            buttons[i].setX(x);
            buttons[i].setY(4);
            x += ( buttons[i].getWidth2() + spreadWidth );
        }

    }

    /**
     * Height comes from passing each button through LayoutUtil.extendToBottom, starting at 0, plus
     * 5 px of padding below.
     */
    private void layoutRow(final Sprite[] buttons) {
        int newRowHeight = 0;

        for(int i = 0; i < buttons.length; i++)
            newRowHeight = LayoutUtil.extendToBottom(newRowHeight, buttons[i]);
        newRowHeight += 5;

        setHeight(newRowHeight);
    }

    /**
     * For each layout type the button array is built in a fixed left-to-right order: the media
     * button, the like button if isLoggedIn is true, then the comment button if present. The first
     * enabled index is read with getMode before the focus group is relinked and is then handed
     * back to setMode, so focus lands on that button or on its nearest unselected neighbour.
     */
    protected final void layoutContent(final int viewWidth) {
        int mode;
        String text;
        this.width = viewWidth;
        if(this.layoutType == 0)
            layoutDefault(viewWidth);
        else if(this.layoutType == 2) {
            if(isLoggedIn()) {
                if(this.commentButton != null)
                    this.buttons = new ImageWidget[] { this.videoButton,
                                                       this.likeButton,
                                                       this.commentButton };
                else
                    this.buttons = new ImageWidget[] { this.videoButton,
                                                       this.likeButton };
            } else {
                if(this.commentButton != null)
                    this.buttons = new ImageWidget[] { this.videoButton,
                                                       this.commentButton };
                else
                    this.buttons = new ImageWidget[] { this.videoButton };
            }
            spreadHorizontally(this.buttons, viewWidth);
            layoutRow(this.buttons);
            mode = getMode();
            updateFocusGroup(this.buttons);
            setMode(mode);
        } else if(this.layoutType == 1) {
            text = null;
            try {
                text = this.item.attachments.media[0].detail.text;
            } catch(final Exception ex) {
            }
            if(text != null && !text.equals("")) {
                if(isLoggedIn()) {
                    if(this.commentButton != null)
                        this.buttons = new ImageWidget[] { this.albumButton ,
                                                           this.likeButton,
                                                           this.commentButton };
                    else
                        this.buttons = new ImageWidget[] { this.albumButton ,
                                                           this.likeButton };
                } else {
                    if(this.commentButton != null)
                        this.buttons = new ImageWidget[] { this.albumButton,
                                                           this.commentButton };
                    else
                        this.buttons = new ImageWidget[] { this.albumButton };
                }
            } else {
                if(isLoggedIn()) {
                    if(this.commentButton != null)
                        this.buttons = new ImageWidget[] { this.likeButton, 
                                                           this.commentButton };
                    else
                        this.buttons = new ImageWidget[] { this.likeButton };
                } else {
                    if(this.commentButton != null)
                        this.buttons = new ImageWidget[] { this.commentButton };
                    else
                        this.buttons = null;
                }
            }
            // A photo item without text, like button or comment button leaves the array null, so
            // spacing, height and focus are skipped and the row keeps its previous height.
            if(this.buttons != null) {
                spreadHorizontally(this.buttons, viewWidth);
                layoutRow(this.buttons);
                mode = getMode();
                updateFocusGroup(this.buttons);
                setMode(mode);
            }
        } else if(this.layoutType == 3) {
            if(isLoggedIn()) {
                if(this.commentButton != null)
                    this.buttons = new ImageWidget[] { this.linkButton,
                                                       this.likeButton,
                                                       this.commentButton };
                else
                    this.buttons = new ImageWidget[] { this.linkButton,
                                                       this.likeButton };
            } else {
                if(this.commentButton != null)
                    this.buttons = new ImageWidget[] { this.linkButton,
                                                       this.commentButton };
                else
                    this.buttons = new ImageWidget[] { this.linkButton };
            }
            spreadHorizontally(this.buttons, viewWidth);
            layoutRow(this.buttons);
            mode = getMode();
            updateFocusGroup(this.buttons);
            setMode(mode);
        } else
            layoutDefault(viewWidth);
        
        // setMode focused a button even when this row itself is not focused; clearing every
        // button's focus keeps an unfocused row free of a highlighted button.
        if(!super.focused && this.buttons != null) {
            for(int i = 0; i < this.buttons.length; i++)
                this.buttons[i].setFocused(false);
        }
    }
    
    /**
     * Used for items without attachments and for unknown layout types: the like button alone, or
     * followed by the comment button.
     */
    private void layoutDefault(int viewWidth) {
        if(this.commentButton != null) {
            this.buttons = new ImageWidget[] { this.likeButton,
                                               this.commentButton };
        } else {
            this.buttons = new ImageWidget[] { this.likeButton };
        }
        spreadHorizontally(this.buttons, viewWidth);
        layoutRow(this.buttons);
        int mode = getMode();
        updateFocusGroup(this.buttons);
        setMode(mode);
        // The like button is marked selected when isLoggedIn is false. This runs after
        // updateFocusGroup, so the new selection only changes which buttons are skipped on the
        // next layout pass.
        if(!isLoggedIn())
            this.likeButton.setSelected(true);
        else {
            this.likeButton.setSelected(false);
        }
    }

    /**
     * Links the buttons as one column in the focus manager and marks selected ones as skipped, so
     * focus navigation passes over them.
     */
    private void updateFocusGroup(ImageWidget[] buttons) {
        getFocusManager().linkColumn(buttons);

        for(int i = 0; i < buttons.length; i++) {
            if(buttons[i].selected)
                getFocusManager().setSkipped(buttons[i]);
        }
    }

    /**
     * Returns the index of the first enabled button, or 0 when none is enabled; buttons must be
     * non-null.
     */
    protected final int getMode() {
        for(int i = 0; i < this.buttons.length; i++) {
            if(this.buttons[i].enabled)
                return i;
        }
        return 0;
    }

    /**
     * Focuses the button at mode unless it is selected; otherwise it searches outward, one step
     * right and one step left per round, right first. With three buttons and mode 1 selected,
     * index 2 is tried, then index 0. If every button is selected nothing is focused, and the loop
     * stops once both ends are passed. super.setMode always receives the original index.
     */
    protected final void setMode(int mode) {
        if(!this.buttons[mode].selected)
            getFocusManager().focus( this.buttons[mode] );
        else {
            int i = mode,
                j = mode;
            boolean added = false;
            while(!added) {
                j++;
                if(j < this.buttons.length) {
                    if(!this.buttons[j].selected) {
                        getFocusManager().focus( this.buttons[j] );
                        added = true;
                    }
                }
                i--;
                if(!added && i >= 0) {
                    if(!this.buttons[i].selected) {
                        getFocusManager().focus( this.buttons[i] );
                        added = true;
                    }
                }
                if(i < 0 && j >= this.buttons.length)
                    added = true;
            }
        }
        super.setMode(mode);
    }

    protected final void clearContent() {
    }

    private void paintDefault(final Graphics g) {
        paintBackground(g);

        this.likeButton.paint(g);
    }

    /**
     * Key handling only asks the focus manager whether the key is linked; the buttons' own key
     * methods are not called.
     */
    public final boolean onKeyPressed(final int keyCode) {
        return getFocusManager().isLinkedDown(keyCode);
    }

    public final boolean onKeyReleased(final int keyCode) {
        return getFocusManager().isLinkedUp(keyCode);
    }

    /**
     * White fill with a grey line on the bottom pixel row, shared by every layout.
     */
    private void paintBackground(final Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0xCCCCCC); // 1 px divider
        g.drawLine(0,
                   getHeight() - 1,
                   getWidth(),
                   getHeight() - 1);
    }

    /**
     * The first laid-out button that accepts the point becomes pressedButton and the row reports
     * true; the null check covers rows that have no buttons yet.
     */
    public final boolean isBefore(final int x, final int y) {
        for(int i = 0; this.buttons != null && i < this.buttons.length; i++) {
            if( this.buttons[i].isBefore(x, y) ) {
                this.pressedButton = this.buttons[i];
                return true;
            }
        }
        return super.isBefore(x, y);
    }

    public final boolean isAfter(final int x, final int y) {
        if( this.pressedButton != null )
            return this.pressedButton.isAfter(x, y);
        else
            return super.isAfter(x, y);
    }

    /**
     * Clears pressedButton before returning so the next isBefore starts fresh, and relays out so
     * the button's state is redrawn.
     */
    public final boolean isSame(final int x, final int y) {
        if( this.pressedButton != null ) {
            final boolean res = this.pressedButton.isSame(x, y);
            this.pressedButton = null;
            relayout();
            return res;
        } else
            return super.isSame(x, y);
    }
    
    /**
     * True only when the item and its likes exist, the user has not liked it yet and liking is
     * allowed. It decides whether media layouts include the like button and whether the default
     * layout marks it selected.
     */
    private boolean isLoggedIn() {
        return this.item != null && this.item.likes != null
               && !this.item.likes.userLikes && this.item.likes.canLike;
    }
    
    /**
     * For items without attachments this returns true only when isLoggedIn holds or comments can
     * be posted; every other layout type returns true.
     */
    public final boolean adjustScroll() {
        if(this.layoutType == 0) {
            if(isLoggedIn() || this.item.comments.canPost) {
                return true;
            }
            return false;
        } else
            return true;
    }
}
