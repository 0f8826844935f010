/*
 * Draws a fixed-height row with a centred label and a grey line along its bottom. When attached it
 * uses actionId to pick a target: 0 switches the home item, 1 the notifications item, 2 the tab
 * bar's pager, each to its own latest timestamp; any other id does nothing. The label is created
 * lazily in layoutContent and dropped again by clearContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** List item that switches to the tab chosen by its action id */
public class ListItem extends LayoutUtil {

    private TruncatedLabel label;
    /**
     * Selects the target in onAttached; -1 and any value other than 0, 1 or 2 select none.
     */
    public short actionId = -1;

    public ListItem(short labelRes) {
        // The row height is 42 units passed through Config.scaleUp; the label is centred
        // vertically in this same value.
        setHeight(Config.scaleUp(37 + 5));
        // The constructor argument is kept as the action id, not as a label.
        this.actionId = labelRes;
    }

    public final void drawContent(Graphics g) {
        final boolean on = enabled;
        if (on) {
            g.setColor(-2233609);
        } else {
            g.setColor(-1);
        }
        g.fillRect(0, 0, getWidth2(), getHeight2());
        g.setColor(-3355444);
        // The rule is on the last pixel row, so it separates this row from the next one.
        g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
        label.paint(g);
    }

    protected final void clearContent() {
        // Clearing the label makes the next layoutContent build and position it again.
        this.label = null;
    }

    /** Switch to the tab that matches the action id */
    public void onAttached(BaseComponent widget) {
        if (actionId == 0) {
            MainTabScreen2.getInstance().homeItem.switchTo(MainTabScreen2.getInstance().homeItem.latestTimestamp,
                    MainTabScreen2.getInstance().homeItem);
        } else if (actionId == 1) {
            MainTabScreen2.getInstance().notificationsItem.switchTo(
                    MainTabScreen2.getInstance().notificationsItem.latestTimestamp,
                    MainTabScreen2.getInstance().notificationsItem);
        } else if (actionId == 2) {
            TabBar.getInstance().pager.switchTo(TabBar.getInstance().pager.latestTimestamp, TabBar.getInstance().pager);
        }
    }

    protected final void layoutContent(int originWidth) {
        this.width = originWidth;
        if (label == null) {
            // Every ListItem shows the same string, whatever its action id.
            label = new TruncatedLabel(Strings.get((short) 122), Fonts.fontHeader);
            // Centred horizontally: a row 240 wide with a label 100 wide puts the label at x 70.
            label.setX((originWidth - label.getWidth2()) >> 1);
            label.setY((Config.scaleUp(37 + 5) - label.getHeight2()) >> 1);
        }
    }
}
