/*
 * Holds fixed character tables, where each row is a base character followed by its variants, and
 * looks rows up in them. The tables cover a ten-key digit keypad, QWERTY and QWERTZ letter orders,
 * and Greek and Cyrillic layouts. loadTables must run first. It always installs the keypad tables
 * as the index-addressed groups, and installs the configured arrays as the character-keyed groups
 * only when both are present. groupAt and firstCharAt fetch a row by position; findGroup and
 * groupFor fetch a row by its first character. Most lookups take mode 1 for upper case and any
 * other value for lower case, and they hand back the tables' own arrays rather than copies.
 */
package unnamed;

/**
 * Every field and method here is static, so the installed tables are shared state for all callers.
 * Changing one of the mutable fields, or writing into a returned row, affects every later lookup.
 */
public final class CharTables {

    /**
     * Upper-case rows addressed by index, read by groupAt in mode 1 and by firstCharAt. The field
     * is null until loadTables assigns upperKeypad to it.
     */
    private static char[][] upperGroups;
    /**
     * Lower-case rows addressed by index, read by groupAt for any mode other than 1. The field is
     * null until loadTables assigns lowerKeypad to it.
     */
    private static char[][] lowerGroups;
    /**
     * Rows that findGroup searches in mode 1, matched on each row's first element. loadTables sets
     * this field to the configured subtitleChars, or to upperKeypad when the configuration is
     * incomplete.
     */
    private static char[][] upperByChar;
    /**
     * Rows that findGroup searches in every mode other than 1. loadTables sets this field to the
     * configured headlineChars, or to lowerKeypad when the configuration is incomplete.
     */
    private static char[][] lowerByChar;

    // ---- PRIVATE ----
    private static final char[] punctuation = new char[]{'.', ',', ':', ';', '@', '/', '"', '\'', '(', ')', '[', ']', '{', '}', '^', '/', '\\', '?', '¿', '!', '¡', '+', '-', '*', '=', '<', '>', '#', '%', '$', '€', '£', '&', '©', '°', '|', '_', '1'};
    /**
     * This field aliases the very array held by punctuation, and both keypad tables store that
     * same reference as their row 1. A change to any element therefore shows in punctuation,
     * lowerKeypad[1] and upperKeypad[1] at once. Reassigning this field after class initialization
     * would not touch the keypad rows, because they captured the reference once. The field must
     * stay declared above the keypad tables, since a static initializer cannot refer forward to it
     * by simple name.
     */
    private static char[] defaultPunctuation = punctuation;
    /**
     * A separate set of 38 symbols that belongs to no table row. Within this class it is reachable
     * only through getExtendedSymbols.
     */
    private static char[] extendedSymbols = new char[]{'.', ',', '-', '!', '?', '@', '~', '_', '\\', '/', '&', '"', '\'', ';', '^', '|', ':', '(', ')', '<', '{', '}', '>', '[', ']', '=', '€', '$', '£', '§', '%', '¥', '*', '+', '#', '¿', '¡', '¤'};
    private static char[] emptyChars = new char[0];

