/*
 * Adds maxExtent, the larger of i and a sprite's bottom edge: 100 against y 80 plus height 40
 * gives 120.
 */
package unnamed;

public abstract class SizedWidget extends BaseScreen {
    public SizedWidget(String str) {
        super(str);
    }

    public static int maxExtent(int i, Sprite sprite) {
        int bottom = sprite.getY() + sprite.getHeight();
        return i < bottom ? bottom : i;
    }
}
