package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CollapsibleContainer extends OrientationAction {
    private boolean expanded = false;
    public boolean visibleFlag = false;
    public OverlayBox overlay;

    public CollapsibleContainer(int type) {
        super(type);
        if (type == 2)
            super.layer = new HidableLayer(this, true);
        else if (type == 3)
            super.layer = new HidableLayer(this, false);
        else if (type == 4)
            super.layer = new HidableLayer(this, true);
        else if (type == 5)
            super.layer = new HidableLayer(this, false);
        else if (type == 1)
            super.layer = null;

    }

    public final void applyVisibility(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            ((HidableLayer) super.layer).hidden = expanded;
            if (super.child != null) {
                layoutController(super.child);
            }

        }
    }

    public final void setOverlayVisible(boolean visible) {
        this.visibleFlag = visible;
        if (visible && this.overlay == null) {
            this.overlay = new OverlayBox();
            this.overlay.setX(LayoutConfig.getMargin());
        } else if (!visible && this.overlay != null)
            this.overlay = null;

    }

    public final boolean isKeyDown(int keyCode) {
        if (this.expanded) {
            return super.child != null && super.child.isKeyDown(keyCode);
        } else {
            return super.isKeyDown(keyCode);
        }
    }

    public final boolean isKeyReleased(int keyCode) {
        if (this.expanded) {
            return super.child != null && super.child.isKeyReleased(keyCode);
        } else {
            return super.isKeyReleased(keyCode);
        }
    }

    public final boolean isKeyHeld(int keyCode) {
        if (this.expanded) {
            return super.child != null && super.child.isKeyHeld(keyCode);
        } else {
            return super.isKeyHeld(keyCode);
        }
    }

    protected final void layoutController(Widget widget) {
        if (this.expanded) {
            Rect area;
            if (!(area = super.bounds).sameBounds(widget.getClip())) {
                widget.setClip(area);
            }

        } else {
            super.layoutController(widget);
        }
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        if (this.visibleFlag && this.overlay != null)
            this.overlay.paint(graphics);

    }
}
