/*
 * A CheckBox whose three constructors pass text only, images only, or nothing, with null for every
 * other argument.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TextItem extends CheckBox {

	public TextItem(final String text) {
		super(null, text, null);
	}

	public TextItem(final Image image1, final Sprite image2) {
		super(null, image1, image2);
	}

	public TextItem () {
		// The casts choose the same overload as the image constructor, since an uncast middle null
		// would also match the text one.
		super(((ResultListener) null), ((Image) null), ((Sprite) null));
	}

}
