/*
 * A callback that receives a single short value through onShort.
 */
package unnamed;

public interface ShortListener {
	void onShort(short key);
}