    // ---- PUBLIC ----
    public static final char[][] lowerKeypad = new char[][]{
        new char[]{'0'},
        defaultPunctuation,
        new char[]{'a', 'b', 'c', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ', 'ç'},
        new char[]{'d', 'e', 'f', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'g', 'h', 'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'j', 'k', 'l', '£'},
        new char[]{'m', 'n', 'o', 'ñ', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p', 'q', 'r', 's', 'ß', '$'},
        new char[]{'t', 'u', 'v', 'ü', 'ú', 'ù', 'û'},
        new char[]{'w', 'x', 'y', 'z'},};
    /**
     * Ten rows indexed by digit, matching lowerKeypad row for row. Row 0 holds only '0' and row 1
     * is the shared punctuation array. Rows 2 to 9 hold A–C, D–F, G–I, J–L, M–O, P–S, T–V and W–Z,
     * followed by the same lower-case accented letters and currency signs as the matching
     * lowerKeypad row. After loadTables, groupAt(2, (byte) 1) returns the row that begins 'A',
     * 'B', 'C'.
     */
    public static final char[][] upperKeypad = new char[][]{
        new char[]{'0'},
        defaultPunctuation,
        new char[]{'A', 'B', 'C', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ', 'ç'},
        new char[]{'D', 'E', 'F', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'G', 'H', 'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'J', 'K', 'L', '£'},
        new char[]{'M', 'N', 'O', 'ñ', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P', 'Q', 'R', 'S', 'ß', '$'},
        new char[]{'T', 'U', 'V', 'ü', 'ú', 'ù', 'û'},
        new char[]{'W', 'X', 'Y', 'Z'},};
    /**
     * Eleven rows, each led by a base letter in the order e, r, u, i, o, p, a, s, l, c, n. Each
     * leading letter is followed by its accented forms or a related currency sign; the r and p
     * rows hold a single letter.
     */
    public static final char[][] lowerFrequency = new char[][]{
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'l', '£'},
        new char[]{'c', 'ç'},
        new char[]{'n', 'ñ'},};
    /**
     * Nine rows led by E, U, I, O, A, S, L, C and N, with lower-case variants after each. Because
     * this table has no R or P rows, the same index picks different letters here and in
     * lowerFrequency: index 1 is U here and r there.
     */
    public static final char[][] upperFrequency = new char[][]{
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'L', '£'},
        new char[]{'C', 'ç'},
        new char[]{'N', 'ñ'},};
    /**
     * Twenty-six rows in the letter order q w e r t y u i o p, a s d f g h j k l, z x c v b n m.
     * Each row starts with the base letter, and its variants follow, including caron letters such
     * as ě, ř, ť, š, ď, ž, č and ň and the ring letter ů.
     */
    public static final char[][] lowerQwertzPlain = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', 'ě', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r', 'ř'},
        new char[]{'t', 'ť'},
        new char[]{'y', 'ý'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û', 'ů'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'š', 'ß', '$'},
        new char[]{'d', 'ď'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z', 'ž'},
        new char[]{'x'},
        new char[]{'c', 'č', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ň', 'ñ'},
        new char[]{'m'},};
    /**
     * Same 26-row order and variants as lowerQwertzPlain, with capitals as the leading letters.
     * The variants after each capital remain lower-case.
     */
    public static final char[][] upperQwertzPlain = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', 'ě', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R', 'ř'},
        new char[]{'T', 'ť'},
        new char[]{'Y', 'ý'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û', 'ů'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'š', 'ß', '$'},
        new char[]{'D', 'ď'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z', 'ž'},
        new char[]{'X'},
        new char[]{'C', 'č', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ň', 'ñ'},
        new char[]{'M'},};
    /**
     * Same letter order as the other 26-row tables. However, the o row begins with ø and ends with
     * o, and the a row begins with æ and ends with a. A match on a row's first element would
     * therefore hit ø or æ, not o or a.
     */
    public static final char[][] lowerQwertyBasic = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'ø', 'ö', 'ó', 'ò', 'ô', 'õ', 'o'},
        new char[]{'p'},
        new char[]{'æ', 'å', 'ä', 'á', 'à', 'â', 'ã', 'a'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Mirrors lowerQwertyBasic: ø and æ lead their rows, and the capitals O and A come last.
     */
    public static final char[][] upperQwertyBasic = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'ø', 'ö', 'ó', 'ò', 'ô', 'õ', 'O'},
        new char[]{'P'},
        new char[]{'æ', 'å', 'ä', 'á', 'à', 'â', 'ã', 'A'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Every row leads with its base letter, with variants in the same order as the keypad rows: e,
     * €, é, è, ê, ë for e, and ä first for a.
     */
    public static final char[][] lowerQwertyMixed = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertyMixed, with capitals leading and lower-case variants
     * after them.
     */
    public static final char[][] upperQwertyMixed = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Same rows as lowerQwertyMixed except for the order of the variants. The umlaut forms ü, ö
     * and ä come after the acute, grave, circumflex and tilde forms, and € moves to the end of the
     * e row.
     */
    public static final char[][] lowerQwertyNordic = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', 'é', 'è', 'ê', 'ë', '€'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ú', 'ù', 'û', 'ü'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ó', 'ò', 'ô', 'õ', 'ö', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'á', 'à', 'â', 'ã', 'ä', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertyNordic, with the same reordered variants after each
     * capital.
     */
    public static final char[][] upperQwertyNordic = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', 'é', 'è', 'ê', 'ë', '€'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ú', 'ù', 'û', 'ü'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ó', 'ò', 'ô', 'õ', 'ö', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'á', 'à', 'â', 'ã', 'ä', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Like lowerQwertyMixed, but ý is added to the y row, č before ç in the c row, and ň before ñ
     * in the n row.
     */
    public static final char[][] lowerQwertzCzech = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y', 'ý'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'č', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ň', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertzCzech, with ý, č and ň kept lower-case after Y, C and
     * N.
     */
    public static final char[][] upperQwertzCzech = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y', 'ý'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'č', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ň', 'ñ'},
        new char[]{'M'},};
    /**
     * Each row starts with a Greek letter, followed by its tonos or dialytika forms where present,
     * and then the Latin letter of the same position. The first row leads with ';' instead of a
     * letter, and the e row ends with '€'.
     */
    public static final char[][] lowerGreek = new char[][]{
        new char[]{';', 'q'},
        new char[]{'ς', 'w'},
        new char[]{'ε', 'έ', 'e', '€'},
        new char[]{'ρ', 'r'},
        new char[]{'τ', 't'},
        new char[]{'υ', 'ύ', 'ϋ', 'y'},
        new char[]{'θ', 'u'},
        new char[]{'ι', 'ί', 'ϊ', 'i'},
        new char[]{'ο', 'ό', 'o'},
        new char[]{'π', 'p'},
        new char[]{'α', 'ά', 'a'},
        new char[]{'σ', 's'},
        new char[]{'δ', 'd'},
        new char[]{'φ', 'f'},
        new char[]{'γ', 'g'},
        new char[]{'η', 'ή', 'h'},
        new char[]{'ξ', 'j'},
        new char[]{'κ', 'k'},
        new char[]{'λ', 'l'},
        new char[]{'ζ', 'z'},
        new char[]{'χ', 'x'},
        new char[]{'ψ', 'c'},
        new char[]{'ω', 'ώ', 'v'},
        new char[]{'β', 'b'},
        new char[]{'ν', 'n'},
        new char[]{'μ', 'm'},};
    /**
     * Same layout as lowerGreek except that the Latin letters are capitals. The Greek letters and
     * their accented forms stay lower-case.
     */
    public static final char[][] upperGreek = new char[][]{
        new char[]{';', 'Q'},
        new char[]{'ς', 'W'},
        new char[]{'ε', 'έ', 'E', '€'},
        new char[]{'ρ', 'R'},
        new char[]{'τ', 'T'},
        new char[]{'υ', 'ύ', 'ϋ', 'Y'},
        new char[]{'θ', 'U'},
        new char[]{'ι', 'ί', 'ϊ', 'I'},
        new char[]{'ο', 'ό', 'O'},
        new char[]{'π', 'P'},
        new char[]{'α', 'ά', 'A'},
        new char[]{'σ', 'S'},
        new char[]{'δ', 'D'},
        new char[]{'φ', 'F'},
        new char[]{'γ', 'G'},
        new char[]{'η', 'ή', 'H'},
        new char[]{'ξ', 'J'},
        new char[]{'κ', 'K'},
        new char[]{'λ', 'L'},
        new char[]{'ζ', 'Z'},
        new char[]{'χ', 'X'},
        new char[]{'ψ', 'C'},
        new char[]{'ω', 'ώ', 'V'},
        new char[]{'β', 'B'},
        new char[]{'ν', 'N'},
        new char[]{'μ', 'M'},};
    /**
     * Nine rows that cover only letters with variants, led by e, u, i, o, a, s, l, c and n. Their
     * contents equal lowerFrequency without its single-letter r and p rows.
     */
    public static final char[][] lowerAccentBase = new char[][]{
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'l', '£'},
        new char[]{'c', 'ç'},
        new char[]{'n', 'ñ'},};
    /**
     * A full 26-row table whose contents match upperQwertyMixed row for row. Its index range is
     * therefore 0 to 25, while lowerAccentBase ends at 8.
     */
    public static final char[][] upperAccentBase = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Row for row, the same contents as lowerQwertyMixed.
     */
    public static final char[][] lowerQwertyAccents = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Row for row, the same contents as upperQwertyMixed.
     */
    public static final char[][] upperQwertyAccents = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Mixed-layout rows with more variants: ŕ, ť, ý, ő before õ, š and ś, ď, ĺ after £, ž, č and
     * ň.
     */
    public static final char[][] lowerQwertzExtended = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r', 'ŕ'},
        new char[]{'t', 'ť'},
        new char[]{'y', 'ý'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'š', 'ś', 'ß', '$'},
        new char[]{'d', 'ď'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£', 'ĺ'},
        new char[]{'z', 'ž'},
        new char[]{'x'},
        new char[]{'c', 'č', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ň', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertzExtended; every added variant stays lower-case.
     */
    public static final char[][] upperQwertzExtended = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R', 'ŕ'},
        new char[]{'T', 'ť'},
        new char[]{'Y', 'ý'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'š', 'ś', 'ß', '$'},
        new char[]{'D', 'ď'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£', 'ĺ'},
        new char[]{'Z', 'ž'},
        new char[]{'X'},
        new char[]{'C', 'č', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ň', 'ñ'},
        new char[]{'M'},};
    /**
     * Row for row, the same contents as lowerQwertyMixed.
     */
    public static final char[][] lowerQwertyLatin = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Row for row, the same contents as upperQwertyMixed.
     */
    public static final char[][] upperQwertyLatin = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Mixed-layout rows plus dotless ı at the end of the i row, ş in the s row and ğ in the g row.
     */
    public static final char[][] lowerQwertyTurkish = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'y'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï', 'ı'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ş', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g', 'ğ'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'z'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertyTurkish, with ı, ş and ğ kept lower-case after I, S and
     * G.
     */
    public static final char[][] upperQwertyTurkish = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Y'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï', 'ı'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ş', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G', 'ğ'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Z'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Each row combines a character for the Cyrillic layout with the Latin letter of that
     * position, followed by any accented Latin variants.
     */
    public static final char[][] lowerCyrillic = new char[][]{
        new char[]{'ъ', 'q'},
        new char[]{'ж', 'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'p', 'r'},
        new char[]{'т', 't'},
        new char[]{'ю', 'z'},
        new char[]{'y', 'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'и', 'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'п', 'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'c', 's', 'ß', '$'},
        new char[]{'д', 'd'},
        new char[]{'ф', 'f'},
        new char[]{'г', 'g'},
        new char[]{'х', 'h'},
        new char[]{'й', 'j'},
        new char[]{'к', 'k'},
        new char[]{'л', 'l', '£'},
        new char[]{'з', 'z'},
        new char[]{'я', 'x'},
        new char[]{'ц', 'c', 'ç'},
        new char[]{'в', 'v'},
        new char[]{'б', 'b'},
        new char[]{'н', 'n', 'ñ'},
        new char[]{'м', 'm'},};
    /**
     * Same rows as lowerCyrillic, with the Latin base letters in upper case. The leading Cyrillic
     * characters and the accented variants stay lower-case.
     */
    public static final char[][] upperCyrillic = new char[][]{
        new char[]{'ъ', 'Q'},
        new char[]{'ж', 'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'p', 'R'},
        new char[]{'т', 'T'},
        new char[]{'ю', 'Z'},
        new char[]{'Y', 'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'и', 'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'},
        new char[]{'п', 'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'c', 'S', 'ß', '$'},
        new char[]{'д', 'D'},
        new char[]{'ф', 'F'},
        new char[]{'г', 'G'},
        new char[]{'х', 'H'},
        new char[]{'й', 'J'},
        new char[]{'к', 'K'},
        new char[]{'л', 'L', '£'},
        new char[]{'з', 'Z'},
        new char[]{'я', 'X'},
        new char[]{'ц', 'C', 'ç'},
        new char[]{'в', 'V'},
        new char[]{'б', 'B'},
        new char[]{'н', 'N', 'ñ'},
        new char[]{'м', 'M'},};
    /**
     * Rows in QWERTZ order, so z is row 5 and y is row 19. The table adds ţ to t, ž to z, ű to u,
     * ő to o, š and ş to s, đ to d, and č and ć to c.
     */
    public static final char[][] lowerQwertzCroatian = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t', 'ţ'},
        new char[]{'z', 'ž'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û', 'ű'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'š', 'ş', 'ß', '$'},
        new char[]{'d', 'đ'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'y'},
        new char[]{'x'},
        new char[]{'c', 'č', 'ć', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertzCroatian, keeping z at row 5, y at row 19, and the
     * added variants in lower case.
     */
    public static final char[][] upperQwertzCroatian = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T', 'ţ'},
        new char[]{'Z', 'ž'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û', 'ű'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'š', 'ş', 'ß', '$'},
        new char[]{'D', 'đ'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Y'},
        new char[]{'X'},
        new char[]{'C', 'č', 'ć', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};
    /**
     * Rows in QWERTZ order, with z at row 5 and y at row 19. The rows carry the mixed variant sets
     * plus ő in the o row.
     */
    public static final char[][] lowerQwertzSimple = new char[][]{
        new char[]{'q'},
        new char[]{'w'},
        new char[]{'e', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'r'},
        new char[]{'t'},
        new char[]{'z'},
        new char[]{'u', 'ü', 'ú', 'ù', 'û'},
        new char[]{'i', 'í', 'ì', 'î', 'ï'},
        new char[]{'o', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'p'},
        new char[]{'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'s', 'ß', '$'},
        new char[]{'d'},
        new char[]{'f'},
        new char[]{'g'},
        new char[]{'h'},
        new char[]{'j'},
        new char[]{'k'},
        new char[]{'l', '£'},
        new char[]{'y'},
        new char[]{'x'},
        new char[]{'c', 'ç'},
        new char[]{'v'},
        new char[]{'b'},
        new char[]{'n', 'ñ'},
        new char[]{'m'},};
    /**
     * Upper-case counterpart of lowerQwertzSimple, with the same swapped z and y rows.
     */
    public static final char[][] upperQwertzSimple = new char[][]{
        new char[]{'Q'},
        new char[]{'W'},
        new char[]{'E', '€', 'é', 'è', 'ê', 'ë'},
        new char[]{'R'},
        new char[]{'T'},
        new char[]{'Z'},
        new char[]{'U', 'ü', 'ú', 'ù', 'û'},
        new char[]{'I', 'í', 'ì', 'î', 'ï'},
        new char[]{'O', 'ö', 'ó', 'ò', 'ô', 'ő', 'õ', 'ø'},
        new char[]{'P'},
        new char[]{'A', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'},
        new char[]{'S', 'ß', '$'},
        new char[]{'D'},
        new char[]{'F'},
        new char[]{'G'},
        new char[]{'H'},
        new char[]{'J'},
        new char[]{'K'},
        new char[]{'L', '£'},
        new char[]{'Y'},
        new char[]{'X'},
        new char[]{'C', 'ç'},
        new char[]{'V'},
        new char[]{'B'},
        new char[]{'N', 'ñ'},
        new char[]{'M'},};

    // INIT FN
    static void loadTables() {
        // Must run before groupAt, groupFor, findGroup or firstCharAt. Until it does, the four
        // table fields are null and those methods throw NullPointerException when they read
        // .length. Calling it again re-reads the configuration and replaces the character-keyed
        // tables.
        Config constants = Strings.getConstants();

        // The index-addressed groups are the keypad tables whatever the configuration holds, so
        // groupAt and firstCharAt never see the configured arrays.
        upperGroups = upperKeypad;
        lowerGroups = lowerKeypad;

        // Both configured arrays must be present. If either one is null, both lookups fall back to
        // the keypad tables together, so upper-case and lower-case searches never mix a configured
        // table with a keypad one.
        if (constants.headlineChars != null && constants.subtitleChars != null) {
            // headlineChars serves lower-case lookups and subtitleChars serves upper-case ones.
            // Every row in them needs at least one element, because findGroup reads row[0] without
            // a length check.
            lowerByChar = constants.headlineChars;
            upperByChar = constants.subtitleChars;
        } else {
            // In the fallback, findGroup searches the same rows that groupAt returns. For example,
            // findGroup('a', (byte) 0) yields lowerKeypad[2], which is also what groupAt(2, (byte)
            // 0) returns.
            lowerByChar = lowerKeypad;
            upperByChar = upperKeypad;
        }
    }

    /**
     * Returns the row at index from the installed groups. Mode 1 selects upper case and every
     * other value selects lower case. A negative or too-large index yields null instead of
     * throwing: with the keypad tables, index 9 gives the w–z row and index 10 gives null. The
     * result is the table's own row, so writing into it changes the table for all later calls.
     */
    public static char[] groupAt(int index, byte mode) {
        // UPPER CASE
        if (mode == 1) {
            // Both bounds are checked, so callers must test for null rather than catch
            // ArrayIndexOutOfBoundsException.
            if (index >= 0 && index < upperGroups.length) {
                return upperGroups[index];
            } else {
                return null;
            }
        } else {
            // LOWER CASE
            if (index >= 0 && index < lowerGroups.length) {
                return lowerGroups[index];
            } else {
                return null;
            }
        }
    }

    /**
     * Forwards to findGroup with the same arguments and returns its result unchanged.
     */
    public static char[] groupFor(char ch, byte mode) {
        return findGroup(ch, mode);
    }

    /**
     * Finds the row whose first element equals ch, scanning upperByChar when mode is 1 and
     * lowerByChar otherwise, and returns that row itself. Only the first element is compared, so a
     * character that sits later in a row does not match. With the keypad tables, findGroup('a',
     * (byte) 0) returns row 2, but findGroup('b', (byte) 0) finds no row. findGroup('.', (byte) 0)
     * returns the punctuation row.
     */
    public static char[] findGroup(char ch, byte mode) {
        // UPPER CASE
        if (mode == 1) {
            // Scans in row order and returns on the first hit, so if two rows share a leading
            // character, the earlier row wins.
            for (int i = 0; i < upperByChar.length; i++) {
                // Reading [0] assumes the row is non-empty; an empty row would throw
                // ArrayIndexOutOfBoundsException here.
                if (upperByChar[i][0] == ch) {
                    return upperByChar[i];
                }
            }
        } else {
            // LOWER CASE
            for (int i = 0; i < lowerByChar.length; i++) {
                // Same first-element rule as the upper-case scan, applied to the lower-case rows,
                // so a mode of 0, 2 or -1 all land here.
                if (lowerByChar[i][0] == ch) {
                    return lowerByChar[i];
                }
            }
        }

        if (emptyChars != null && emptyChars.length > 0 && emptyChars[0] == ch) {
            return emptyChars;
        }

        // A miss yields a new zero-length array rather than null, so callers can test length == 0
        // without a null check.
        return new char[0];
    }

    /**
     * Returns the private array itself. Changes a caller makes to its elements persist for every
     * later call.
     */
    public static char[] getExtendedSymbols() {
        return extendedSymbols;
    }

    /**
     * Returns the leading character of the upper-case group at index. There is no mode argument,
     * so lower-case groups are never consulted. With the keypad tables, index 0 gives '0', index 1
     * gives '.', and index 2 gives 'A'.
     */
    public static char firstCharAt(int index) {
        if (index >= 0 && index < upperGroups.length) {
            // Assumes the row has at least one element; the keypad rows all do.
            return upperGroups[index][0];
        }
        // '\0' is the result for any index outside 0 to length-1, so callers must treat it as "no
        // group" and not as a real character.
        return '\0';
    }

}
