/*
 * Holds a TimedValue, an object and a flag, which takes the constructor's argument or defaults to
 * false.
 */
package unnamed;

public final class ValueHolder {
    protected TimedValue data;
    protected boolean flag = false;
    protected Object value;

    public ValueHolder() {
        this.flag = false;
    }

    public ValueHolder(boolean predicate) {
        this.flag = predicate;
    }
}
