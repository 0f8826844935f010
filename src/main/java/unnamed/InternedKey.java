/*
 * Wraps a string as a hash key whose equality compares interned references rather than characters.
 */
package unnamed;

final class InternedKey {
    private String value;

    public InternedKey(String value) {
        this.value = value.intern();
    }

    public final boolean equals(Object obj) {
        return this.value == ((InternedKey) obj).value;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

}
