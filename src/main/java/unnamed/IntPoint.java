package unnamed;

/**
 * Mutable pair of integer coordinates with accessors for x.
 */
public class IntPoint {
    /**
     * Only x has accessors, while y is reached through the field.
     */
    public int x;
	public int y;
	
	public IntPoint(int x, int y) {
		this.y = y;
		this.x = x;
	}
	
	public final int getX() {
		return this.x;
	}
	
	public final void setX(int x) {
		this.x = x;
	}
}
