/*
 * Row that shows one text block centred horizontally, highlighted while focused, with a grey line
 * along the bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layout section that renders a horizontally centred block of text.
 */
public final class TextRow extends LayoutUtil {
	private String text;
	private TextBlock label;

	public TextRow(String text) {
		this.text = text;
	}

	//overriding Component.layoutContent()
	protected final void layoutContent(int width) {

		this.width = width;

		if (label == null) {
			label = new TextBlock(Fonts.fontItalic);
			label.setAlignment((short)2);
			label.setText(text);
			label.setY(4);
		}
		// Width is reset on every layout, while the text is set only when the block is created.
		label.setPreferredWidth(width - 3);
		// Centring: width 240 and a block 200 wide give x 120 - 100 = 20.
		label.setX(width / 2 - label.getWidth2() / 2);
		setHeight(label.getY() + label.getHeight2() + 5);
		return;
	}
	
	//overriding Component.drawContent()
	public final void drawContent(Graphics g) {

		if (focused) {
			g.setColor(0xDDEAF7);
		} else {
			g.setColor(0xFFFFFF);
		}

		g.fillRect(0, 0, getWidth2(), getHeight2());
		label.paint(g);
		g.setColor(0xCCCCCC);
		g.drawLine(0,getHeight2() - 1, getWidth2(), getHeight2() - 1);
		return;
	}

	//overriding Component.clearContent()
	protected final void clearContent() {
		label = null;
		return;
	}
}
