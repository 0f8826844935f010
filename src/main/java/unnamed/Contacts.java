/*
 * Two unrelated services share this type: a fixed 512-slot ring that records which decoded glyph
 * arrays are held so the oldest can be released, and a table of the supported locales with their
 * display names, character tables and keyboard layouts. The ring works only on instances built
 * through the char constructor, since the no-argument constructor leaves its arrays null. put is
 * synchronized, so several owners may register glyphs concurrently; buildLocales and find keep no
 * state and build a fresh table on every call.
 */
package unnamed;

import java.util.Hashtable;

public final class Contacts {
    /**
     * Owner array per slot; every slot starts out holding one shared one-element placeholder.
     */
    int[][][] table;
    /**
     * Index inside the owner array that the slot's glyph occupies.
     */
    int[] counts;
    /**
     * Successor of each slot in the reuse order; entry i points to i - 1, and slot 0 wraps to the
     * last slot inside put rather than through this array.
     */
    int[] nextFree;
    /**
     * Number of slots filled so far, capped at the table length; eviction starts once it equals
     * 512.
     */
    int size;
    /**
     * Slot the next put writes to.
     */
    int freeHead;

    private Contacts(byte marker) {
        this.table = new int[512][][];
        this.counts = new int[512];
        this.nextFree = new int[512];
        int[][] empty = new int[1][];
        this.size = 0;
        // Filling starts at the top slot and walks down: 511, 510, ..., 0, then back to 511.
        this.freeHead = 511;

        int i;
        for (i = 0; i < 512; ++i) {
            // The placeholder is never indexed into, because eviction only begins after all 512
            // slots have been written with real owners.
            this.table[i] = empty;
            this.counts[i] = 0;
        }

        // Chain every slot to the previous one to form the free list
        for (i = 1; i < 512; ++i) {
            this.nextFree[i] = i - 1;
        }

    }

    /**
     * The char parameter is ignored; it only selects this constructor, which delegates to the
     * initializing one.
     */
    Contacts(char marker) {
        this((byte) 0);
    }

    /**
     * Leaves every field unset; put must not be called on an instance made this way.
     */
    public Contacts() {
    }

    /**
     * Registers a decoded glyph: slot index of the cache array owner. The slots are reused in
     * turn; once all 512 hold a glyph, the oldest is dropped from its owner, which decodes it again
     * when it is next drawn.
     */
    final synchronized void put(int[][] owner, int index) {
        int slot = this.freeHead;
        if (this.size == this.table.length) {
            // Clearing the evicted entry in its owner makes that glyph decode again on next use.
            // Example: after 512 puts freeHead is back at 511, so the 513th put nulls the glyph
            // first registered there.
            this.table[slot][this.counts[slot]] = null;
        } else {
            this.size++;
        }
        this.table[slot] = owner;
        this.counts[slot] = index;
        // Slot 0 wraps to the last slot explicitly, since nextFree[0] is never assigned.
        this.freeHead = slot == 0 ? this.table.length - 1 : this.nextFree[slot];
    }

