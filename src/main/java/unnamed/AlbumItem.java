/*
 * Draws one album row: a three-part frame built from focused or unfocused images, a vertically
 * centred arrow, and a two-line text block holding the title. layoutContent rebuilds these pieces
 * at the requested width and drawContent paints them. clearContent drops them, so layout must run
 * again before the next draw. setText stores new text and triggers a relayout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlbumItem extends LayoutUtil {
   
	private ImageSprite arrow;
	private TextBlock textField;
	public ResultListener listener;
	private String text;
	private NinePatchImage frame;
	public MessageData album;

	public AlbumItem() {
	}

	/**
	 * A row for one album (its title is MessageData.imageUrl); a tap reports it to the listener.
	 */
	public AlbumItem(MessageData album, ResultListener listener) {
		this.album = album;
		this.listener = listener;
		this.text = album.imageUrl;
	}
	
	/**
	 * Reports to the listener with code 0 as soon as the row is attached to a parent, not when it
	 * is tapped; with no listener nothing happens.
	 */
	protected final void onAttached(BaseComponent parent) {
		if (listener != null) {
			listener.onResult(this, 0);
		}
	}
	
	protected final void layoutContent(int wantedWidth) {
		width = wantedWidth;

		Image left;
		Image right;
		Image middle;
		// The frame is rebuilt on every layout, so a change of focus only shows after a relayout.
		if (focused) {
			left = ImageLoader.loadImage("albumTable/foc/left.png");
			middle = ImageLoader.loadImage("albumTable/foc/middle.png");
			right = ImageLoader.loadImage("albumTable/foc/right.png");
		} else {
			left = ImageLoader.loadImage("albumTable/unf/left.png");
			middle = ImageLoader.loadImage("albumTable/unf/middle.png");
			right = ImageLoader.loadImage("albumTable/unf/right.png");
		}
		frame = new NinePatchImage(left, middle, right);
		frame.setLength(wantedWidth);
		frame.setX(0);
		frame.setY(2);
		// The row height is the 2-pixel top offset, plus the frame height, plus 2 pixels below it.
		setHeight(frame.getY() + frame.getHeight2() + 2);

		// The arrow is loaded and placed only once, until clearContent nulls it.
		if (arrow == null) {
			arrow = ImageLoader.loadSprite("albumTable/arrow.png");
			LayoutHelper.alignCenterVertical(arrow, frame);
			arrow.setX(frame.getX() + arrow.getWidth2());
		}

		// The text gets the frame width minus four arrow widths, and starts two arrow widths right
		// of the arrow. For example, with a frame 200 wide and an arrow 10 wide, the arrow sits at
		// x=10, and the text is 160 wide at x=30.
		final int txtWidth = frame.getWidth2() - (arrow.getWidth2() << 2);
		textField = new TextBlock(txtWidth, Fonts.fontInput);
		textField.setX(arrow.getX() + (arrow.getWidth2() << 1));
		textField.setLineSpacing(-1);
		textField.setLineCount(2);
		textField.setAlignment((short) 4);
		textField.setText(text);
		LayoutHelper.alignCenterVertical(textField, arrow);
	}
	
	public final void drawContent(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		frame.paint(g);
		textField.paint(g);
		// transform 2 draws the arrow mirrored
		g.drawRegion(arrow.image, 0, 0, arrow.getWidth2(), arrow.getHeight2(),
				2, arrow.getX(), arrow.getY(),
				arrow.spacing);		
	}
	
	/**
	 * drawContent dereferences these fields without checks, so it must not run between this call
	 * and the next layoutContent.
	 */
	public synchronized final void clearContent() {
		arrow = null;
		frame = null;		
		textField = null;
	}
	
	public final void setText(String value) {
		text = value;
		relayout();
	}
}
