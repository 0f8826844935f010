package unnamed;

final class MultiTapInput extends TextInputField {

	/**
	 * Volatile because it may be read from another thread.
	 */
	private volatile int lastKey;
	private int charIndex;
	private char[] chars;

	public MultiTapInput() {
		this.typing = false;
		this.charIndex = -1;
		this.lastKey = 0;
		this.chars = null;
		super.onTypingStopped();
	}

	/**
	 * Moves to the next character of the key's group, wrapping at the end, and replaces the last
	 * inserted character with it.
	 */
	private boolean nextChar() {
		// For example, with 3 characters, charIndex cycles 0, 1, 2, 0. It starts at -1, so the
		// first press gives index 0.
		this.charIndex = (this.charIndex + 1) % this.chars.length;
		super.onTyped(this.chars, this.charIndex);
		this.deleteChar();
		return this.insertChar(this.chars[this.charIndex]);
	}

	public final boolean acceptsKey(int keyCode) {
		// Key code 8 always deletes, even while typing.
		if (keyCode == 8) { // backspace
			deleteChar();
			return true;
		}
		// While typing, the same key moves to the next character of the current group; another
		// key ends that group and starts its own.
		if (this.typing) {
			if (keyCode == this.lastKey) {
				return nextChar();
			}
			super.onTypingStopped();
		}
		if (this.inputMode == 1 || this.inputMode == 2) {
			this.chars = CharTables.groupFor((char) keyCode, (byte) 1);
		} else {
			this.chars = CharTables.groupFor((char) keyCode, (byte) 2);
		}
		// Filtered before the length check, so a group reduced to one or zero characters is not
		// taken by this path.
		this.chars = filterForbiddenChars(chars);
		this.lastKey = keyCode;
		this.charIndex = -1;
		if (this.chars.length > 1) {
			return nextChar();
		}
		return false;
	}
}
