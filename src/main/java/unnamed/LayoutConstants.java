/*
 * Exposes LayoutConfig's margin as a constant, read once when the interface initialises.
 */
package unnamed;

public interface LayoutConstants
{
  public static final int density = LayoutConfig.getMargin();
}
