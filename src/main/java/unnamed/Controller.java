package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tab page of a TabController: it fills the bounds the TabController gives it, paints its child
 * sprites in the order they were added, and passes keys and pointer events to the focused one
 * through its FocusManager.
 * <p>
 * The key handlers stand under the names the screens use: isKeyHeld is the key press,
 * wasKeyPressed the key release and wasKeyReleased the key repeat. The pointer handlers follow
 * TabController: pressAt is the press, releaseAt the drag and dragAt the release.
 */
public abstract class Controller implements InputHandler2
{
	/** The area of the screen this page fills; set by the TabController before layout(). */
	public Rect bounds;
	/** True while the page has the key focus. */
	public boolean enabled;
	/** True while the page is shown (between start and stop). */
	public boolean ready;
	/** The sprites painted by this page. */
	public ObjectList children = new ObjectList();
	private FocusManager focusManager = new FocusManager();

	public final FocusManager getFocusManager()
	{
		return focusManager;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// The focus manager keeps its selection on deselect only while the page is enabled.
		focusManager.setKeepOnDeselect(enabled);
	}

	public final void start()
	{
		// ready is set before attach() and cleared before detach(), so both hooks see the new
		// state.
		ready = true;
		attach();
	}

	public final void stop()
	{
		ready = false;
		detach();
	}

	/** Called when the page is shown. */
	public void attach()
	{
	}

	/** Called when the page is hidden. */
	public void detach()
	{
	}

	/** Lays the page out for its bounds. */
	public void layout()
	{
	}

	/** Adds a sprite to paint, once. */
	public final void addChild(Sprite child)
	{
		// Adding the same sprite twice has no effect.
		if (children.indexOf(child) < 0)
			children.add(child);
	}

	public final void removeChild(Sprite child)
	{
		children.remove(child);
	}

	/** Key pressed. */
	public boolean isKeyHeld(int key)
	{
		return focusManager.isLinkedDown(key);
	}

	/** Key released. */
	public boolean wasKeyPressed(int key)
	{
		return focusManager.isLinkedUp(key);
	}

	/** Key repeated. */
	public boolean wasKeyReleased(int key)
	{
		return focusManager.hasLinked(key);
	}

	public boolean contains(int x, int y)
	{
		return bounds != null && bounds.contains(x, y);
	}

	/** Pointer pressed. */
	public boolean pressAt(int x, int y)
	{
		return focusManager.navigate(x, y);
	}

	/** Pointer dragged. */
	public boolean releaseAt(int x, int y)
	{
		return focusManager.canNavigateNext(x, y);
	}

	/** Pointer released. */
	public boolean dragAt(int x, int y)
	{
		return focusManager.navigateNext(x, y);
	}

	public void paint(Graphics g)
	{
		// Sprites added later paint over earlier ones.
		for (int i = 0; i < children.size; i++)
			((Sprite) children.elements[i]).paint(g);
	}
}
