package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Listener of the settings' "Licences" row: like the Language and News Feed rows it opens a
 * sub-list of the settings screen, here the licence of what the program ships under a licence of
 * its own: its bitmap fonts were rendered from DejaVu Sans (resource /licence/DejaVu.txt, one
 * paragraph a line).
 */
final class OpenLicence implements ResultListener {

	public final void onResult(BaseComponent row, int type) {
		MainScreen2.getInstance().showLicences(paragraphs(read("/licence/DejaVu.txt")));
	}

	/** The resource's text (UTF-8), empty when it can't be read. */
	static String read(String resource) {
		try {
			InputStream in = OpenLicence.class.getResourceAsStream(resource);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Reads until read returns -1.
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded once all bytes are in, so a multi-byte character split across two 512-byte
			// reads stays whole.
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// A missing resource makes getResourceAsStream return null, and the failed read then
			// ends here too.
			return "";
		}
	}

	/** The text's non-empty lines. */
	static String[] paragraphs(String text) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			// Blank lines are skipped, e.g. "a\n\nb" gives "a" and "b".
			if (end > start) {
				lines.addElement(text.substring(start, end));
			}
			// A trailing newline ends the loop without adding an empty line.
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
