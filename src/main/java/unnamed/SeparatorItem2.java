/*
 * Non-focusable header row: a bold label inset 12 pixels on a light grey band, with a grey bottom
 * line and an optional top line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SeparatorItem2 extends LayoutUtil {
	private TruncatedLabel label;
	private boolean topBorder = false;
	private int itemHeight;

	public SeparatorItem2(final String text, final boolean showTop) {
		label = new TruncatedLabel(text, Fonts.fontBold);
		topBorder = showTop;
		// The optional top line adds one pixel to the height.
		if (topBorder)
			itemHeight = Fonts.fontBold.getDescent() + 1;
		else
			itemHeight = Fonts.fontBold.getDescent();
		label.setX(12);
		focusable = false;
	}

	protected final void drawContent(final Graphics g) {
		g.setColor(0xF2F2F2);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
		if (topBorder)
			g.drawLine(0, 0, getWidth2(), 0);
		label.paint(g);
	}

	protected final void layoutContent(final int width) {
		this.width = width;
		if (topBorder)
			label.setY(1 + (itemHeight - label.getHeight2()) >> 1);
		else
			label.setY(itemHeight - label.getHeight2() >> 1);
		setHeight(itemHeight);
	}

	protected final void clearContent() {
	}
}
