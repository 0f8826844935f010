/*
 * Empty abstract base; its protected constructor allows construction only through subclasses.
 */
package unnamed;

public abstract class AbstractBase {
	
	protected AbstractBase() {
		
	}
	
}
