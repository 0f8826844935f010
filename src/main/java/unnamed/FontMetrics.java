package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the fonts the widgets draw with. As the text code uses them: getHeight is the spacing
 * added after each drawn character, getAscent the height of a first line, getDescent the height of
 * each further line.
 */
public abstract class FontMetrics
{
	/** The default font of labels and text blocks; set at startup. */
	public static FontMetrics current;

	public abstract int drawChar(Graphics g, char chr, int x, int y);

	public abstract int charWidth(char chr);

	public abstract short getAscent();

	public abstract short getDescent();

	public abstract int getHeight();

	public int getCharSpacing()
	{
		return getHeight();
	}

	/** Width of the text as TextLayout.drawString draws it; 0 for null. */
	public int stringWidth(String text)
	{
		if (text == null)
			return 0;
		int spacing = getCharSpacing();
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int w = charWidth(text.charAt(i));
			// Zero-width characters add no spacing. Widths 5 and 6 with spacing 1 give 5 + 1 + 6 +
			// 1 - 1 = 12.
			if (w > 0)
				width += w + spacing;
		}
		// The trailing spacing after the last character is dropped.
		return width > 0 ? width - spacing : 0;
	}
}
