package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads a response body as an image; a failed response leaves image null.
 */
public final class ImageLoader2 extends ApiRequest {
	public Image image;

	public final void read(InputStream in) throws IOException {
		// Without a stream, image keeps its previous value.
		if (in != null) {
			image = Image.createImage(in);
		}
	}
}
