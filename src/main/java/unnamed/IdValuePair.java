/*
 * Pairs a numeric id with an InternedKey; both fields are public.
 */
package unnamed;

final class IdValuePair {
	public long id;
	public InternedKey value;

	public IdValuePair(long id, InternedKey value) {
		this.id = id;
		this.value = value;
	}
}