    /**
     * Builds a new Hashtable keyed by locale code on every call; several locales pass null for
     * both character tables, and some codes share the same tables and layout.
     */
    public static Hashtable buildLocales() {
        Hashtable locales;
        (locales = new Hashtable()).put("it_IT", new Config("it_IT", "Italiano", CharTables.lowerAccentBase, CharTables.upperAccentBase, KeyboardLayout.qwerty));
        locales.put("en_GB", new Config("en_GB", "English (UK)", CharTables.lowerFrequency, CharTables.upperFrequency, KeyboardLayout.qwerty));
        locales.put("cs_CZ", new Config("cs_CZ", "\u010ce\u0161tina", CharTables.lowerQwertzPlain, CharTables.upperQwertzPlain, KeyboardLayout.qwertz));
        locales.put("de_DE", new Config("de_DE", "Deutsch", CharTables.lowerQwertzCzech, CharTables.upperQwertzCzech, KeyboardLayout.qwertz));
        locales.put("es_ES", new Config("es_ES", "Espa\u00f1ol (Espa\u00f1a)", CharTables.lowerQwertyLatin, CharTables.upperQwertyLatin, KeyboardLayout.qwerty));
        locales.put("fr_FR", new Config("fr_FR", "Fran\u00e7ais (France)", CharTables.lowerQwertyNordic, CharTables.upperQwertyNordic, KeyboardLayout.azerty));
        locales.put("pt_PT", new Config("pt_PT", "Portugu\u00eas (Portugal)", CharTables.lowerQwertyAccents, CharTables.upperQwertyAccents, KeyboardLayout.qwerty));
        locales.put("da_DK", new Config("da_DK", "Dansk", CharTables.lowerQwertyBasic, CharTables.upperQwertyBasic, KeyboardLayout.qwerty));
        locales.put("nl_NL", new Config("nl_NL", "Dutch (Nederland)", CharTables.lowerQwertyMixed, CharTables.upperQwertyMixed, KeyboardLayout.qwerty));
        locales.put("tr_TR", new Config("tr_TR", "T\u00fcrk\u00e7e", CharTables.lowerQwertyTurkish, CharTables.upperQwertyTurkish, KeyboardLayout.qwerty));
        locales.put("el_GR", new Config("el_GR", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", CharTables.lowerGreek, CharTables.upperGreek, KeyboardLayout.qwerty));
        locales.put("sk_SK", new Config("sk_SK", "Sloven\u010dina", CharTables.lowerQwertzExtended, CharTables.upperQwertzExtended, KeyboardLayout.qwertz));
        locales.put("fi_FI", new Config("fi_FI", "Suomi", null, null, KeyboardLayout.qwerty));
        locales.put("hu_HU", new Config("hu_HU", "Magyar", CharTables.lowerQwertzSimple, CharTables.upperQwertzSimple, KeyboardLayout.qwertz));
        locales.put("no_NO", new Config("no_NO", "Norsk", null, null, KeyboardLayout.qwerty));
        locales.put("pl_PL", new Config("pl_PL", "Polski", null, null, KeyboardLayout.qwerty));
        locales.put("bg_BG", new Config("bg_BG", "\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438", CharTables.lowerCyrillic, CharTables.upperCyrillic, KeyboardLayout.qwerty));
        locales.put("ro_RO", new Config("ro_RO", "Rom\u00e2n\u0103", null, null, KeyboardLayout.qwerty));
        locales.put("hr_HR", new Config("hr_HR", "Hrvatski", CharTables.lowerQwertzCroatian, CharTables.upperQwertzCroatian, KeyboardLayout.qwertz));
        locales.put("sr_RS", new Config("sr_RS", "\u0421\u0440\u043f\u0441\u043a\u0438", null, null, KeyboardLayout.qwertz));
        locales.put("sl_SI", new Config("sl_SI", "Sloven\u0161\u010dina", null, null, KeyboardLayout.qwertz));
        locales.put("sv_SE", new Config("sv_SE", "Svenska", null, null, KeyboardLayout.qwerty));
        locales.put("zh_CN", new Config("zh_CN", "\u4e2d\u6587(\u7b80\u4f53)", null, null, KeyboardLayout.qwerty));
        locales.put("th_TH", new Config("th_TH", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22", null, null, KeyboardLayout.qwerty));
        locales.put("ms_MY", new Config("ms_MY", "Bahasa Melayu", null, null, KeyboardLayout.qwerty));
        locales.put("id_ID", new Config("id_ID", "Bahasa Indonesia", null, null, KeyboardLayout.qwerty));
        locales.put("zh_TW", new Config("zh_TW", "\u4e2d\u6587\uff08\u7e41\u9ad4)", null, null, KeyboardLayout.qwerty));
        locales.put("vi_VI", new Config("vi_VI", "Ti\u1ebfng Vi\u1ec7t", null, null, KeyboardLayout.qwerty));
        locales.put("hi_HI", new Config("hi_HI", "\u0939\u093f\u0928\u094d\u0926\u0940", null, null, KeyboardLayout.qwerty));
        locales.put("ko_KO", new Config("ko_KO", "\ud55c\uad6d\uc5b4", null, null, KeyboardLayout.qwerty));
        locales.put("ar_AR", new Config("ar_AR", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", null, null, KeyboardLayout.qwerty));
        locales.put("he_HE", new Config("he_HE", "\u05e2\u05d1\u05e8\u05d9\u05ea", null, null, KeyboardLayout.qwerty));
        locales.put("ru_RU", new Config("ru_RU", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", null, null, KeyboardLayout.qwerty));
        locales.put("pt_BR", new Config("pt_BR", "Portugu\u00eas (Brasil)", CharTables.lowerQwertyAccents, CharTables.upperQwertyAccents, KeyboardLayout.qwerty));
        locales.put("es_LA", new Config("es_LA", "Espa\u00f1ol", CharTables.lowerQwertyLatin, CharTables.upperQwertyLatin, KeyboardLayout.qwerty));
        locales.put("en_US", new Config("en_US", "English (US)", CharTables.lowerKeypad, CharTables.upperKeypad, KeyboardLayout.qwerty));
        return locales;
    }

    public static Config find(String localeCode) {
        // Rebuilds the whole locale table for each lookup; an unknown code yields null.
        return (Config) buildLocales().get(localeCode);
    }
}
