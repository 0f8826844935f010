/*
 * Shows a two-tab message list in one PageScroller, using setPageState to swap in the ItemList
 * model of the tab being edited or shown. Pages for each tab arrive in contentItems and sideItems.
 * When the screen is ready, the on...Loaded and on...Added callbacks submit a task carrying the
 * items; otherwise they set a pending flag that attach() works off in a fixed order. Build methods
 * clear the list and refill it, while refresh methods strip the trailing SeparatorItem and
 * EmptyStateRow and append. A menu command reloads through the AlbumController according to its
 * mode, and the context button asks ActionQueue2 to switch controller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MailboxScreen extends BaseScreen2 implements ResultListener {
    /**
     * Latest page for the primary tab; when the controller's hasMoreFirst is set, its last entry
     * is not shown as a row.
     */
    public RecipientList[] contentItems;
    /**
     * Latest page for the secondary tab; when hasMoreSecond is set, its last entry is not shown as
     * a row.
     */
    public RecipientList[] sideItems;

    /**
     * Page models of the two tabs; contentList shows one of them at a time.
     */
    private ItemList primaryModel;
    private ItemList secondaryModel;

    private PageScroller contentList;
    private ImageWidget contextButton;

    // Tab state
    private boolean primaryActive = true;
    public ItemContainer tabBar;

    // Deferred build flags
    public boolean rebuildPending = false;
    /**
     * Each pending flag is set when data arrives while the screen is not ready, and is cleared by
     * the method that attach() calls for it.
     */
    public boolean secondaryPending = false;

    // Deferred refresh flags
    public boolean primaryRefreshPending = false;
    public boolean secondaryRefreshPending = false;

    /**
     * Controller whose more-page flags, batch counts and loading state this screen reads and sets.
     */
    private AlbumController appState;

    // Text waiting to be shown as a row once the screen is shown
    private String searchQuery = null;

    /**
     * 0 selects the primary tab and any other index the secondary; only the shown model changes,
     * and no rows are rebuilt.
     */
    public final void selectTab(int index) {
        if (index == 0) {
            // Primary tab
            primaryActive = true;
            contentList.setPageState(primaryModel);
            AppContext.instance.requestRepaint();
        } else {
            // Secondary tab
            primaryActive = false;
            contentList.setPageState(secondaryModel);
            AppContext.instance.requestRepaint();
        }
    }

    public MailboxScreen(AlbumController appState) {
        super(appState);

        this.appState = appState;

        contentItems = null;
        sideItems = null;

        contentList = new PageScroller((byte) 0);
        primaryModel = new ItemList();
        secondaryModel = new ItemList();

        // Default to primary tab
        contentList.setPageState(primaryModel);

        tabBar = new ItemContainer(this.appState);

        // Tab background
        Image tabBg = ImageLoader.loadImage("tabMailbox/tab.png");

        // First tab
        TextBlock tabTextA = new TextBlock(
                tabBg.getWidth() - LayoutConfig.getMargin(),
                Fonts.fontItalic,
                Strings.getString((short) 75)
        );
        // Both tabs share one background image, and their text width is that image's width less
        // the layout margin.
        tabTextA.setAlignment((short) 2);
        TextItem tabA = new TextItem(tabBg, tabTextA);

        // Second tab
        TextBlock tabTextB = new TextBlock(
                tabBg.getWidth() - LayoutConfig.getMargin(),
                Fonts.fontItalic,
                Strings.getString((short) 34)
        );
        tabTextB.setAlignment((short) 2);
        TextItem tabB = new TextItem(tabBg, tabTextB);

        // Set tab images
        tabA.loadPressedImage("tabMailbox/tab_pressed.png");
        tabA.loadNormalImage("tabMailbox/tab_selected.png");
        tabA.loadFocusedImage("tabMailbox/tab_selected_foc.png");
        tabA.setDefaultImage("tabMailbox/tab_pressed.png");
        tabA.setEnabledImage("tabMailbox/tab_pressed_foc.png");

        // Same images as the first tab; the pressed image also serves as the default one.
        tabB.loadPressedImage("tabMailbox/tab_pressed.png");
        tabB.loadNormalImage("tabMailbox/tab_selected.png");
        tabB.loadFocusedImage("tabMailbox/tab_selected_foc.png");
        tabB.setDefaultImage("tabMailbox/tab_pressed.png");
        tabB.setEnabledImage("tabMailbox/tab_pressed_foc.png");

        tabBar.addItem(tabA);
        tabBar.addItem(tabB);

        // Context button
        contextButton = new ImageWidget(this, "button/buttonContestuale.png");
        contextButton.loadFocusedImage("button/buttonContestuale_Selected.png");
        contextButton.loadPressedImage("button/buttonContestuale_Pressed.png");

        contextButton.setBaseDecor(ImageLoader.loadSprite("button/contents/mail.png"));
    }

    private void drawTabBarSeparator() {
        // The image spans the bounds' width and the first tab's height, so the y offset passed to
        // addImage works out to 0.
        Image separatorImage = Image.createImage(bounds.width, tabBar.getFirstItem().getHeight2());

        // Fill white and draw bottom border
        Graphics g = separatorImage.getGraphics();
        g.setColor(-1);
        g.fillRect(0, 0, separatorImage.getWidth(), separatorImage.getHeight());
        g.setColor(-3355444);
        // Bottom border on the image's last pixel row, across its full width.
        g.drawLine(0, separatorImage.getHeight() - 1, separatorImage.getWidth(), separatorImage.getHeight() - 1);

        // Add at bottom of tab bar
        tabBar.addImage(separatorImage, BaseScreen2.frameDelay, separatorImage.getHeight() - tabBar.getFirstItem().getHeight2(), 2);
    }

    public final void onHide() {
        // Empties the scroller, then runs the base detach directly, so this class's detach, with
        // its menu-entry removal and focus release, is not run from here.
        contentList.clearPages();
        super.detach();
    }

    // ---- Build primary list ----
    final void buildPrimaryList() {
        rebuildPending = false;
        ActionQueue.getInstance().clearQueue();
        // Points the scroller at the primary model for the clear and the adds below; the last line
        // switches back to the active tab's model, so the secondary tab stays shown if it was
        // active.
        contentList.setPageState(primaryModel);
        contentList.clearPages();

        // Example: 21 threads with hasMoreFirst set give 20 ThreadRows and an EmptyStateRow(0) in
        // place of the last entry; 15 threads without it give 15 rows.
        int itemCount = appState.hasMoreFirst ? contentItems.length - 1 : contentItems.length;

        for (int i = 0; i < itemCount; i++) {
            ThreadRow item = new ThreadRow(contentItems[i]);
            contentList.addPage(item);
        }

        if (appState.hasMoreFirst) {
            contentList.addPage(new EmptyStateRow(0));
        }

        // A SeparatorItem ends every list; the refresh methods strip it before appending.
        contentList.addPage(new SeparatorItem());
        contentList.setPageState(primaryActive ? primaryModel : secondaryModel);
    }

    // ---- Build secondary list ----
    final void buildSecondaryList() {
        // Same as buildPrimaryList, but for sideItems and hasMoreSecond with EmptyStateRow(1), and
        // it also repaints.
        secondaryPending = false;
        ActionQueue.getInstance().clearQueue();
        contentList.setPageState(secondaryModel);
        contentList.clearPages();

        int itemCount = appState.hasMoreSecond ? sideItems.length - 1 : sideItems.length;

        for (int i = 0; i < itemCount; i++) {
            ThreadRow item = new ThreadRow(sideItems[i]);
            contentList.addPage(item);
        }

        if (appState.hasMoreSecond) {
            contentList.addPage(new EmptyStateRow(1));
        }

        contentList.addPage(new SeparatorItem());
        contentList.setPageState(primaryActive ? primaryModel : secondaryModel);
        AppContext.instance.requestRepaint();
    }

    // ---- Refresh primary list ----
    final void refreshPrimaryList() {
        // Appends a further page after the existing rows instead of clearing them.
        primaryRefreshPending = false;
        ActionQueue.getInstance().clearQueue();
        contentList.setPageState(primaryModel);

        // Remove existing action/separator items
        ObjectList toRemove = new ObjectList(2);
        // Collects the trailers first and removes them after the scan, so the removals do not
        // shift the indexes being scanned.
        for (int i = 0; i < contentList.getPageCount(); i++) {
            if (contentList.getItem(i) instanceof SeparatorItem ||
                contentList.getItem(i) instanceof EmptyStateRow) {
                toRemove.add(contentList.getItem(i));
            }
        }

        if (toRemove.size > 0) {
            for (int i = 0; i < toRemove.size; i++) {
                contentList.removePage((PreparedItem) toRemove.elements[i]);
            }
        }

        // Add updated items with action/separator
        int itemCount = this.appState.hasMoreFirst ? contentItems.length - 1 : contentItems.length;

        // Each entry of the new page is appended, except the held-back last one when more pages
        // exist.
        for (int i = 0; i < itemCount; i++) {
            ThreadRow item = new ThreadRow(contentItems[i]);
            contentList.addPage(item);
        }

        if (this.appState.hasMoreFirst) {
            contentList.addPage(new EmptyStateRow(0));
        }

        contentList.addPage(new SeparatorItem());
        contentList.setPageState(primaryActive ? primaryModel : secondaryModel);
    }

    // ---- Refresh secondary list ----
    final void refreshSecondaryList() {
        // Same as refreshPrimaryList, but for the secondary tab, and it repaints at the end.
        secondaryRefreshPending = false;
        ActionQueue.getInstance().clearQueue();
        contentList.setPageState(secondaryModel);

        // Remove existing action/separator items
        ObjectList toRemove = new ObjectList(2);
        for (int i = 0; i < contentList.getPageCount(); i++) {
            if (contentList.getItem(i) instanceof SeparatorItem ||
                contentList.getItem(i) instanceof EmptyStateRow) {
                toRemove.add(contentList.getItem(i));
            }
        }

        if (toRemove.size > 0) {
            for (int i = 0; i < toRemove.size; i++) {
                contentList.removePage((PreparedItem) toRemove.elements[i]);
            }
        }

        // Add updated items with action/separator
        int itemCount = this.appState.hasMoreSecond ? sideItems.length - 1 : sideItems.length;

        for (int i = 0; i < itemCount; i++) {
            ThreadRow item = new ThreadRow(sideItems[i]);
            contentList.addPage(item);
        }

        if (this.appState.hasMoreSecond) {
            contentList.addPage(new EmptyStateRow(1));
        }

        contentList.addPage(new SeparatorItem());
        contentList.setPageState(primaryActive ? primaryModel : secondaryModel);
        AppContext.instance.requestRepaint();
    }

    /**
     * Kept until the screen is ready; attach() applies a query that is still waiting.
     */
    public final void setSearchQuery(String query) {
        searchQuery = query;
        if (ready) applySearchQuery();
    }

    private void applySearchQuery() {
        String query = searchQuery;
        // Taking and clearing the field first means the query is shown only once, whether it is
        // applied from here or from attach().
        searchQuery = null;

        // Acts on whichever tab is active now. Trailers are removed only when that tab's batch
        // count in the controller is positive; then the text row and a separator are appended.
        if (primaryActive) {
            // Remove existing items if any
            if (appState.firstBatchCount > 0) {
                ObjectList toRemove = new ObjectList(2);
                for (int i = 0; i < contentList.getPageCount(); i++) {
                    if (contentList.getItem(i) instanceof SeparatorItem ||
                        contentList.getItem(i) instanceof EmptyStateRow) {
                        toRemove.add(contentList.getItem(i));
                    }
                }

                if (toRemove.size > 0) {
                    for (int i = 0; i < toRemove.size; i++) {
                        contentList.removePage((PreparedItem) toRemove.elements[i]);
                    }
                }
            }

            // Add text row with query
            contentList.addPage(new TextRow(query));
            contentList.addPage(new SeparatorItem());
        } else {
            // Same for secondary tab
            if (appState.secondBatchCount > 0) {
                ObjectList toRemove = new ObjectList(2);
                for (int i = 0; i < contentList.getPageCount(); i++) {
                    if (contentList.getItem(i) instanceof SeparatorItem ||
                        contentList.getItem(i) instanceof EmptyStateRow) {
                        toRemove.add(contentList.getItem(i));
                    }
                }

                if (toRemove.size > 0) {
                    for (int i = 0; i < toRemove.size; i++) {
                        contentList.removePage((PreparedItem) toRemove.elements[i]);
                    }
                }
            }

            contentList.addPage(new TextRow(query));
            contentList.addPage(new SeparatorItem());
        }

        AppContext.instance.requestRepaint();
    }

    /**
     * A first page of the primary tab arrived in contentItems (AlbumController.accept): the
     * threads' names are loaded and the list is built, now when the screen is shown, else by
     * attach().
     */
    public final void onItemsLoaded() {
        if (ready) {
            ThreadPool.submit(new FlushTask(this, contentItems));
        } else {
            // Not ready: the items go to AlbumController.submitItems, the flag defers the build to
            // attach(), and the indicator is stopped now.
            AlbumController.submitItems(contentItems);
            rebuildPending = true;
            AppContext.instance.gameState.stop();
        }
    }

    /** A further page of the primary tab arrived in contentItems: it is appended to the list. */
    public final void onItemsAdded() {
        if (ready) {
            ThreadPool.submit(new ReloadTask(this, contentItems));
        } else {
            AlbumController.submitItems(contentItems);
            primaryRefreshPending = true;
            AppContext.instance.gameState.stop();
        }
    }

    /** A first page of the secondary tab arrived in sideItems: the list is built. */
    public final void onPhotosLoaded() {
        if (ready) {
            ThreadPool.submit(new RefreshTask3(this, sideItems));
        } else {
            AlbumController.submitItems(sideItems);
            secondaryPending = true;
            AppContext.instance.gameState.stop();
        }
    }

    /** A further page of the secondary tab arrived in sideItems: it is appended to the list. */
    public final void onPhotosAdded() {
        if (ready) {
            ThreadPool.submit(new ReleaseTask(this, sideItems));
        } else {
            AlbumController.submitItems(sideItems);
            secondaryRefreshPending = true;
            AppContext.instance.gameState.stop();
        }
    }

    /** Empties the shown list before a reload from the first page. */
    public final void reset() {
        contentList.clearPages();
        AppContext.instance.requestRepaint();
    }

    public final synchronized void attach() {
        // Adds the entry whose text handleCommand compares against; detach removes the same
        // string.
        MainCanvas.getInstance().getMenuModel().add(Strings.getString((short) 45));
        super.attach();

        MailboxScreen me = this;

        // Builds run first, then refreshes, so an appended page follows a freshly built list; the
        // waiting query runs last, so its row ends the list. Each method clears its own flag.
        if (me.rebuildPending) me.buildPrimaryList();
        if (me.secondaryPending) me.buildSecondaryList();
        if (me.primaryRefreshPending) me.refreshPrimaryList();
        if (me.secondaryRefreshPending) me.refreshSecondaryList();
        if (me.searchQuery != null) me.applySearchQuery();
    }

    public final void detach() {
        MainCanvas.getInstance().getMenuModel().remove(Strings.getString((short) 45));

        getFocusManager().focus(contentList);
        contentList.releaseFocus();
    }

    public final void handleCommand(String command) {
        // The reload command sets ActionQueue2's flagC and flagD even while a load is running; a
        // reload starts only when the controller is not loading.
        if (Strings.getString((short) 45).equals(command)) {
            ActionQueue2.getInstance().flagC = true;
            ActionQueue2.getInstance().flagD = true;

            // Only if not currently loading
            AlbumController controller = this.appState;
            if (!controller.loading) {
                // loading is set before the load call, so a second command arriving before loading
                // clears starts nothing.
                controller.ready = true;
                controller.loading = true;

                ActionQueue2.getInstance().flagC = true;
                ActionQueue2.getInstance().flagD = true;

                controller.worker.reset();

                // Mode 0 reloads the first list and zeroes firstBatchCount; any other mode goes
                // through applyPendingController and zeroes secondBatchCount. In both cases the
                // count is zeroed after the call.
                if (controller.mode == 0) {
                    controller.dirty = true;
                    controller.loadFirstList();
                    controller.firstBatchCount = 0;
                } else {
                    controller.applyPendingController();
                    controller.secondBatchCount = 0;
                }
            }
            // Handled here, so the base class never receives this command.
            return;
        }
        super.handleCommand(command);
    }

    /**
     * The context button lies over the bottom of the list, which holds the focus: a press on the
     * button goes to the button.
     */
    public final boolean pressAt(int x, int y) {
        if (contextButton.isHit(x, y)) {
            getFocusManager().focus(contextButton);
        }
        return super.pressAt(x, y);
    }

    public final void onResult(BaseComponent source, int resultCode) {
        // Results from any other source are ignored.
        if (source == contextButton) {
            ActionQueue2.getInstance().switchController();
        }
    }

    public final void layoutPreview() {
        // Draw tab bar separator
        drawTabBarSeparator();

        // Position tab bar at top
        tabBar.setX(bounds.originX);
        tabBar.setY(bounds.originY + LayoutConfig.getGap());

        // Position content list below tab bar
        contentList.setX(bounds.originX + BaseScreen2.frameDelay);
        contentList.setY(tabBar.getY() + tabBar.getHeight2());
        // The list's top value is the canvas height left below it: with a 640-pixel canvas and the
        // list at y 80, it is 560.
        contentList.setTop(MainCanvas.getInstance().getHeight() - contentList.getY());
        contentList.setFocusIndex(getInnerWidth());
        contentList.setViewSize(contentList.getWidth(), contentList.getHeight());

        // Position context button at bottom right
        contextButton.setX(bounds.originX + bounds.width - BaseScreen2.frameDelay - contextButton.getWidth2());
        // The button's y comes from the list's height, less the button's own height and one gap,
        // which places it over the list's lower edge.
        contextButton.setY(contentList.getHeight2() - contextButton.getHeight2() - LayoutConfig.getGap());

        // Add all components
        // (the context button after the list, which it lies over, so it is painted on top)
        addChild(tabBar);
        addChild(contentList);
        addChild(contextButton);
        // Focus order runs button, tab bar, list, and the list gets the initial focus.
        getFocusManager().linkRow(new BaseComponent[]{contextButton, tabBar, contentList});
        getFocusManager().focus(contentList);
    }

    /**
     * Same layout as layoutPreview; the only difference is that the focus manager is told to skip
     * the context button.
     */
    public final void layoutGame() {
        // Draw tab bar separator
        drawTabBarSeparator();

        // Position tab bar at top
        tabBar.setX(bounds.originX);
        tabBar.setY(bounds.originY + LayoutConfig.getGap());

        // Position content list below tab bar
        contentList.setX(bounds.originX + BaseScreen2.frameDelay);
        contentList.setY(tabBar.getY() + tabBar.getHeight2());
        contentList.setTop(MainCanvas.getInstance().getHeight() - contentList.getY());
        contentList.setFocusIndex(getInnerWidth());
        contentList.setViewSize(contentList.getWidth(), contentList.getHeight());

        // Position context button at bottom right
        contextButton.setX(bounds.originX + bounds.width - BaseScreen2.frameDelay - contextButton.getWidth2());
        contextButton.setY(contentList.getHeight2() - contextButton.getHeight2() - LayoutConfig.getGap());

        // Add all components, then take the button out of the container again
        addChild(tabBar);
        addChild(contentList);
        addChild(contextButton);
        getFocusManager().linkRow(new BaseComponent[]{contextButton, tabBar, contentList});
        getFocusManager().setSkipped(contextButton);
        getFocusManager().focus(contentList);
    }
}
