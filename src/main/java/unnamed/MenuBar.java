/*
 * Abstract component that exposes one Menu through a getter and a setter.
 */
package unnamed;

public abstract class MenuBar extends BaseComponent {
	public abstract Menu getItem();

	public abstract void setItem(Menu menu);
}
