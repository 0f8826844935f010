/*
 * Pairs a value with the wall-clock millisecond time when it was created.
 */
package unnamed;

public final class TimedValue {
    
    public Object value;
    public long createdAt = System.currentTimeMillis();

    public TimedValue(Object value) {
        this.value = value;
    }
}
