/*
 * Synchronized list of PreparedItem objects. Each item is prepared with the stored capacity when
 * it is added, and again if needed before it is rendered to a fresh mutable image sized to the
 * item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemList2 {
    private int capacity;
    private ObjectList items = new ObjectList(15);

    public ItemList2(int i) {
        this.capacity = i;
    }

    public final synchronized void addItem(PreparedItem preparedItem) {
        this.items.add(preparedItem);
        preparedItem.prepareIfNeeded(this.capacity);
    }

    public final void clear() {
        this.items.clear();
    }

    public final int size() {
        return this.items.size;
    }

    public final PreparedItem getItem(int i) {
        return (PreparedItem) this.items.elements[i];
    }

    /**
     * Returns a new image on each call, filled by the item's own paint at its prepared width and
     * height.
     */
    public final synchronized Image renderToImage(int i) {
        Image createImage;
        ((PreparedItem) this.items.elements[i]).prepareIfNeeded(this.capacity);
        createImage = Image.createImage(((PreparedItem) this.items.elements[i]).getWidth(), ((PreparedItem) this.items.elements[i]).getHeight());
        Graphics graphics = createImage.getGraphics();
        ((PreparedItem) this.items.elements[i]).paint(graphics);
        return createImage;
    }
}
