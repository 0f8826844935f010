package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The "{0} like this item" row of a post: the like icon and the names of the likers ("You" for the
 * own uid), joined as "A, B and C"; with no liker known by name, the like count stands for the
 * names. The text is made when the row is made (it may read records from the cache).
 */
public final class CaptionItem extends LayoutUtil {
	private final String text;
	private ImageSprite icon;
	private TextBlock label;

	public CaptionItem(Likes likes) {
		// Built once; later changes to likes or to cached names show only in a new row.
		text = makeText(likes);
		focusable = false;
	}

	private static String makeText(Likes likes) {
		if (likes.likerIds != null && likes.likerIds.length > 0) {
			long own = AppState.getInstance().userId;
			String[] names = new String[likes.likerIds.length];
			int found = 0;
			boolean you = false;
			for (int i = 0; i < names.length; i++) {
				if (likes.likerIds[i] == own) {
					names[i] = Strings.get((short) 85);
					you = true;
				} else {
					try {
						names[i] = ResourceCache.getInstance().getRecord(likes.likerIds[i]).getDisplayName();
					} catch (Exception e) {
						// A failed lookup leaves the slot null and is not counted.
						names[i] = null;
					}
				}
				if (names[i] != null) {
					found++;
				}
			}
			if (found > 0) {
				// One name other than "You" takes "Likes", more names or "You" take "Like".
				return Strings.get(found == 1 && !you ? (short) 72 : (short) 73, NameJoiner.joinStrings(names));
			}
		}
		// With no names, the count fills the text; a count of 1 takes string 72, as a single name
		// does.
		return Strings.get(likes.count == 1 ? (short) 72 : (short) 73, String.valueOf(likes.count));
	}

	protected final void layoutContent(int width) {
		this.width = width;
		if (icon == null) {
			icon = ImageLoader.loadSprite("custom/like.png");
			icon.setX(4);
			icon.setY(4);
		}
		if (label == null) {
			label = new TextBlock(Fonts.fontItalic);
			label.setText(text);
		}
		// The label starts after the icon plus the layout margin.
		label.setX(icon.getX() + icon.getWidth2() + LayoutConfig.getMargin());
		label.setY(4);
		label.setPreferredWidth(width - label.getX() - 4);
		// Height reaches 5 pixels below the taller of icon and label.
		setHeight(LayoutUtil.extendToBottom(LayoutUtil.extendToBottom(0, icon), label) + 5);
	}

	protected final void drawContent(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		icon.paint(g);
		label.paint(g);
		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	protected final void clearContent() {
		// Both are recreated at the next layout.
		icon = null;
		label = null;
	}
}
