package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text flowed through a list of areas (rectangles relative to the block's position): it fills the
 * first area, continues in the next one, and with ellipsis set ends in "..." when it does not fit.
 */
public final class TextBlock2 extends Sprite
{
	private final FontMetrics font;
	private final boolean ellipsis;
	private String text = "";
	/**
	 * With no areas the block lays out to a size of 0 x 0.
	 */
	private Rect[] areas = new Rect[0];
	/** Lines per area, null until laid out again. */
	private String[][] lines;

	public TextBlock2(FontMetrics font, boolean ellipsis)
	{
		this.font = font;
		this.ellipsis = ellipsis;
	}

	/** Drops every area. */
	public final void reset()
	{
		areas = new Rect[0];
		lines = null;
	}

	/** Adds an area after those already set. */
	public final void setClip(Rect area)
	{
		// Areas keep the order they were added in, which is the order the text flows through them.
		Rect[] more = new Rect[areas.length + 1];
		System.arraycopy(areas, 0, more, 0, areas.length);
		more[areas.length] = area;
		areas = more;
		lines = null;
	}

	public final void setText(String text)
	{
		this.text = text;
		lines = null;
	}

	public final String getText()
	{
		return text;
	}

	public final FontMetrics getFont()
	{
		return font;
	}

	private String[][] layout()
	{
		if (lines == null)
		{
			// One line array per area is expected; the loop below indexes lines by area.
			lines = TextLayout.wrapInto(text, areas, ellipsis, font);
			// The size is recomputed only when laid out again; getWidth2/getHeight2 trigger that.
			width = 0;
			height = 0;
			for (int i = 0; i < areas.length; i++)
			{
				if (lines[i].length > 0)
				{
					// The width is the right edge of the furthest area that got a line, not the
					// width of the text itself.
					int right = areas[i].originX + areas[i].width;
					// E.g. originY 10, 3 lines, getDescent 14, getAscent 12: 10 + 2 * 14 + 12 =
					// 50.
					int bottom = areas[i].originY + (lines[i].length - 1) * font.getDescent() + font.getAscent();
					if (right > width)
						width = right;
					if (bottom > height)
						height = bottom;
				}
			}
		}
		return lines;
	}

	public final int getWidth2()
	{
		layout();
		return width;
	}

	public final int getHeight2()
	{
		layout();
		return height;
	}

	public final void paint(Graphics g)
	{
		String[][] lines = layout();
		for (int i = 0; i < areas.length; i++)
		{
			// Areas the text did not reach are skipped.
			if (lines[i].length > 0)
				TextLayout.drawLines(g, lines[i], getX() + areas[i].originX, getY() + areas[i].originY, areas[i].width,
						(short) 4, font, 0);
		}
	}
}
