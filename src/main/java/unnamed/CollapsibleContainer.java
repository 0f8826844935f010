/*
 * Wraps an OrientationAction whose layout, for types 2 to 5, is a HidableLayer that can shrink to
 * zero size. While expanded is set, the layer is hidden and only the controller answers key
 * queries. The controller is then clipped to the container's whole bounds instead of the normal
 * layout area. An optional TabCornice overlay is created on demand and painted after the base
 * content, so it sits on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CollapsibleContainer extends OrientationAction {
    private boolean expanded = false;
    public boolean visibleFlag = false;
    public TabCornice overlay;

    /**
     * Types 2 and 4 pass true to the layer and types 3 and 5 pass false. Type 1 leaves no layout,
     * and any other type keeps whatever the superclass set.
     */
    public CollapsibleContainer(int type) {
        super(type);
        if (type == 2)
            super.layout = new HidableLayer(this, true);
        else if (type == 3)
            super.layout = new HidableLayer(this, false);
        else if (type == 4)
            super.layout = new HidableLayer(this, true);
        else if (type == 5)
            super.layout = new HidableLayer(this, false);
        else if (type == 1)
            super.layout = null;

    }

    /**
     * Does nothing when the state is unchanged. The cast needs a HidableLayer layout, so a type 1
     * container must not call this. When a controller exists it is laid out again at once, so its
     * clip matches the new state.
     */
    public final void applyVisibility(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            ((HidableLayer) super.layout).hidden = expanded;
            if (super.controller != null) {
                layoutController(super.controller);
            }

        }
    }

    /**
     * Creates the overlay only on first show, placed at the configured margin, and drops it on
     * hide, so a later show starts from a new instance.
     */
    public final void setOverlayVisible(boolean visible) {
        this.visibleFlag = visible;
        if (visible && this.overlay == null) {
            this.overlay = new TabCornice();
            this.overlay.setX(LayoutConfig.getMargin());
        } else if (!visible && this.overlay != null)
            this.overlay = null;

    }

    /**
     * While expanded, the controller alone answers, and a missing controller means no key is
     * reported; otherwise the base class decides. The two methods below follow the same rule.
     */
    public final boolean isKeyDown(int keyCode) {
        if (this.expanded) {
            return super.controller != null && super.controller.isKeyDown(keyCode);
        } else {
            return super.isKeyDown(keyCode);
        }
    }

    public final boolean isKeyReleased(int keyCode) {
        if (this.expanded) {
            return super.controller != null && super.controller.isKeyReleased(keyCode);
        } else {
            return super.isKeyReleased(keyCode);
        }
    }

    public final boolean isKeyHeld(int keyCode) {
        if (this.expanded) {
            return super.controller != null && super.controller.isKeyHeld(keyCode);
        } else {
            return super.isKeyHeld(keyCode);
        }
    }

    public final void layoutController(Widget widget) {
        if (this.expanded) {
            Rect area;
            // Only a clip that differs from the container bounds is replaced.
            if (!(area = super.bounds).sameBounds(widget.getClip())) {
                widget.setClip(area);
            }

        } else {
            super.layoutController(widget);
        }
    }

    public void paint(Graphics graphics) {
        // The overlay is drawn last so it covers the base content; visibleFlag is public, so both
        // it and a non-null overlay are checked.
        super.paint(graphics);
        if (this.visibleFlag && this.overlay != null)
            this.overlay.paint(graphics);

    }
}
