/*
 * Turns any line separator in a string into \n, and also acts as an action listener that sends an
 * upload task's screen back to the comments stream.
 */
package unnamed;

public final class NewlineNormalizer implements ActionListener
{
    private UploadTask host;

    NewlineNormalizer(UploadTask parent)
    {
        this.host = parent;
    }

    public final void onAction(int num)
    {
        host.screen.setPendingController(host.context.commentsStream);
    }

    public NewlineNormalizer()
    {
    }

    /**
     * Separators listed in match order, with "\r\n" ahead of its parts so two-character forms are
     * split first.
     */
    public static String[] lineSeparators()
    {
        String[] result = {
                "\r\n", 
                "\n", 
                "\r",
                "\u2028", 
                "\u2029" 
        };
        try {
            String nativeSep = System.getProperty("line.separator");

            // When the platform separator equals a listed entry, it is inserted again after
            // "\r\n"; for "\n" the result is "\r\n", "\n", "\n", "\r" and the two Unicode
            // separators.
            if ((nativeSep != null) && (nativeSep.length() > 0)) {
                int count=0;
                for (int i = 0; i < result.length; i++) {
                    if (!result[i].equals(nativeSep)) {
                        count++;
                    }
                }
                if (count < result.length) {
                    if (nativeSep.length() > 2) {
                        result = new String[]{ nativeSep, "\r\n", "\n", "\r", "\u2028", "\u2029"};
                    } else {
                        result = new String[]{ "\r\n", nativeSep, "\n", "\r", "\u2028", "\u2029"};
                    }
                }
            }
        } catch (Exception e) {
            result = new String[] {"\r\n", "\n", "\r", "\u2028", "\u2029"};
        }
        return result;
    }

    /**
     * Joins the pieces from splitting on every separator with single \n characters and adds none
     * after the last piece.
     */
    public static String normalizeNewlines(String text)
    {
        String result = "";
        String[] parts = StringSplitter.splitByAny(text, lineSeparators());
        for (int i = 0; i < parts.length; i++) {
            result = new StringBuffer().append(result).append(parts[i]).toString();
            if (i < parts.length - 1)
                result = new StringBuffer().append(result).append("\n").toString();
        }
        return result;
    }
}
