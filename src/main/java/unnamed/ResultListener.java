/*
 * Callback receiving the source component and an integer result code.
 */
package unnamed;

public interface ResultListener {
    public void onResult(BaseComponent src, int result);
}
