/*
 * Writes each sent text to a Form as a small monospace StringItem; open() yields another sink on
 * the same form, and withSize changes nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

final class FormLogSink implements Transport {
	private Form form = null;

	public FormLogSink(final Form form) {
		this.form = form;
	}

	public final void send(final String text) {
		if (form == null)
			return;
		final StringItem si;
		(si = new StringItem(text, "")).setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		form.append(si);
	}

	public final Transport open() {
		return new FormLogSink(form);
	}

	public final Transport withSize(final int width, final int height) {
		return this;
	}
}
