/*
 * Abstract three-int operation; subclasses implement combine and use the no-argument constructor.
 */
package unnamed;

abstract class Combiner {
    abstract int combine(int first, int second, int third);

    private Combiner(byte unused) {
    }

    Combiner() {
        this((byte)0);
    }
}
