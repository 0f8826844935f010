package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The photo viewer's page label: "page/pages" and the comment count "(n)" (the length of the
 * photo's comments field) on a translucent strip at the top of the screen. At the bottom, above the
 * soft-key bar, it covered the last line of the viewer's panel, which is anchored there.
 */
public final class CommentBadge extends Sprite
{
	private static final int PAD = 4;
	private final TruncatedLabel title = new TruncatedLabel("", Fonts.fontDefault);
	private final TruncatedLabel count = new TruncatedLabel("", Fonts.fontDefault);

	public final void setTitle(String text)
	{
		title.setText(text);
		place();
	}

	public final void setCountText(String text)
	{
		count.setText(text);
		place();
	}

	/** Spans the width of the screen area, at its top (the soft-key bar's height is not needed). */
	public final void setClip(Rect screen, int softBarHeight)
	{
		width = screen.width;
		// One title line high, with the pad above and below.
		height = title.getHeight2() + (PAD << 1);
		setX(screen.originX);
		setY(screen.originY);
		place();
	}

	/**
	 * Positions follow the badge's own position and the title width, so this runs after every text
	 * change or move.
	 */
	private void place()
	{
		title.setX(getX() + PAD);
		title.setY(getY() + PAD);
		count.setX(title.getX() + title.getWidth2() + PAD);
		count.setY(title.getY());
	}

	public final void paint(Graphics g)
	{
		// Alpha 0x59, 89 of 255, so the strip is translucent.
		Config.fillRectWithColor(g, 0x59202020, getX(), getY(), width, height);
		title.paint(g);
		count.paint(g);
	}
}
