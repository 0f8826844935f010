/*
 * Contract for a paintable node in a widget tree: pointer press, drag, release and hit testing;
 * children and parent; focusability; a clip rectangle; visibility; per-key state queries; and an
 * update step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract interface Widget extends Paintable {

	public abstract boolean dragAt(int x, int y);

	public abstract boolean containsPoint(int x, int y);

	public abstract boolean pressAt(int x, int y);

	public abstract boolean releaseAt(int x, int y);

	public abstract void addChild(Widget widget);

	public abstract void setFocusable(boolean focusable);

	public abstract void setClip(Rect rect);

	public abstract Rect getClip(); 

	public abstract void setVisible(boolean visible);

	public abstract Widget getParent();

	public abstract boolean isFocusable();

	public abstract void paint(Graphics g);

	public abstract boolean isKeyDown(int key);

	public abstract boolean isKeyHeld(int key);

	public abstract boolean isKeyReleased(int key);

	public abstract void update();

}
