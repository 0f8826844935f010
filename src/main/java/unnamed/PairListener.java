/*
 * Callback receiving two components whenever a paired selection changes.
 */
package unnamed;

public interface PairListener {
  void onPairChanged(final BaseComponent first, final BaseComponent second);
}
