/*
 * A key on the on-screen keyboard that draws a normal or a pressed image, plus up to three child
 * sprites placed relative to it. isBefore hit-tests a point; on a hit it switches to the pressed
 * image and passes the key index, toggle flag and position to VirtualKeyboard.startKeyPressOn.
 * isSame restores the normal image and calls releaseKeyOn. onRelease restores it and sends
 * Integer.MIN_VALUE as the index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageButton extends BaseComponent {

    private Image normalImage;

    private Image pressedImage;
    private Image currentImage;
    private VirtualKeyboard listener;
    
    private Sprite rightChild;
    
    private Sprite leftChild;
    private Sprite centerChild;

    int index;
    
    private boolean toggle;
    /**
     * Hiding suppresses only the button image; the child sprites still paint.
     */
    private boolean hidden = false;

	public ImageButton(VirtualKeyboard listener, Image normalImage, Image pressedImage, boolean toggle) {
		this(listener, normalImage, pressedImage, toggle, false);
    }    
    
	public ImageButton(VirtualKeyboard listener, Image normalImage, Image pressedImage, boolean toggle, boolean hidden) {
		this.toggle = toggle;
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;
		currentImage = normalImage;
		this.listener = listener;
		this.hidden = hidden;

        if (normalImage != null) {
            // The size comes from the normal image, so with a null normal image the width and
            // height keep their inherited values.
            width = normalImage.getWidth();
			height = normalImage.getHeight();
        }
    }

	public final void setCenterChild(Sprite child) {
		centerChild = child;
		// Re-applying the current position makes the overridden setters place the new child at
		// once.
		setX(getX());
		setY(getY());
	}

	public final void setLeftChild(Sprite child) {
		leftChild = child;
		setX(getX());
		setY(getY());
	}

	public final void setRightChild(Sprite child) {
		rightChild = child;
		setX(getX());
		setY(getY());
	}
    
    public final boolean isBefore(int x, int y) {        
		if (Config.isPointInside(this, x, y)) {
			currentImage = pressedImage;
			VirtualKeyboard.startKeyPressOn(listener, index, toggle, getX(), getY());
			return true;
		}
		return false;
	}

	public final boolean isAfter(int x, int y) {
		return false;
	}

	public final void onRelease() {
		currentImage = normalImage;
		VirtualKeyboard.startKeyPressOn(listener, Integer.MIN_VALUE, false, 0, 0);
	}

	public final boolean isSame(int x, int y) {
		currentImage = normalImage;
		VirtualKeyboard.releaseKeyOn(listener, index);
		return true;
	}

    public final void paint(Graphics g) {
        if(currentImage != null && !hidden){        	
            g.drawImage(currentImage, getX(), getY(),
                    Graphics.LEFT | Graphics.TOP);
        }
        
		if (centerChild != null) {
			centerChild.paint(g);
		}
        
		if (leftChild != null) {
			leftChild.paint(g);
		}
		if (rightChild != null) {
			rightChild.paint(g);
		}
        
	}
    
    public final void setX(int i) {
		if (centerChild != null) {
			// Centres the child. For example, at x=100 with a button 40 wide and a child 10 wide,
			// the child goes to 100+20-5=115.
			centerChild.setX(i + (getWidth2() >> 1) - (centerChild.getWidth2() >> 1));
		}
		if (leftChild != null) {
			leftChild.setX(i + VirtualKeyboard.getRepeatRate());
		}
		if (rightChild != null) {
			// This reads normalImage directly, so a right child requires a non-null normal image.
			// The child is inset from the right edge by a scaled 5 pixels.
			rightChild.setX(i + normalImage.getWidth() - rightChild.getWidth2() - Config.scaleX(5));
		}
		// The children are placed from the new coordinate before the button itself moves.
		super.setX(i);
	}
    
    public final void setY(int i) {
		if (centerChild != null) {
			centerChild.setY(i + (getHeight2() >> 1) - (centerChild.getHeight2() >> 1));
		}
		if (leftChild != null) {
			leftChild.setY(i + VirtualKeyboard.getInitialDelay());
		}
		if (rightChild != null) {
			rightChild.setY(i + normalImage.getHeight() - rightChild.getHeight2() - Config.scaleY(5));
		}
		super.setY(i);
	}
}
