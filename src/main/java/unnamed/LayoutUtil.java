/*
 * Returns the larger of a running bottom edge and a sprite's bottom edge, e.g. lower 25 with a
 * sprite at y 10 and height 20 gives 30.
 */
package unnamed;

public abstract class LayoutUtil extends PreparedItem
{
    public static int extendToBottom(final int lower,
                                     final Sprite sprite)
    {
        final int bottom = sprite.getY() + sprite.getHeight2();
        if (lower < bottom)
            return bottom;
        return lower;
    }
}
