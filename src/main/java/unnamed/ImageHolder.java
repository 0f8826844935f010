/*
 * Pairs an image with an integer index in two mutable public fields.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageHolder {
	public int index;
	public Image image;

	public ImageHolder(Image img, int idx) {
		this.image = img;
		this.index = idx;
	}
}
