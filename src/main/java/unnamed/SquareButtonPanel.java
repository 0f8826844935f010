/*
 * Panel holding one square image button with normal, pressed, focused and disabled images, drawn
 * on white with a gray bottom line. layoutContent centres the button, places it 4 pixels from the
 * top and sets the height to leave 5 pixels below it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SquareButtonPanel extends LayoutUtil {

	private ImageWidget button;
	public static int buttonSize = 145;


	public SquareButtonPanel(ResultListener aEventListener) {


		button = new ImageWidget(aEventListener, "button/square/square_normal.png", 
				ImageLoader.loadSprite("button/contents/commenta.png"));
		button.loadPressedImage("button/square/square_pressed.png");
		button.loadFocusedImage("button/square/square_focused.png");
		button.loadDisabledImage("button/square/square_disable.png");
		// The action id is taken from the static buttonSize, 145 unless changed.
		button.actionId = buttonSize;

		getFocusManager().linkColumn(new BaseComponent[]{button});
	}

	protected final void drawContent(Graphics g) 
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth2(), getHeight2());

		g.setColor(0xcccccc); //gray
		g.drawLine(0, getHeight2()-1, getWidth2(), getHeight2()-1);

		button.paint(g);
	}


	protected final void layoutContent(int width) 
	{
		this.width = width;
		button.setX((width-button.getWidth2())>>1);
		button.setY(2+2);

		setHeight(button.getHeight2()+button.getY()+5);
	}

	protected final int getMode() {return 0;}

	protected final void clearContent() {}
	protected final void setMode(int aMode) {
		// Any mode value makes focus navigation skip the button.
		getFocusManager().setSkipped(button);
	}



}
