/*
 * Declares three boolean tests on a pair of ints: before, after and same.
 */
package unnamed;

public interface IntPairTest {
    
    public boolean isBefore(final int i, final int j);
    
    public boolean isAfter(final int i, final int j);
    
    public boolean isSame(final int i, final int j);
    
}
