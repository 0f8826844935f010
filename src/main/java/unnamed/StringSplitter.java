/*
 * Splits strings at delimiters and keeps every piece, including empty pieces between adjacent
 * delimiters and the remainder after the last one. It also serves as an action listener that shows
 * the LOGIN screen.
 */
package unnamed;

public final class StringSplitter implements ActionListener {

    StringSplitter(byte marker) {
    }

    public StringSplitter() {
        // No-op
    }

    /**
     *
     * @param master the larger string
     * @param delimiter the delimiters to split it at
     * @return String sub-strings that are separated by any of the delimiters
     */
    public static String[] splitByAny(String master, String[] delimiter) {
        StringList result = new StringList(10);

        // Holds the earliest index where any delimiter occurs; MAX_VALUE means none was found.
        int staticPoint = Integer.MAX_VALUE;
        int deltaStart = 0;
        int delimeterLength = 0;

        for (int i = 0; i < delimiter.length; i++) {
            int d = master.indexOf(delimiter[i]);
            // Strict < means that when two delimiters start at the same index, the one earlier in
            // the array wins.
            if (d >= 0 && d < staticPoint) {
                staticPoint = d;
                delimeterLength = delimiter[i].length();
            }
        }
        if (staticPoint == Integer.MAX_VALUE) {// no delimiter found
            staticPoint = -1;
        }
        // Once no delimiter remains, staticPoint is deltaStart - 1, so this difference goes
        // negative and the loop ends. Example: "a,b;c" with {",", ";"} gives "a", then "b", then
        // the remainder "c".
        while (staticPoint - deltaStart >= 0) {
            result.add(master.substring(deltaStart, staticPoint));
            deltaStart = staticPoint + delimeterLength;
            String temp = master.substring(deltaStart);
            int nextPoint = Integer.MAX_VALUE;
            for (int i = 0; i < delimiter.length; i++) {
                int d = temp.indexOf(delimiter[i]);
                if (d >= 0 && d < nextPoint) {
                    nextPoint = d;
                    delimeterLength = delimiter[i].length();
                }
            }
            if (nextPoint == Integer.MAX_VALUE) {// no delimiter found
                nextPoint = -1;
            }
            // position in temp is relative to deltaStart
            staticPoint = deltaStart + nextPoint;
        }
        // The remainder is always added, so an empty master yields one empty string and a trailing
        // delimiter yields a trailing empty piece.
        result.add(master.substring(deltaStart));

        return result.toArray();
    }

    /**
     * Uses the same scheme with a single character of length 1, so "a,,b" split at ',' gives "a",
     * "", "b".
     */
    public static String[] splitByChar(String master, char delimiter) {
        StringList result = new StringList(10);

        int staticPoint = master.indexOf(delimiter);
        int deltaStart = 0;

        while (staticPoint - deltaStart >= 0) {
            result.add(master.substring(deltaStart, staticPoint));
            deltaStart = staticPoint + 1;
            String temp = master.substring(deltaStart);
            // position in temp is relative to deltaStart
            staticPoint = deltaStart + temp.indexOf(delimiter);
        }
        result.add(master.substring(deltaStart));

        return result.toArray();
    }

    /**
     * The action type is ignored; every action shows the LOGIN screen.
     */
    public void onAction(int type) {
        AppContext.instance.showScreenByName("LOGIN");
    }
}
