package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Root of the canvas widgets: a position, a size and a paint method. Subclasses that compute their
 * size override getWidth2/getHeight2; getWidth/getHeight return the same values.
 */
public abstract class Sprite implements Paintable
{
	/**
	 * Private: subclasses read and move the position only through the accessors.
	 */
	private int x, y;
	public int width, height;
	/** Anchor for drawImage (TOP | LEFT). */
	public int spacing = Graphics.TOP | Graphics.LEFT;

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	/**
	 * Subclasses override this pair, not getWidth/getHeight, which are final.
	 */
	public int getWidth2()
	{
		return width;
	}

	public int getHeight2()
	{
		return height;
	}

	/**
	 * Final, so every caller gets the size a subclass computes.
	 */
	public final int getWidth()
	{
		return getWidth2();
	}

	public final int getHeight()
	{
		return getHeight2();
	}

	public abstract void paint(Graphics g);
}
