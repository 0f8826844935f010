/*
 * Shows an array of photos one at a time, with a tag caption panel and a page counter overlay.
 * setVisible puts this viewer's own menu on the bar and starts loading the current page; showPage
 * builds the caption, lays out the panel and hands the image load to the thread pool; update puts
 * back the earlier menu and drops the loaded image. A press goes through containsPoint, then
 * pressAt while moving, then dragAt, which either swipes to a page or toggles the panel, and keys
 * map to next, previous and toggle. layoutPanel and paint dereference bounds, so setClip has to
 * run before setVisible or paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Full-screen photo viewer that supports swipe navigation and an overlay */
public final class PhotoViewer implements InputHandler2, Widget, ResultListener {

    /**
     * pageIndex is a zero-based index into this array.
     */
    Photo[] pages;
    /**
     * Null until a page has loaded and again after update; paint then draws only the black
     * background.
     */
    volatile ImageSprite pageContent;
    volatile int pageIndex;

    private volatile int touchStartX = 0;
    private volatile int touchStartY = 0;
    private volatile boolean dragging = false;
    private volatile boolean tapCandidate = false;
    /**
     * The menu that was on the bar before setVisible; update puts it back.
     */
    private Menu commands;
    Menu menu;

    private boolean panelVisible = false;
    private MessageData header = null;
    /**
     * Tag caption of the current page, or null when the page has no tags.
     */
    private String caption;
    /**
     * Taken from listener the first time setVisible runs and kept after that; the back and
     * comments commands show it.
     */
    private Widget returnScreen;
    private ErrorHandler host;
    /**
     * Drag displacement that paint subtracts from the centred image position.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean focused = false;
    private SummaryPanel panel;
    /**
     * Added to the canvas overlays in setVisible and removed in update.
     */
    private volatile CommentBadge pageLabel;
    /**
     * Set under the lock in setVisible, so a load that is already running is not started again.
     */
    volatile boolean loading = false;
    /**
     * True until a page is shown and set again by update, so the next setVisible reloads the page.
     */
    volatile boolean dirty = true;
    private Widget listener;
    private Rect bounds;

    /**
     * @param photos       array of photos to display
     * @param currentIndex one-based index of the photo to show
     * @param photoItem    item whose name is shown in the panel, may be null
     * @param host         screen that handles the comments command
     */
    public PhotoViewer(Photo[] photos, int currentIndex, MessageData photoItem, ErrorHandler host) {
        this.header = photoItem;
        this.pages = photos;
        // Converts to zero-based, so currentIndex 1 shows pages[0].
        pageIndex = currentIndex - 1;
        this.host = host;
        menu = new ItemModel();
        menu.setType(34);
        menu.setFooter(Strings.get((short) 46));
        menu.setListener(this);
        menu.setLabel(Strings.get((short) -13));
        panel = new SummaryPanel();
        pageLabel = new CommentBadge();
    }

    /** Unload the current page */
    public final void update() {
        MainCanvas.getInstance().menuBar.setItem(commands);
        // Marking the page dirty and dropping the image makes the next setVisible load it again.
        dirty = true;
        pageContent = null;
        try {
            MainCanvas.getInstance().overlays.removeElement(pageLabel);
        } catch (Exception e) {
            // might not have been added to the array by now
        }
    }

    /** Called after newly shown */
    public final void setVisible(boolean isVisible) {
        // The current menu is saved before this viewer's menu replaces it, so update can restore
        // it.
        this.commands = MainCanvas.getInstance().getMenuModel();
        MainCanvas.getInstance().menuBar.setItem(menu);
        synchronized (this) {
            if (returnScreen == null) {
                returnScreen = listener;
            }
            // The check and the set happen under one lock, so two calls cannot both start a load.
            if (dirty && !loading) {
                loading = true;
                showPage(pageIndex);
            }
        }
        MainCanvas.getInstance().overlays.addElement(pageLabel);
    }

