package unnamed;

import javax.microedition.rms.RecordStoreException;

/**
 * Base of the language tables. Each table returns its texts as one array; a text id is its
 * position minus 23, so ids run from -23 to 144. The statics serve the current table, chosen by
 * load() from the stored language, else the phone's locale, else the name index's default.
 */
public abstract class ResourceBundleBase {
    /** Position of text id 0 in a table. */
    private static final int OFFSET = 23;
    /** Record of the settings store that holds the chosen language code; empty means automatic. */
    private static final int LANGUAGE_RECORD = 6;

    /** The stored language code, null or empty when the phone's locale is used. */
    public static String customName;
    private static NameIndex nameIndex;
    private static ResourceBundleBase instance;

    /** Locale code of this table, as listed by the name index. */
    public String locale;
    /** Virtual keyboard rows of this locale. */
    public char[][] charTable;
    private Config localeInfo;
    private String[] texts;

    /** Returns a new array of this language's texts on every call. */
    protected abstract String[] getStrings();

    public static void setNameIndex(NameIndex index) {
        nameIndex = index;
    }

    public static void load() {
        String code = null;
        try {
            // A store that can't be read counts as no stored language.
            code = RecordStoreWrapper.open("Facebook", null).readString(LANGUAGE_RECORD);
        } catch (Exception e) {
            code = null;
        }
        // customName keeps what the record held, before any locale fallback.
        customName = code;
        if (code == null || code.length() == 0) {
            try {
                // The property may be absent; the name index's default then applies.
                code = System.getProperty("microedition.locale");
            } catch (Exception e) {
                code = null;
            }
        }
        // Phones give "en-US"; the tables are listed as "en_US".
        code = code == null ? null : code.replace('-', '_');
        // A locale of the language alone ("de", as MicroEmulator gives it) takes the first listed
        // table of that language.
        String[] listed = nameIndex.getAccountNames();
        // A match puts '_' into code, which ends the loop, so the first listed table of the
        // language wins, e.g. "de" with "de_DE" and "de_AT" gives "de_DE".
        for (int i = 0; code != null && code.indexOf('_') < 0 && i < listed.length; i++) {
            if (listed[i].toLowerCase().startsWith(code.toLowerCase() + "_")) {
                code = listed[i];
            }
        }
        // An unknown code falls back to the name index's default.
        ResourceBundleBase table = code == null ? null : nameIndex.findItem(code);
        if (table == null) {
            code = nameIndex.getDisplayName();
            table = nameIndex.findItem(code);
        }
        String[] names = nameIndex.getAccountNames();
        // The locale and Contacts.find get the listed spelling, e.g. "EN_us" becomes "en_US".
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(code)) {
                code = names[i];
            }
        }
        // getStrings builds a new array each call, so it is fetched once per load and kept.
        table.texts = table.getStrings();
        table.locale = code;
        table.localeInfo = Contacts.find(code);
        table.charTable = table.localeInfo.bodyChars;
        // instance is replaced only after the table is fully set, so get keeps serving the old
        // table until then.
        instance = table;
    }

    /** Stores the language for the next start; an empty code means the phone's locale. */
    public static void setLanguage(String code) throws RecordStoreException {
        RecordStoreWrapper.open("Facebook", null).writeString(code, LANGUAGE_RECORD);
        // The current table is not reloaded; the code takes effect at the next load.
        customName = code;
    }

    public static ResourceBundleBase getInstance() {
        return instance;
    }

    public static Config getLocaleInfo() {
        return instance.localeInfo;
    }

    public static Config getConstants() {
        return getLocaleInfo();
    }

    public static String get(short id) {
        // E.g. id -23 reads index 0 and id 144 reads index 167.
        return instance.texts[id + OFFSET];
    }

    public static String getString(short id) {
        return get(id);
    }

    public static String getAppString(short id) {
        return get(id);
    }

    /** Fills {0} with the argument. */
    public static String get(short id, String arg) {
        return get(id, new String[]{arg});
    }

    public static String getString(short id, String arg) {
        return get(id, arg);
    }

    public static String format(short id, String arg) {
        return get(id, arg);
    }

    /** Fills {0}, {1}... with the arguments in their order. */
    public static String get(short id, String[] args) {
        String text = get(id);
        // Placeholders with no matching argument stay in the text.
        for (int i = 0; i < args.length; i++) {
            String key = "{" + i + "}";
            // A null argument is filled in as "null".
            String value = String.valueOf(args[i]);
            int at = text.indexOf(key);
            while (at >= 0) {
                text = text.substring(0, at) + value + text.substring(at + key.length());
                // The search resumes after the inserted value, so a value that itself holds "{0}"
                // isn't filled again.
                at = text.indexOf(key, at + value.length());
            }
        }
        return text;
    }

    public static String getString(short id, String[] args) {
        return get(id, args);
    }

    public static String format(short id, String[] args) {
        return get(id, args);
    }

    public static String formatString(short id, String[] args) {
        return get(id, args);
    }

    /** Month name, 1 = January ... 12 = December; the tables hold December to January at 11..22. */
    public static String get(int month) {
        // E.g. month 1 reads index 22 and month 12 reads index 11.
        return instance.texts[OFFSET - month];
    }

    public static String getMonthName(int month) {
        return get(month);
    }
}
