package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;

/**
 * A page of a PageScroller: laid out for a width when it comes into view (layoutContent), painted
 * in its own coordinates (drawContent), and released again when it leaves (clearContent).
 */
public abstract class PreparedItem extends BaseComponent
{
	/** The PageScroller holding this page. */
	private WeakReference ownerRef;
	private boolean prepared;
	/**
	 * -1 until the first layout.
	 */
	private int preparedWidth = -1;
	/** The visible part of the page, in its own coordinates; anchorBottom < 0 means all of it. */
	private int anchorTop, anchorBottom = -1;
	/** Scroll animation state, set by the PageScroller (1, 2 or 4). */
	public int animation;
	/** False for pages that take no pointer drags themselves (labels, separators). */
	public boolean focusable = true;
	/** False for pages that never become the active page. */
	public boolean selectable = true;
	/** Focus among the page's own buttons, made on first use; the page passes keys and pointer to it. */
	private FocusManager focusManager;
	/** Index of the child that has the focus (see setMode). */
	private int mode;

	public final void setOwnerRef(WeakReference ownerRef)
	{
		this.ownerRef = ownerRef;
	}

	/** Lays the page out for the width unless it already is. */
	public final synchronized void prepareIfNeeded(int width)
	{
		// A prepared page is laid out again when the width changes, e.g. prepared at 240 and asked
		// for 320.
		if (!prepared || width != preparedWidth)
			prepare(width);
	}

	/** Lays the page out for the width. */
	public final synchronized void prepare(int width)
	{
		// The width is recorded before layout, but the page counts as prepared only once
		// layoutContent has returned.
		preparedWidth = width;
		layoutContent(width);
		prepared = true;
	}

	public final boolean isPrepared()
	{
		return prepared;
	}

	/** Drops what layoutContent built. */
	public final synchronized void release()
	{
		prepared = false;
		clearContent();
	}

	/** The whole page is visible. */
	public final void saveAnchor()
	{
		anchorTop = 0;
		anchorBottom = -1;
	}

	/** Only the rows top..bottom of the page are visible. */
	public final void setAnchor(int top, int bottom)
	{
		anchorTop = top;
		anchorBottom = bottom;
	}

	/** The page is activated (select key, or a tap on it). */
	protected void onAttached(BaseComponent source)
	{
	}

	/** Lays the page out again for its width and repaints. */
	public final void relayout()
	{
		synchronized (this)
		{
			// An unprepared page isn't laid out; it is only repainted.
			if (prepared)
				layoutContent(preparedWidth);
		}
		// Repaints even when nothing was laid out again.
		repaint();
	}

	public final synchronized FocusManager getFocusManager()
	{
		if (focusManager == null)
		{
			focusManager = new FocusManager(new PairListener()
			{
				public void onPairChanged(BaseComponent previous, BaseComponent current)
				{
					// A focus move to no child (null) isn't passed on.
					if (current != null)
						onChildChanged(current);
				}
			});
		}
		return focusManager;
	}

	/** Index of the child that has the focus. */
	protected int getMode()
	{
		return mode;
	}

	protected void setMode(int mode)
	{
		this.mode = mode;
	}

	/** The focus moved to this child. */
	protected void onChildChanged(BaseComponent child)
	{
	}

	public int getSelectedIndex()
	{
		return getMode();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Before the focus manager is made on first use, enabling has nothing to pass on.
		if (focusManager != null)
			focusManager.setKeepOnDeselect(enabled);
	}

	public boolean onKeyPressed(int key)
	{
		// Without a focus manager, key and pointer events are not handled and false is returned.
		return focusManager != null && focusManager.isLinkedDown(key);
	}

	public boolean onKeyReleased(int key)
	{
		return focusManager != null && focusManager.isLinkedUp(key);
	}

	public boolean onKeyRepeated(int key)
	{
		return focusManager != null && focusManager.hasLinked(key);
	}

	public boolean isBefore(int x, int y)
	{
		return focusManager != null && focusManager.navigate(x, y);
	}

	public boolean isAfter(int x, int y)
	{
		return focusManager != null && focusManager.canNavigateNext(x, y);
	}

	public boolean isSame(int x, int y)
	{
		return focusManager != null && focusManager.navigateNext(x, y);
	}

	public final void setHeight(int height)
	{
		// Sets the height only; nothing is laid out again.
		this.height = height;
	}

	public final void repaint()
	{
		MainCanvas.getInstance().requestRepaint();
	}

	public final void paint(Graphics g)
	{
		int x = getX();
		int y = getY();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// The clip is narrowed only for a partial view, e.g. top 10 and bottom 30 allow 20 rows
		// from y + 10; clipRect intersects with the caller's clip.
		if (anchorBottom >= 0)
			g.clipRect(x, y + anchorTop, width, anchorBottom - anchorTop);
		// drawContent paints from 0,0 of the page.
		g.translate(x, y);
		drawContent(g);
		g.translate(-x, -y);
		// The translation is undone and the caller's clip restored, so the pages painted after
		// this one keep the full clip.
		g.setClip(cx, cy, cw, ch);
	}

	protected abstract void drawContent(Graphics g);

	protected abstract void layoutContent(int width);

	protected abstract void clearContent();
}
