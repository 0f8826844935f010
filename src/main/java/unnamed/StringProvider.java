/*
 * Single-method source of a string, fetched on demand by getString.
 */
package unnamed;

public interface StringProvider {
	String getString();	
}
