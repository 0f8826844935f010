package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row with a name on the left and a radio button on the right; of all the rows one is
 * chosen (getLock), by selecting or tapping it.
 */
public final class RadioOption extends LayoutUtil
{
	/**
	 * Both statics are shared by every row, so there is one chosen row across all of them.
	 */
	private static final RadioGroup group = new RadioGroup();
	private static RadioOption chosen;

	private final MessageData owner;
	private final TruncatedLabel label;
	private final CheckBox radio;

	public RadioOption(MessageData owner)
	{
		this.owner = owner;
		// An album's name holds its aid and imageUrl its title (AlbumsRequest).
		this.label = new TruncatedLabel(owner.imageUrl, Fonts.fontItalic);
		// The unchecked image comes first, the checked one is set as the default image next.
		this.radio = new CheckBox(new NoOpListener(), "radio/CK_unchecked_unselected.png", null);
		this.radio.setDefaultImage("radio/CK_checked_unselected.png");
		this.radio.group = group;
	}

	/** The chosen row, or null. */
	public static RadioOption getLock()
	{
		return chosen;
	}

	public final MessageData getOwner()
	{
		return owner;
	}

	/** Makes this row the chosen one. */
	public final void adjustScroll()
	{
		radio.setChecked(true);
		chosen = this;
		relayout();
	}

	public final void onAttached(BaseComponent source)
	{
		adjustScroll();
	}

	protected final void layoutContent(int width)
	{
		this.width = width;
		radio.setY(LayoutConfig.getGap());
		// The radio is right-aligned, e.g. width 240, radio 20 and margin 4 give x 216.
		radio.setX(width - radio.getWidth2() - LayoutConfig.getMargin());
		// Row height is the radio plus a gap above and below.
		int h = radio.getY() + radio.getHeight2() + LayoutConfig.getGap();
		label.setX(10);
		// The label starts 10 from the left and stops a margin short of the radio.
		label.setTruncateWidth(radio.getX() - 10 - LayoutConfig.getMargin());
		// Vertically centred, e.g. a row 30 high and a label 14 high give y 8.
		label.setY((h - label.getHeight2()) >> 1);
		setHeight(h);
	}

	protected final void drawContent(Graphics g)
	{
		g.setColor(focused ? 0xDDEAF7 : 0xFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		label.paint(g);
		radio.paint(g);
		g.setColor(0xCCCCCC);
		// Divider on the last pixel row of the row.
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	protected final void clearContent()
	{
	}
}