    /** load a page in the background */
    private void showPage(int pageIndex) {
        // Shows the loading text and starts the indicator before the background load begins.
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();

        final PhotoViewer viewer = this;
        final Photo[] pages = this.pages;
        // The index is stored before layoutPanel runs, because layoutPanel reads pages[pageIndex].
        this.pageIndex = pageIndex;

        // The caption is built only once per photo and is cached in that photo's tagText, so
        // later visits reuse the joined names without rebuilding them.
        Object[] tagList = pages[pageIndex].tags.toArray();
        if (pages[pageIndex].tags.toArray().length > 0) {
            // only compose tag list if we haven't done it at least once
            if (pages[pageIndex].tagText == null) {
                String[] names = new String[tagList.length];
                for (int i = 0; i < tagList.length; i++) {
                    // Each tag is cast to LoginRecord and its messageText is used as the name.
                    names[i] = ((LoginRecord) tagList[i]).messageText;
                }
                // With two tags, both names are joined by NameJoiner and placed into format string
                // 31.
                this.caption = Strings.format((short) 31, NameJoiner.joinStrings(names));
                pages[pageIndex].tagText = this.caption;
            } else {
                this.caption = pages[pageIndex].tagText;
            }
        } else {
            this.caption = null;
        }
        // The panel is laid out again so it shows the new caption and the new photo's own caption.
        layoutPanel();

        // now we submit the task to load this page
        ThreadPool.submit(new PhotoLoadTask3(this, pageIndex, pages, viewer));
    }

    /** Lay out the panel texts at the bottom of the bounds */
    private synchronized void layoutPanel() {
        String name = "";
        String from = "";
        if (header != null) {
            name = header.imageUrl;
        }
        // Captions of 5 characters or fewer are not shown.
        if (caption != null && caption.length() > 5) {
            from = caption;
        }

        SummaryPanel panel = this.panel;
        // A 10-pixel pad on each side gives every label a width of clip.width - 20.
        int pad = 10;
        final Rect clip = bounds;

        // wrap text
        panel.width = clip.width;
        int y = clip.originY + pad;
        // Labels stack downward from 10 pixels below the clip top, each adding its height plus 4;
        // an empty one is set to "" so the previous photo's text does not remain.
        if (SummaryPanel.isNotEmpty(pages[pageIndex].caption)) {
            panel.labelLeft.setPreferredWidth(clip.width - (pad << 1));
            panel.labelLeft.setText(pages[pageIndex].caption);
            panel.labelLeft.setX(clip.originX + pad);
            panel.labelLeft.setY(y);
            y += panel.labelLeft.getHeight2() + 4;
        } else {
            panel.labelLeft.setText("");
        }
        if (SummaryPanel.isNotEmpty(name)) {
            panel.labelCenter.setText(Strings.format((short) 35, name));
            panel.labelCenter.setPreferredWidth(clip.width - (pad << 1));
            panel.labelCenter.setX(clip.originX + pad);
            panel.labelCenter.setY(y);
            y += panel.labelCenter.getHeight2() + 4;
        } else {
            panel.labelCenter.setText("");
        }
        if (SummaryPanel.isNotEmpty(from)) {
            panel.labelRight.setPreferredWidth(clip.width - (pad << 1));
            panel.labelRight.setText(from);
            panel.labelRight.setX(clip.originX + pad);
            panel.labelRight.setY(y);
            y += panel.labelRight.getHeight2() + 4;
        } else {
            panel.labelRight.setText("");
        }
        // Example: one label 16 high gives y = originY + 10 + 16 + 4, so the height is 30.
        panel.height = y - clip.originY;

        // With every label empty the height would be 10, so it is raised to 20.
        if (panel.getHeight2() < 20) {
            panel.height = 20;
        }
        panel.setX(clip.originX);
        // The panel sits on the bottom edge of the clip.
        panel.setY(clip.originY + clip.height - panel.getHeight2());
    }

    public final Widget getParent() {
        return listener;
    }

    public final boolean isKeyDown(int keyCode) {
        // Codes -2 and -4 go forward, -1 and -3 go back, and -5 shows or hides the panel; every
        // key is consumed.
        switch (keyCode) {
            case -2:
                showNext();
                break;
            case -4:
                showNext();
                break;
            case -1:
                showPrevious();
                break;
            case -3:
                showPrevious();
                break;
            case -5:
                if (panelVisible) {
                    panelVisible = false;
                } else {
                    panelVisible = true;
                }
                break;
        }
        return true;
    }

