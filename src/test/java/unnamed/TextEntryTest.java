package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The keypad's multi-tap entry: a held key cycles through its group of characters. */
public class TextEntryTest {

	@BeforeClass
	public static void loadTexts() {
		Strings.setNameIndex(new LocaleFactory());
		Strings.load();
	}

	@Test
	public void anotherKeyEndsTheGroupAndStartsItsOwn() {
		TextInputField field = TextInputField.createPlainField();
		field.inputMode = 0;
		char[] e = CharTables.groupFor('e', (byte) 2);
		char[] u = CharTables.groupFor('u', (byte) 2);
		// the press has put the key's own character; its repeats cycle through the group
		field.insertChar('e');
		field.acceptsKey('e');
		field.acceptsKey('e');
		assertEquals("" + e[1], field.getText());
		field.insertChar('u');
		field.acceptsKey('u');
		field.acceptsKey('u');
		assertEquals("" + e[1] + u[1], field.getText());
	}
}
