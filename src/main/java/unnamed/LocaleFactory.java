/*
 * Turns a locale code such as "en_GB" into a localized string bundle. findItem compares the code,
 * ignoring case, against a fixed chain of codes and builds the matching bundle. LOCALES lists
 * those codes in the same order; getAccountNames returns that array, and getDisplayName returns
 * its first entry as the default.
 */
package unnamed;

public final class LocaleFactory extends NameIndex {
	/**
	 * Index 0 is the default that getDisplayName reports. When adding a code, keep this list and
	 * the findItem chain in step.
	 */
	private static final String[] LOCALES = new String[]{"en_GB", "it_IT", "cs_CZ", "es_ES", "fr_FR", "de_DE", "pt_PT", "da_DK", "nl_NL", "tr_TR", "el_GR", "hu_HU", "bg_BG", "sk_SK", "sl_SI", "sr_RS", "hr_HR", "es_LA", "pt_BR", "en_US", "ms_MY", "ru_RU", "vi_VI", "ro_RO", "pl_PL", "id_ID", "sv_SE", "no_NO"};
	private static final String[] options = new String[]{"en_GB", "it_IT", "pl_PL", "sl_SI", "cs_CZ", "es_ES", "fr_FR", "de_DE", "pt_PT", "da_DK", "nl_NL", "tr_TR", "el_GR", "sk_SK", "hu_HU", "bg_BG", "hr_HR", "sr_RS", "ru_RU", "ro_RO"};
	private static final String[] option1 = new String[]{"es_LA", "pt_BR", "en_US"};
	private static final String[] option2 = new String[]{"en_GB", "id_ID", "th_TH", "vi_VI", "ms_MY"};
	private static final String[] option3 = new String[]{"en_GB", "tr_TR", "ar_AR"};
	private static final String[] option4 = new String[]{"fr_FR", "en_US"};
	private static final String[] option5 = new String[]{"en_GB", "it_IT", "pt_PT", "es_ES", "fr_FR", "nl_NL", "hu_HU", "sr_RS", "sl_SI", "de_DE"};
	private static final String[] option6 = new String[]{"en_US", "es_LA"};
	private static final String[] option7 = new String[]{"it_IT", "en_GB"};

	/**
	 * The tests run top to bottom, and the first match wins. A null code matches nothing, because
	 * equalsIgnoreCase(null) is false, so null comes back. Callers must handle a null result.
	 */
	public final ResourceBundleBase findItem(String locale) {
		try {
			if("en_GB".equalsIgnoreCase(locale)) {
				return new Strings();
			} else if("it_IT".equalsIgnoreCase(locale)) {
				return null;
			} else if("cs_CZ".equalsIgnoreCase(locale)) {
				return new StringsCs();
			} else if("es_ES".equalsIgnoreCase(locale)) {
				return new SpanishResources();
			} else if("fr_FR".equalsIgnoreCase(locale)) {
				return new FrenchStrings();
			} else if("de_DE".equalsIgnoreCase(locale)) {
				return new GermanStrings();
			} else if("pt_PT".equalsIgnoreCase(locale)) {
				return new PortugueseStrings();
			} else if("da_DK".equalsIgnoreCase(locale)) {
				return null;
			} else if("nl_NL".equalsIgnoreCase(locale)) {
				return new EnglishStrings();
			} else if("tr_TR".equalsIgnoreCase(locale)) {
				return new TurkishStrings();
			} else if("el_GR".equalsIgnoreCase(locale)) {
				return null;
			} else if("hu_HU".equalsIgnoreCase(locale)) {
				return new HungarianStrings();
			} else if("bg_BG".equalsIgnoreCase(locale)) {
				return new LocalizedStrings2();
			} else if("sk_SK".equalsIgnoreCase(locale)) {
				return new SlovakResources();
			} else if("sl_SI".equalsIgnoreCase(locale)) {
				return new SloveniaBundle();
			} else if("sr_RS".equalsIgnoreCase(locale)) {
				return null;
			} else if("hr_HR".equalsIgnoreCase(locale)) {
				return new StringsHr();
			} else if("es_LA".equalsIgnoreCase(locale)) {
				return new SpanishStrings();
			} else if("pt_BR".equalsIgnoreCase(locale)) {
				return new StringsPt();
			} else if("en_US".equalsIgnoreCase(locale)) {
				return new StringTable();
			} else if("ms_MY".equalsIgnoreCase(locale)) {
				return new MalayStrings();
			} else if("ru_RU".equalsIgnoreCase(locale)) {
				return new RussianStrings();
			} else if("vi_VI".equalsIgnoreCase(locale)) {
				return new VietnameseStrings();
			} else if("ro_RO".equalsIgnoreCase(locale)) {
				return new RomanianStrings();
			} else if("pl_PL".equalsIgnoreCase(locale)) {
				return new PolishStrings();
			} else if("id_ID".equalsIgnoreCase(locale)) {
				return new IndonesianStrings();
			} else if("sv_SE".equalsIgnoreCase(locale)) {
				return new SwedishStrings();
			} else {
				// The last code is tested inline; any code that is not in the chain returns null.
				return "no_NO".equalsIgnoreCase(locale)?new NorwegianStrings():null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns "en_GB", as LOCALES is declared.
	 */
	public final String getDisplayName() {
		return LOCALES[0];
	}

	/**
	 * Returns the LOCALES array itself, so callers see the codes in the findItem chain order.
	 */
	public final String[] getAccountNames() {
		return LOCALES;
	}

}