    public final boolean isKeyReleased(int keyCode) {
        return false;
    }

    public final boolean isKeyHeld(int keyCode) {
        return false;
    }

    public final void paint(Graphics g) {
        // The offsets are read once, so a pressAt during painting cannot move the image halfway
        // through.
        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        final Rect clip = bounds;
        final Sprite menuBar = MainCanvas.getInstance().menuBar;
        int softBarHeight2 = 0;
        if (menuBar != null) {
            softBarHeight2 = menuBar.getHeight2();
        }

        g.setColor(0);
        // Orientation 2 draws the photo upright; any other value draws it rotated.
        if (AppContext.instance.orientation == 2) {
            // The fill also covers the soft key bar's height below the clip.
            g.fillRect(clip.originX, clip.originY, clip.width, clip.height + softBarHeight2);
            // draw the photo centered
            if (pageContent != null) {
                // Centred: a clip 300 high with an image 200 high gives y = 50 when offsetY is 0.
                pageContent.setY(((clip.height - pageContent.getHeight2()) >> 1) - offsetY);
                pageContent.setX(((clip.width - pageContent.getWidth2()) >> 1) - offsetX);
                pageContent.paint(g);
            }
            if (panelVisible) {
                panel.paint(g);
            }
            // Example: pageIndex 2 of 10 photos shows "3/10".
            pageLabel.setTitle(pageIndex + 1 + "/" + pages.length);
            // A comment count is shown only when the photo has comments or allows commenting and
            // the host is a MainScreen; null comments show as (0).
            if ((pages[pageIndex].comments != null && pages[pageIndex].comments.length > 0) || pages[pageIndex].canComment) {
                if (host instanceof MainScreen) {
                    pageLabel.setCountText("(" + (pages[pageIndex].comments == null ? 0 : pages[pageIndex].comments.length) + ")");
                } else {
                    pageLabel.setCountText("");
                }
            } else {
                pageLabel.setCountText("");
            }
            // Returning here skips the rotated drawing below.
            return;
        }
        g.fillRect(clip.originX,
                clip.originY,
                clip.width,
                clip.height + softBarHeight2);
        // draw the photo rotated
        if (pageContent != null) {
            // Transform 6 is Sprite.TRANS_ROT270, so width and height swap for centring: a 320x240
            // image in a 240x300 clip gives y = -10 and x = 0.
            int y = ((clip.height - pageContent.getWidth2()) >> 1) - offsetY;
            int x = ((clip.width - pageContent.getHeight2()) >> 1) - offsetX;
            g.drawRegion(pageContent.image,
                    0,
                    0,
                    pageContent.getWidth2(),
                    pageContent.getHeight2(),
                    6,
                    x,
                    y,
                    Graphics.TOP | Graphics.LEFT);

        }

        if (panelVisible) {
            panel.paint(g);
        }
        pageLabel.setTitle(pageIndex + 1 + "/" + pages.length);
        if ((pages[pageIndex].comments != null && pages[pageIndex].comments.length > 0) || pages[pageIndex].canComment) {
            if (host instanceof MainScreen) {
                pageLabel.setCountText("(" + (pages[pageIndex].comments == null ? 0 : pages[pageIndex].comments.length) + ")");
            } else {
                pageLabel.setCountText("");
            }
        } else {
            pageLabel.setCountText("");
        }
    }

    /** Follow the pointer while dragging */
    public final boolean pressAt(int x, int y) {
        // Offset is start minus current, so moving the pointer 20 pixels right gives offsetX -20
        // and paint draws the image 20 pixels to the right.
        this.dragging = true;
        this.offsetX = this.touchStartX - x;
        this.offsetY = this.touchStartY - y;
        // Moving more than 15 pixels along either axis means the press is no longer a tap.
        if (offsetX > 15 || offsetX < -15 || offsetY > 15 || offsetY < -15) {
            this.tapCandidate = false;
        }
        return true;
    }

