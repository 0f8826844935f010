package unnamed;

public interface Focusable {
	Object getItem(int n);

	void setItem(Object value, boolean b);

	Object getEntry(int n);
}
