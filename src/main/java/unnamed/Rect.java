package unnamed;

/**
 * A rectangle: origin and size.
 */
public final class Rect
{
	public int originX, originY, width, height;

	public Rect()
	{
	}

	public Rect(int x, int y, int width, int height)
	{
		this.originX = x;
		this.originY = y;
		this.width = width;
		this.height = height;
	}

	/** Edges are inclusive at the origin and exclusive at origin + size. */
	public boolean contains(int x, int y)
	{
		// E.g. origin 0 and width 10 take x 0 to 9; x 10 misses.
		return x >= originX && x < originX + width && y >= originY && y < originY + height;
	}

	public Rect copy()
	{
		// A separate object: changing the copy leaves this one as it is.
		return new Rect(originX, originY, width, height);
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	/** Same origin and size as the other rectangle; false for null. */
	public boolean sameBounds(Rect other)
	{
		return other != null && other.originX == originX && other.originY == originY && other.width == width
				&& other.height == height;
	}
}
