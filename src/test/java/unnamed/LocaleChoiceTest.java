package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * The settings' language "Automatic": the table of the phone's locale (microedition.locale), else
 * the default en_GB. (A language chosen in the settings is stored in record 6 and read first: the
 * emulator test SettingsTest covers it.)
 */
public class LocaleChoiceTest {

	/**
	 * The property is JVM-wide; if left set, it would change the default locale that other tests
	 * expect.
	 */
	@After
	public void clearLocale() {
		System.clearProperty("microedition.locale");
	}

	private static String tableFor(String locale) {
		if (locale == null) {
			System.clearProperty("microedition.locale");
		} else {
			System.setProperty("microedition.locale", locale);
		}
		// Each call reloads, because the table is picked when load() runs.
		Strings.setNameIndex(new LocaleFactory());
		Strings.load();
		return Strings.getInstance().locale;
	}

	@Test
	public void automaticTakesThePhonesLocale() {
		assertEquals("de_DE", tableFor("de-DE"));
		assertEquals("Einstellungen", Strings.get((short) 49));
		assertEquals("pt_BR", tableFor("pt-BR"));
		assertEquals("en_US", tableFor("en_US"));
		// the language alone, as MicroEmulator gives it: the first listed table of the language
		assertEquals("de_DE", tableFor("de"));
		assertEquals("en_GB", tableFor("en"));
		assertEquals("es_ES", tableFor("es"));
		// Case and "-" versus "_" do not matter: "FR" and "de-DE" both find their tables.
		assertEquals("fr_FR", tableFor("FR"));
		// no table for the locale (it_IT is listed but has none): the default
		assertEquals("en_GB", tableFor("ja-JP"));
		assertEquals("en_GB", tableFor("it-IT"));
		assertEquals("en_GB", tableFor(null));
		assertEquals("settings", Strings.get((short) 49));
	}
}
