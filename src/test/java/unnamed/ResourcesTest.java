package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.URL;

import org.junit.Test;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/** The bitmap fonts and the string tables, read back as the program reads them. */
public class ResourcesTest {

	private static final String[] FONTS = { "/img/font/lucida/LucidaGrande-Bold_16.mpf",
			"/img/font/lucida/LucidaGrande_14.mpf", "/img/font/lucida/LucidaGrande_16.mpf",
			"/img/font/lucida/LucidaGrande_20.mpf" };

	private static MIDletClassLoader loader;

	/**
	 * BitmapFont opens its file through String.class.getResourceAsStream, which finds the program's
	 * resources on a phone and in MicroEmulator (whose class loader redirects that call), not on a
	 * desktop JVM. So the font class is loaded here the way MicroEmulator loads it.
	 */
	private static Class emulatorClass(String name) throws Exception {
		// One loader serves all calls, so both emulatorClass lookups in font() give the same Class
		// and the method type matches getFont's.
		if (loader == null) {
			loader = new MIDletClassLoader(ResourcesTest.class.getClassLoader());
			loader.disableClassPreporcessing(Injected.class);
			loader.disableClassPreporcessing(MIDletResourceLoader.class);
			// The program's classes come from wherever BitmapFont itself was loaded.
			loader.addURL(BitmapFont.class.getProtectionDomain().getCodeSource().getLocation());
			String font = ResourcesTest.class.getResource(FONTS[0]).toString();
			// This gives the resource root: cutting FONTS[0] but keeping its leading "/" turns
			// ".../img/font/lucida/LucidaGrande-Bold_16.mpf" into ".../".
			loader.addURL(new URL(font.substring(0, font.length() - FONTS[0].length() + 1)));
			MIDletResourceLoader.classLoader = loader;
		}
		return loader.loadClass(name);
	}

	private static Object font(String resource) throws Throwable {
		return MethodHandles.publicLookup().findStatic(emulatorClass("unnamed.BitmapFont"), "getFont",
				MethodType.methodType(emulatorClass("unnamed.BitmapFont"), String.class, int.class)).invoke(resource,
						0xFF000000);
	}

	/** A method of the font (method handles: reflection's generated accessors can't see that loader). */
	private static MethodHandle method(Object font, String name, Class result, Class[] parameters) throws Exception {
		return MethodHandles.publicLookup().findVirtual(font.getClass(), name, MethodType.methodType(result, parameters))
				.bindTo(font);
	}

	@Test
	public void fontsCoverTheLanguageTables() throws Throwable {
		LocaleFactory tables = new LocaleFactory();
		String[] codes = tables.getAccountNames();
		for (int f = 0; f < FONTS.length; f++) {
			Object font = font(FONTS[f]);
			MethodHandle charWidth = method(font, "charWidth", int.class, new Class[] { char.class });
			assertTrue(FONTS[f], (short) method(font, "getAscent", short.class, new Class[0]).invoke() > 0);
			assertTrue(FONTS[f], (short) method(font, "getDescent", short.class, new Class[0]).invoke() > 0);
			// The loop below lets spaces pass, so the width of a space is checked only here.
			assertTrue(FONTS[f], (int) charWidth.invoke(' ') > 0);
			for (int i = 0; i < codes.length; i++) {
				ResourceBundleBase table = tables.findItem(codes[i]);
				// Listed languages without a table (it_IT) are skipped.
				if (table == null) {
					continue;
				}
				String[] texts = table.getStrings();
				for (int k = 0; k < texts.length; k++) {
					for (int c = 0; texts[k] != null && c < texts[k].length(); c++) {
						char chr = texts[k].charAt(c);
						assertTrue(FONTS[f] + " lacks U+" + Integer.toHexString(chr) + " of " + codes[i],
								chr == ' ' || (int) charWidth.invoke(chr) > 0);
					}
				}
			}
		}
	}

	@Test
	public void stringTableIsReadThroughStrings() {
		// Outside a phone there is no stored language and no microedition.locale: en_GB, the default.
		Strings.setNameIndex(new LocaleFactory());
		Strings.load();
		assertEquals("en_GB", Strings.getInstance().locale);
		assertEquals("en_GB", Strings.getLocaleInfo().code);
		assertEquals(10, Strings.getInstance().charTable[0].length);
		assertEquals("OK", Strings.get((short) -22));
		assertEquals("exit", Strings.get((short) 48));
		assertEquals("wait..", Strings.getString((short) 43));
		assertEquals("Automatic", Strings.getAppString((short) 99));
		assertEquals("January", Strings.get(1));
		assertEquals("December", Strings.getMonthName(12));
		// Months run from 1 to 12; 0 gives null.
		assertNull(Strings.getMonthName(0));
		assertEquals("Album: abc", Strings.format((short) 35, "abc"));
		// Formats nest: 12 builds "12:05" from two parts, and 11 then puts that after "4 at".
		assertEquals("4 at 12:05",
				Strings.formatString((short) 11, new String[] { "4", Strings.get((short) 12, new String[] { "12", "05" }) }));
		// Placeholders may reorder their arguments: "a", "b" comes out as "b a".
		assertEquals("b a", Strings.get((short) 10, new String[] { "a", "b" }));
	}

	@Test
	public void everyListedLanguageHasAFullTableOrNone() {
		LocaleFactory tables = new LocaleFactory();
		String[] codes = tables.getAccountNames();
		for (int i = 0; i < codes.length; i++) {
			ResourceBundleBase table = tables.findItem(codes[i]);
			if (table != null) {
				// Every table must hold exactly 168 strings, because strings are looked up by
				// index.
				assertEquals(codes[i], 168, table.getStrings().length);
			}
		}
		// no Italian table: load() takes the default for it
		assertNull(tables.findItem("it_IT"));
	}
}