    public final boolean releaseAt(int x, int y) {
        final Rect clip = bounds;
        // Only a hit test: true inside bounds, with the right and bottom edges excluded.
        return (x >= clip.originX && y >= clip.originY)
                && (x < clip.originX + clip.width && y < clip.originY + clip.height);
    }

    public final boolean containsPoint(int x, int y) {
        // Starts a new press: records where it began and treats it as a tap until it moves too
        // far.
        this.tapCandidate = true;
        this.touchStartX = x;
        this.touchStartY = y;
        this.dragging = false;
        return true;
    }

    /** Finish swiping the page and perform swipe navigation */
    public final boolean dragAt(int x, int y) {
        // dragAt ends the press; when no pressAt came in between, the else path below toggles the
        // panel.
        if (dragging) {
            int dx = x - touchStartX;
            int dy = y - touchStartY;
            // Offsets go back to 0, so the image returns to centre before any page change.
            dragging = false;
            offsetX = 0;
            offsetY = 0;
            // Horizontal travel is checked first, so dx 120 with dy -150 goes back a page;
            // vertically, up goes forward and down goes back.
            if (dx > 100) {
                // travelled enough to swipe
                showPrevious();
                return true;
            }
            if (dx < -100) {
                // travelled enough to swipe
                showNext();
                return true;
            }

            if (dy < -100) {
                // travelled enough to swipe
                showNext();
                return true;
            }
            if (dy > 100) {
                // travelled enough to swipe
                showPrevious();
                return true;
            }
            // A press that moved but stayed within 100 pixels toggles the panel only if it is
            // still a tap and within 15 pixels on both axes.
            if (tapCandidate) {
                // tap on screen
                tapCandidate = false;
                if (dx < 15 && dx > -15 && dy < 15 && dy > -15) {
                    if (panelVisible) {
                        panelVisible = false;
                    } else {
                        panelVisible = true;
                    }
                    return true;
                }
            }
            return true;
        }
        if (panelVisible) {
            panelVisible = false;
        } else {
            panelVisible = true;
        }
        return true;
    }

    /**
     * On 5 photos, index 4 moves on to 0.
     */
    private void showNext() {
        // from the last page to the first page
        if (pageIndex < pages.length - 1) {
            showPage(pageIndex + 1);
        } else {
            showPage(0);
        }
    }

    /**
     * On 5 photos, index 0 moves back to 4.
     */
    private void showPrevious() {
        // from the first page to the last page
        if (pageIndex > 0) {
            showPage(pageIndex - 1);
        } else {
            showPage(pages.length - 1);
        }
    }

    public final void addChild(Widget listener) {
        this.listener = listener;
    }

    public final void handleCommand(String action) {
        // Commands are matched by their label text, so string 46 must match the menu footer set in
        // the constructor.
        if (Strings.get((short) 46).equals(action)) {
            AppContext.instance.showScreen(returnScreen);
            AppContext.instance.removeScreen(this);
        } else if (Strings.get((short) 107).equals(action)) {
            // Comments open only for a MainScreen host, which gets the current photo, this viewer
            // and the header's imageUrl as title.
            if (host instanceof MainScreen) {
                String title = null;
                if (header != null) {
                    title = header.imageUrl;
                }
                ((MainScreen) host).showComments(pages[pageIndex], this, title);
                AppContext.instance.showScreen(returnScreen);
            }
        }
    }

    public final void onResult(BaseComponent widget, int result) {
    }

    public final Rect getClip() {
        return bounds;
    }

    public final void setClip(Rect clip) {
        // The soft bar height is passed to the counter overlay together with the new clip.
        Sprite menuBar = MainCanvas.getInstance().menuBar;
        int softBarHeight2 = 0;
        if (menuBar != null) {
            softBarHeight2 = menuBar.getHeight2();
        }
        this.bounds = clip;
        // Every clip change lays out the panel again for the new size.
        layoutPanel();
        this.pageLabel.setClip(clip, softBarHeight2);
    }

    public final boolean isFocusable() {
        return focused;
    }

    /**
     * @param focused the focused to set
     */
    public final void setFocusable(boolean focused) {
        this.focused = focused;
    }
}
