/*
 * Keeps the non-null buttons in their given order and links them in the focus manager once. Layout
 * then spreads them across the width with equal gaps and sizes the row from the lowest button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row holding up to four square buttons side by side (null slots are left out), spaced
 * evenly; left and right move the focus between them.
 */
public final class ButtonGroup extends LayoutUtil
{
	private final ImageWidget[] buttons;

	public ButtonGroup(ImageWidget first, ImageWidget second, ImageWidget third, ImageWidget fourth)
	{
		ImageWidget[] all = { first, second, third, fourth };
		int n = 0;
		for (int i = 0; i < all.length; i++)
			if (all[i] != null)
				n++;
		buttons = new ImageWidget[n];
		n = 0;
		for (int i = 0; i < all.length; i++)
			if (all[i] != null)
				buttons[n++] = all[i];
		// The focus chain is linked only when there is at least one button.
		if (n > 0)
			getFocusManager().linkColumn(buttons);
	}

	protected final void layoutContent(int width)
	{
		this.width = width;
		int buttonsWidth = 0;
		for (int i = 0; i < buttons.length; i++)
			buttonsWidth += buttons[i].getWidth2();
		// Example: width 240 and two 60-wide buttons give gap (240 - 120) / 3 = 40, so x is 40 and
		// 140. With no buttons the divisor is 1.
		int gap = (width - buttonsWidth) / (buttons.length + 1);
		int x = gap;
		int bottom = 0;
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setX(x);
			buttons[i].setY(4);
			x += buttons[i].getWidth2() + gap;
			bottom = LayoutUtil.extendToBottom(bottom, buttons[i]);
		}
		// Buttons start 4 pixels down, and 5 more pixels are kept below the lowest one.
		setHeight(bottom + 5);
	}

	protected final void drawContent(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
		for (int i = 0; i < buttons.length; i++)
			buttons[i].paint(g);
	}

	protected final void clearContent()
	{
	}
}
