/*
 * Non-focusable label that builds a TextBlock for its text on first layout, inset 10 pixels, and
 * paints it over a filled background rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A non-focusable text label.
 */
public final class LabelItem extends LayoutUtil
{
	private TextBlock label;
	private String text;

	/**
	 * Creates a new LabelItem
	 * 
	 * @param text
	 *            the text to show
	 */
	public LabelItem(String text)
	{
		super();
		this.text = text;
		this.focusable = false;
	}

	protected final void drawContent(Graphics g)
	{
		if (this.focused)
		{
			g.setColor(-2233609);
		}
		else
		{
			g.setColor(-1);
		}
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		this.label.paint(g);
	}

	protected final void layoutContent(int maxWidth)
	{
		this.width = maxWidth;
		if (this.label == null)
		{
			// maxWidth minus 20 leaves a 10-pixel margin on each side, matching the x offset of 10
			// below.
			this.label = new TextBlock(maxWidth - 20,
					Fonts.fontHeader);
			this.label.setText(this.text);
			this.label.setX(10);
			this.label.setY(10);
		}
		this.setHeight(this.label.getHeight2() + 10);
	}

	protected final void clearContent()
	{
	}
}
