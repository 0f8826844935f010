/*
 * Fixed-height row that shows one centred localized message. When attached, it asks the shared
 * controller to reload albums in mode 0 or photos in any other mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyStateRow extends LayoutUtil {
	private int mode3;
	private TruncatedLabel label;

//constructor
	public EmptyStateRow(int mode) {
		this.mode3 = mode;
		// Height is fixed here; layoutContent only centres the label inside it.
		this.setHeight(Config.scaleUp(42));
	}

	// overriding Component.onAttached()
	protected final void onAttached(BaseComponent pai) {
		super.onAttached(pai);
		if (this.mode3 == 0) {
			((AlbumController)ActionQueue2.getInstance().controller).refreshAlbums();
			return;
		}
		((AlbumController)ActionQueue2.getInstance().controller).refreshPhotos();
	}

	@Override
	//overriding Component.layoutContent()
	protected final void layoutContent(final int width) {

		this.width = width;

		if (this.label == null) {
			this.label = new TruncatedLabel(ResourceBundleBase.getString((short)122),Fonts.fontHeader);
			// The shift applies to the whole difference, so the label is centred: width 240 and
			// label width 100 give x 70.
			this.label.setX(width - this.label.getWidth2() >> 1);
			// Same centring vertically, within the fixed row height set in the constructor.
			this.label.setY( Config.scaleUp(42) - this.label.getHeight2() >> 1);
		}

		return;
	}

	@Override
	//overriding Component.drawContent()
	protected final void drawContent(final Graphics graphics) {

		if (this.focused) {
			graphics.setColor(0xDDEAF7);
		} else {
			graphics.setColor(0xFFFFFF);
		}

		graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		this.label.paint(graphics);
		graphics.setColor(0xCCCCCC);
		graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
		return;
	}

	@Override
	//overriding Component.clearContent()
	protected final synchronized void clearContent() {
		this.label = null;
		return;
	}
}
