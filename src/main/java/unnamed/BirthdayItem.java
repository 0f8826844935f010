/*
 * A list row for one birthday entry: a cake icon, the person's name, a date line and, when laid
 * out as expandable, an age line and an arrow. applyState builds the child sprites and labels
 * lazily, positions them for the given width and sets the row height, and paintItem draws whatever
 * that layout left in place. Children are kept across layouts, so their text is read from the
 * model only when each is first created; clearContent drops them so the next applyState rebuilds
 * them from the model.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BirthdayItem extends SizedWidget {
    private SortableRef model;
    private TruncatedLabel dateLabel;
    private ImageSprite arrowIcon;
    private ImageSprite cakeIcon;
    private TruncatedLabel countLabel;
    private TruncatedLabel nameLabel;

    public BirthdayItem(SortableRef model) {
        super("birthdays");
        this.model = model;
    }

    /**
     * Expandable rows reserve the right edge for the arrow and stack the date and age under the
     * name; collapsed rows put the date on the name's line at the right. Example: width 240 and a
     * 10-pixel arrow put the arrow at x 227 and leave text up to x 224.
     */
    protected final void applyState(int width, boolean expandable) {
        this.width = width;
        int textWidth = width - 2;

        if (this.cakeIcon == null) {
            this.cakeIcon = ImageLoader.loadSprite("icon/compleanno.png");
            this.cakeIcon.setX(2);
            this.cakeIcon.setY(4);
        }

        // Each maxExtent call takes the previous result as its first argument, so the last call in
        // a branch gives the content height the row height is based on; the local named maxX
        // carries the same running value.
        int maxY = SizedWidget.maxExtent(0, this.cakeIcon);
        if (expandable) {
            if (this.arrowIcon == null) {
                this.arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
            }

            this.arrowIcon.setX(width - this.arrowIcon.getWidth2() - 3);
            textWidth = this.arrowIcon.getX() - 3;
        } else {
            this.arrowIcon = null;
        }

        if (this.nameLabel == null) {
            this.nameLabel = new TruncatedLabel(this.model.getItem().getDisplayName(), Fonts.fontHeader);
            this.nameLabel.setX(this.cakeIcon.getX() + this.cakeIcon.getWidth2() + 8);
            this.nameLabel.setY(4);
        }

        // Name width runs from the label's left edge to the text limit; in collapsed mode it is
        // narrowed again once the date is placed.
        this.nameLabel.setTruncateWidth(textWidth - this.nameLabel.getX());
        int maxX = SizedWidget.maxExtent(maxY, this.nameLabel);
        if (this.dateLabel == null) {
            // Index 0 picks one fixed string; any other index is passed as the argument of a
            // second string.
            this.dateLabel = new TruncatedLabel(this.model.index == 0 ? Strings.getString((short) 65) : Strings.getString((short) 81, new String[]{this.model.index + ""}), Fonts.fontItalic);
        }

        int contentHeight;
        if (expandable) {
            this.dateLabel.setX(this.nameLabel.getX());
            this.dateLabel.setY(this.nameLabel.getY() + this.nameLabel.getHeight2() + 4);
            this.dateLabel.setTruncateWidth(textWidth - this.dateLabel.getX());
            if (this.countLabel == null) {
                // Age 1 and ages above 1 use different strings, the latter taking the age as
                // argument; an age of 0 or less gives empty text, which leaves the line out of the
                // layout.
                this.countLabel = new TruncatedLabel(this.model.getItem().getAge() == 1 ? Strings.getString((short) 8) : (this.model.getItem().getAge() > 1 ? Strings.getString((short) 9, new String[]{this.model.getItem().getAge() + ""}) : ""), Fonts.fontLink);
            }

            // With empty age text the row ends at the date label instead of the age label.
            if (this.countLabel.getText().length() > 0) {
                this.countLabel.setTruncateWidth(textWidth - this.countLabel.getX());
                this.countLabel.setX(this.nameLabel.getX());
                this.countLabel.setY(this.dateLabel.getY() + this.dateLabel.getHeight2() + 4);
                contentHeight = SizedWidget.maxExtent(maxX, this.countLabel);
            } else {
                contentHeight = SizedWidget.maxExtent(maxX, this.dateLabel);
            }
        } else {
            // The date is right-aligned 8 pixels from the edge on the name's row, and the name is
            // cut 3 pixels before it.
            this.dateLabel.setX(width - this.dateLabel.getWidth2() - 8);
            this.dateLabel.setY(this.nameLabel.getY());
            this.dateLabel.setTruncateWidth(width - (this.cakeIcon.getX() + this.cakeIcon.getWidth2()));
            this.nameLabel.setTruncateWidth(this.dateLabel.getX() - this.nameLabel.getX() - 3);
            // Collapsed rows have no age line; painting it again needs a new expandable layout.
            this.countLabel = null;
            contentHeight = SizedWidget.maxExtent(maxX, this.dateLabel);
        }

        this.setHeight(contentHeight + 5);
        if (this.arrowIcon != null) {
            // The arrow sits 4 pixels above the row middle: content 35 gives height 40 and arrow y
            // 16.
            this.arrowIcon.setY((contentHeight + 5 >> 1) - 4);
        }

    }

    private void paintItem(Graphics graphics) {
        // Background depends on selection; the age label and arrow are painted only when active,
        // and a collapsed layout leaves both null, so an active row relies on an expandable
        // layout.
        if (this.selected) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(-218959118);
        }

        graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.cakeIcon.paint(graphics);
        this.nameLabel.paint(graphics);
        this.dateLabel.paint(graphics);
        if (this.active) {
            this.countLabel.paint(graphics);
            this.arrowIcon.paint(graphics);
        }

        // A one-pixel line along the bottom row separates consecutive items.
        graphics.setColor(-3355444);
        graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    /**
     * Both paint entry points draw the same content and hold the instance lock shared with
     * clearContent.
     */
    public final synchronized void paintInactive(Graphics graphics) {
        this.paintItem(graphics);
    }

    public final synchronized void paintActive(Graphics graphics) {
        this.paintItem(graphics);
    }

    public final void adjustScroll() {
        MainTabScreen2.getInstance();
        // Opens the profile for the uid of the model's item.
        MainTabScreen2.switchToUser(this.model.getItem().uid);
    }

    /**
     * Nulling every child forces the next applyState to reload the icons and re-read name, date
     * and age from the model.
     */
    protected final synchronized void clearContent() {
        this.arrowIcon = null;
        this.cakeIcon = null;
        this.nameLabel = null;
        this.dateLabel = null;
        this.countLabel = null;
    }
}
