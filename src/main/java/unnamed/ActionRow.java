/*
 * A 40-pixel list row with an italic label on the left and a grey arrow on the right, whose label
 * text is chosen by the type given at construction. Attaching it reports its type to the listener.
 * layoutContent must run before drawContent, because the arrow sprite is loaded in layoutContent
 * and dropped again by clearContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActionRow extends LayoutUtil
{
	private short type;

	private ResultListener listener;

	private ImageSprite arrow;

	private TruncatedLabel label;

	private int rowHeight;
	
	/**
	 * Types 3, 4 and 5 pick fixed strings and type 1 gives a label with null text; any other type
	 * throws IllegalArgumentException.
	 */
	public ActionRow(final short type, final ResultListener listener)
	{
		this.type = type;
		this.listener = listener;

		if (type == 3)
		{
			this.label = new TruncatedLabel(Strings.get((short) 94),
				Fonts.fontItalic);
		}
		else if (type == 4)
		{
			this.label = new TruncatedLabel(Strings.get((short) 95),
				Fonts.fontItalic);
		}
		else if (type == 5)
		{
			this.label = new TruncatedLabel(Strings.get((short) 141),
				Fonts.fontItalic);
		}
		else if (type == 1)
		{
			this.label = new TruncatedLabel(null, Fonts.fontItalic);
		}
		else
		{
			throw new IllegalArgumentException("Cannot init this row for: " + type);
		}

		this.rowHeight = 40;
		this.label.setX(10);
	}

	protected final void onAttached(final BaseComponent parent)
	{
		this.listener.onResult(this, this.type);
	}

	protected final void drawContent(final Graphics graphics)
	{
		if (this.enabled)
		{
			graphics.setColor(0xddeaf7);
		}
		else
		{
			graphics.setColor(0xffffff);
		}

		graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());

		this.arrow.paint(graphics);
		this.label.paint(graphics);

		graphics.setColor(0xcccccc);
		graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(),
			this.getHeight2() - 1);
	}

	protected final void layoutContent(final int availWidth)
	{
		this.width = availWidth;

		// The shift binds after the subtraction, so a 16-pixel label gets y = (40 - 16) >> 1 = 12,
		// which centres it vertically in the row.
		this.label.setY(this.rowHeight - this.label.getHeight2() >> 1);

		// The arrow is loaded only when it is absent, and clearContent nulls it so the next layout
		// reloads and repositions it.
		if (this.arrow == null)
		{
			this.arrow = ImageLoader.loadSprite("icon/greyArrow.png");
			// The position is measured from the canvas width, not availWidth; with a 240 canvas,
			// gap 5 and an 8-pixel arrow, x is 240 - 10 - 8 = 222.
			this.arrow.setX(MainCanvas.getInstance().getWidth() -
				(LayoutConfig.getGap() << 1) - this.arrow.getWidth2());
			this.arrow.setY(this.rowHeight - this.arrow.getHeight2() >> 1);
		}

		this.setHeight(this.rowHeight);
	}

	protected final void clearContent()
	{
		this.arrow = null;
	}
}
