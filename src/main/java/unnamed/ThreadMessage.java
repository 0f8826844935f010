/*
 * List row describing a message thread: a title line and a value line naming the participants
 * (kind 0), a RecordInfo title (kind 2) or a MapRecord name (kind 1). applyState builds and
 * positions both text blocks and an optional arrow icon and sets the row height; painting draws
 * them over a focus-colored background with a bottom rule. clearContent drops the blocks and icon
 * so the next applyState rebuilds them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ThreadMessage extends SizedWidget {

    private UserProfile2[] users;
    private String title;
    private int kind;
    private TextBlock titleField;
    private TextBlock valueField;
    private String emptyText;
    private ImageSprite icon;

    /*
    * @param UserProfile2[] users Profile participating the message 
    */
    public ThreadMessage(UserProfile2[] users, String emptyText) {
        // users may be null, which makes the value line "-".
        super("ThreadMessage");
        this.users = users;
        this.title = null;
        this.kind = 0;
        this.emptyText = emptyText;
    }

    public ThreadMessage(RecordInfo info, String emptyText) {
        super("ThreadMessage");
        this.title = info.title;
        this.kind = 2;
        this.emptyText = emptyText;
    }

    public ThreadMessage(MapRecord info, String emptyText) {
        super("ThreadMessage");
        this.title = info.name;
        this.kind = 1;
        this.emptyText = emptyText;
    }

    /**
     * refresh true right-aligns an arrow icon 3 px from the edge and narrows the text to end 3 px
     * before it; false removes the icon and text spans width - 2.
     */
    protected final void applyState(int width, boolean refresh) {
        this.width = width;
        int height = 0;
        int titleMaxWidth = width - 2;
        if(refresh) {
            if(icon == null) {
                icon = ImageLoader.loadSprite("icon/bluearrow.png");
            }
            icon.setX(width - icon.getWidth2() - 3);
            titleMaxWidth = icon.getX() - 3;
        } else {
            icon = null;
        }
        // Preferred widths are set only when a block is created, so a later width change keeps the
        // old wrap width until clearContent.
        if(titleField == null) {
            titleField = new TextBlock(Fonts.fontHeader);
            titleField.setY(4);
            titleField.setX(2);
            titleField.setPreferredWidth(titleMaxWidth - titleField.getX());
        }
        // An empty emptyText falls back to bundle string 57; a null one throws from equals.
        titleField.setText(emptyText.equals("") ? ResourceBundleBase.getString((short) 57) : emptyText);
        if(valueField == null) {
            valueField = new TextBlock(Fonts.fontCaption);
        }
        if(titleField.getText().length() > 0) {
            valueField.setY(titleField.getY() + titleField.getHeight2() + 4);
            valueField.setX(2);
            height = maxExtent(height, titleField);
        } else {
            // With an empty title, the value line takes the title's place.
            valueField.setY(titleField.getY());
            valueField.setX(2);
        }
        valueField.setPreferredWidth(titleMaxWidth - valueField.getX());
        // Kind 0 by count: none gives 62, one gives 83 if it is the current user else 84 with
        // their name, two gives 84 with the first unless that is the user, then 82 with the
        // second, and five gives 87 with "5".
        valueField.setText(kind == 2 ?   ResourceBundleBase.getString((short) 27, title) :
                            kind == 1 ?  ResourceBundleBase.getString((short) 29, title) :
                            kind == 0 && users != null ? 
                                (users.length == 0 ? ResourceBundleBase.getString((short) 62): 
                                 ( users.length == 1 ?  (users[0].uid == AppState.getInstance().userId ? ResourceBundleBase.getString((short) 83) : ResourceBundleBase.getString((short) 84, users[0].getDisplayName())) : 
                                 ( users.length == 2 ? 
                                   ((users[0].uid != AppState.getInstance().userId) ?  ResourceBundleBase.getString((short) 84, users[0].getDisplayName()) :  ResourceBundleBase.getString((short) 82, users[1].getDisplayName())) : 
                                                        ResourceBundleBase.getString((short) 87, users.length + "")))) 
                            : "-");
        if(valueField.getText().length() > 0) {
            height = maxExtent(height, valueField);
        }
        // Adds 5 px of bottom padding.
        setHeight(height + 5);
        if(icon != null) {
            // Shift binds looser than +, so a height of 30 gives (35 >> 1) - 4 = 13.
            icon.setY((height + 5 >> 1) - 4);
        }
    }

    private void paintItem(Graphics g) {
        if(focused) {
            // setColor ignores the alpha byte, so focus shows as light blue and otherwise white.
            g.setColor(0xffddeaf7);
        } else {
            g.setColor(0xffffff);
        }
        g.fillRect(0, 0, getWidth2(), getHeight2());
        if(icon != null) {
            icon.paint(g);
        }
        titleField.paint(g);
        valueField.paint(g);
        g.setColor(0xcccccc);
        // One-pixel separator on the row's last pixel row.
        g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }

    /**
     * Active and inactive states paint identically; both lock this row.
     */
    public final synchronized void paintActive(Graphics g) {
        paintItem(g);
    }

    public final synchronized void paintInactive(Graphics g) {
        paintItem(g);
    }

    public final void adjustScroll() {
        ActionQueue2.getInstance().showSceneC();
    }

    protected final void clearContent() {
        titleField = null;
        valueField = null;
        icon = null;
    }
}
