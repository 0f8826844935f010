package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite that draws a filled box with a frame image along its bottom and a
 * badge image centred over the frame.
 */
final class OverlayBox extends Sprite {
    private ImageSprite frame;
	private ImageSprite badge;
	//constructor
	public OverlayBox(ImageSprite frame, ImageSprite badge, int w, int h) {
		this.width = w;
		this.height = h;
		this.frame = frame;
		this.badge = badge;

		// Calling the setters here positions the frame and badge straight away.
		this.setX(0);
		this.setY(0);
	}

	//overriding Sprite.setImage()
	public final void setImage(Image image) {
		if (badge != null && image != null) {
			badge.setImage(image);
			AppContext.instance.repaint();
		}
	}

	//overriding Sprite.paint()
	public final void paint(Graphics g) {
		g.setColor(0x3B5998);
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		if (badge != null) {
			badge.paint(g);
		}
		if (frame != null) {
			frame.paint(g);
		}
	}

	//overriding Sprite.setX()
	public final void setX(int x) {
		super.setX(x);

		if (frame != null) {
			frame.setX(x + (this.width - frame.getWidth2() >> 1));
		}

		if (badge != null) {
			// This relies on frame being set whenever badge is set.
			badge.setX(frame.getX() + (frame.getWidth2() - badge.getWidth2() >> 1));
		}
	}

	//overriding Sprite.setY()
	public final void setY(int y) {
		super.setY(y);

		if (frame != null) {
			// The frame's y is relative to the box height and ignores y.
			frame.setY(this.getHeight2() - frame.getHeight2());
		}

		if (badge != null) {
			badge.setY(frame.getY() + (frame.getHeight2() - badge.getHeight2() >> 1));
		}
	}
}
