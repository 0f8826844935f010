package unnamed;

/** List item that applies the current loader's pending controller */
public final class ActionItem extends ListItem {

    public ActionItem() {
        super((short) 5);
    }

    /**
     * This assumes that the queue's current target is an AlbumLoader; any other target type causes
     * a ClassCastException.
     */
    public final void onAttached(BaseComponent s) {
        ((AlbumLoader) ActionQueue2.getInstance().controller).applyPendingController();
    }
}
