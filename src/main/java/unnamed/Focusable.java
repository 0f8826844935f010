/*
 * Declares an image source that loads, reports and caches images by number.
 */
package unnamed;

public interface Focusable {
	Object loadImage(int n) throws Exception;

	void onImageResult(Object value, boolean b);

	Object getCached(int n);
}
