/*
 * A wide stream entry that shows a like button and a date label, reports selection from the
 * inherited pending flag, and on adjustScroll passes the entry's user id to a tab chosen by
 * actionId.
 */
package unnamed;

public final class ActionMenuItem extends StreamNewsItem {

    private short actionId;

    public ActionMenuItem(Item item_, short actionId_) {
        
        super(item_, actionId_);
        
        actionId = actionId_;
    }

    protected final boolean isWide() {
        return true;
    }

    protected final boolean showsLikeButton() {
        return true;
    }

    protected final boolean isSelected() {
        
        return pending;
    }

    protected final boolean showsDateLabel() {
        return true;
    }

    public final void adjustScroll() {

        if (actionId == 0) {
            MainTabScreen2.getInstance().homeItem.select(streamItem.userId);
            return;
        }

        if (actionId == 1) {
            MainTabScreen2.getInstance().notificationsItem.select(streamItem.userId);
            return;
        }

        // Any actionId other than 0 (home) and 1 (notifications) selects the user id on the tab
        // bar itself.
        TabBar.getInstance().selectItem(streamItem.userId);
    }
}
