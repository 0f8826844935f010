/*
 * A check row whose label shows the count (string 142), or string 143 when the count is zero or
 * negative.
 */
package unnamed;

final public class CountDialog extends CheckRow {

	public int count = 0;

	public CountDialog(int count, ResultListener rl, boolean isSelected) {
		super(
				(short) -1,
				(count > 0)
				? Strings.getString((short) 142,String.valueOf(count))
				: Strings.getString((short) 143),
				rl,
				isSelected,
				false,
				(short) 1);
		this.count = count;
	}
}
