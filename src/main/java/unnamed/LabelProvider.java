/*
 * Abstract source of labels by index, bound to the Descriptor it serves.
 */
package unnamed;

public abstract class LabelProvider {
    public final Descriptor context;

	 public abstract String labelFor(int idx) throws AppException3;

    public LabelProvider(Descriptor owner) {
        this.context = owner;
    }

}
