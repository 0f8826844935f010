/*
 * Abstract base for items that switch between an active and an inactive state in two steps. When a
 * PageScroller attaches a non-active, cacheable item, onAttached sets pending under lock, requests
 * a relayout and puts the item in ObjectCache2 under its name. Later, layoutContent applies
 * pending through applyState and copies it into active, which drawContent uses to pick the
 * painter. Any other attach case goes to adjustScroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends PreparedItem {
	public volatile boolean active;
	public volatile boolean pending;
	private String name;
	private boolean cacheable;
	Object lock;

	public BaseScreen(String name) {
		super();
		this.active = false;
		this.pending = false;
		this.name = "default";
		this.cacheable = true;
		this.lock = new Object();
		this.name = name;
	}

	public final void onAttached(BaseComponent component) {
		if (component instanceof PageScroller) {
			if (!this.active && this.cacheable) {
				// pending is written under lock so the relayout request sees a consistent state.
				synchronized (this.lock) {
					this.pending = true;
					this.relayout();
				}
				ObjectCache2.getInstance().put(this, this.name);
			} else {
				this.adjustScroll();
			}
		} else {
			this.adjustScroll();
		}
	}

	public abstract void adjustScroll();

	protected final void drawContent(Graphics g) {
		if (this.active) {
			this.paintActive(g);
		} else {
			this.paintInactive(g);
		}
	}

	protected abstract void paintActive(Graphics graphics);

	protected abstract void paintInactive(Graphics graphics);

	protected final void layoutContent(int contentWidth) {
		this.applyState(contentWidth, this.pending);
		// active changes only after applyState has laid out for the pending state, so drawContent
		// switches painters only once the matching layout exists.
		this.active = this.pending;
	}

	protected abstract void applyState(int width, boolean isActive);
}
