/*
 * Base class for focusable UI components. It holds the focus, selection and enabled flags. Its
 * default key and pointer handlers all return false, which reports the event as unhandled, and it
 * adds a hit test against the sprite's bounds.
 */
package unnamed;

public abstract class BaseComponent extends Sprite implements IntPairTest
{
	public boolean focused;
	public boolean selected, enabled;

	public void setEnabled(boolean aState)
	{
		enabled = aState;
	}

	public void setFocused(boolean aState)
	{
		focused = aState;
	}

	public void setSelected(boolean aState)
	{
		selected = aState;
	}

	// key input events
	public boolean onKeyPressed(int aKeyCode)
	{
		return false;
	}

	public boolean onKeyReleased(int aKeyCode)
	{
		return false;
	}

	public boolean onKeyRepeated(int aKeyCode)
	{
		return false;
	}
	
	// touch input events

	public boolean contains(int aMouseX, int aMouseY)
	{
		// Both edges are inclusive, so a sprite at x=10 with width 20 matches any x from 10 to 30,
		// which is 21 columns.
		if (aMouseX >= getX() && aMouseX <= getX() + width && aMouseY >= getY() && aMouseY <= getY() + height) return true;
		else return false;
	}

	public boolean isBefore(int aPointerX, int aPointerY)
	{
		return false;
	}

	public boolean isAfter(int aPointerX, int aPointerY)
	{
		return false;
	}

	public boolean isSame(int aPointerX, int aPointerY)
	{
		return false;
	}
}
