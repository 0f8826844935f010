/*
 * Holds the state of a list box: its item strings, listener, type, texts and flags. copy gives the
 * new model its own item list that shares the same string objects, so adding to or removing from
 * one model's list leaves the other's unchanged. setType with 18 empties the items and resets the
 * selection.
 */
package unnamed;

/** A class that holds data of a list box */
public final class ItemModel implements Menu {

    /**
     * Starts with room for 6 entries; add and remove change it, and setType(18) replaces it.
     */
    StringList items = new StringList(6);
    InputHandler2 listener = null;
    int type = 34;
    String title = null;
    String description = null;
    String footer = null;
    String label = DEFAULT_LABEL;
    private String softKeyLeft = DEFAULT_SOFT_LEFT;
    private String softKeyRight = DEFAULT_SOFT_RIGHT;
    /**
     * hide sets this to false and no method here sets it back to true.
     */
    boolean visible = true;
    boolean scrollable = false;

    /**
     * lockEditing clears this and nothing here restores it.
     */
    boolean editable = true;
    int selectedIndex;

    /** @return copy of the current object */
    public final Menu copy() {
        ItemModel object2;
        (object2 = new ItemModel()).visible = this.visible;
        object2.scrollable = this.scrollable;
        object2.editable = this.editable;
        object2.selectedIndex = this.selectedIndex;
        object2.label = this.label;
        object2.softKeyLeft = this.softKeyLeft;
        object2.softKeyRight = this.softKeyRight;
        object2.title = this.title;
        object2.description = this.description;
        object2.footer = this.footer;
        object2.type = this.type;
        object2.listener = this.listener;
        // we do a deep copy of the list (but not the elements)
        StringList keepValue = this.items;
        // The new array is exactly size long, so the copy's capacity equals its count; with 3
        // items in a list of capacity 6, the copy gets a 3-slot array.
        StringList newList = new StringList();
        newList.size = keepValue.size;
        newList.items = new String[keepValue.size];
        for (int i = 0; i < keepValue.size; i++) {
            newList.items[i] = keepValue.items[i];
        }
        object2.items = newList;
        return object2;
    }

    public final void add(String item) {
        // An item for which contains returns true is skipped, so the list holds no duplicates as
        // contains defines them.
        if (!this.items.contains(item)) {
            this.items.add(item);
        }
    }

    public final void remove(String item) {
        this.items.remove(item);
    }

    public final String getItem(int index) {
        return this.items.get(index);
    }

    public final void setListener(InputHandler2 listener) {
        this.listener = listener;
    }

    public final void setType(int type) {
        this.type = type;
        // Only type 18 drops the items and the selection; every other type keeps them.
        if (type == 18) {
            // clear the choices
            this.items = new StringList(6);
            this.selectedIndex = 0;
        }
    }

    public final String getFooter() {
        return footer;
    }

    public final void setFooter(String text) {
        footer = text;
    }

    /** Set title text */
    public final void setTitle(String title) {
        this.title = title;
    }

    public final void hide() {
        this.visible = false;
    }

    public final void lockEditing() {
        this.editable = false;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
