/*
 * Supplies the Czech text for the program as one array of 168 strings, where the position of an
 * entry, not its wording, identifies the message. getStrings builds a new array on every call, so
 * a caller that changes the returned array does not change what later calls return. The three
 * language tables in this package have the same length and the same meaning at each index. A new
 * message must therefore go in at the same position in every language class, and no entry may be
 * removed or moved. Entries 7, 9 and 23 are null and entry 2 is the empty string, and these slots
 * keep their index like any other.
 */
package unnamed;

/**
 * Translatable strings.
 */
public final class StringsCs extends Strings {

	/**
	 * Returns the strings in this class's language.
	 * 
	 * @return the strings in this class's language
	 */
	protected final String[] getStrings() {
		// Lookup is by position, so repeated text stays in separate slots instead of being merged.
		// For example, "Žádné položky k zobrazení." fills indices 83, 84, 86, 93, 124, 125, 138
		// and 139, and each of those slots can be translated differently later. Month names run
		// backwards, from December at 11 to January at 22. Indices 151 to 159 hold today,
		// yesterday, and then Monday through Sunday. Placeholders {0} and {1} are kept as written:
		// index 34 joins them with "v", and the other tables use the same placeholder numbers at
		// that index.
		return new String[] {
		/*  0 */
		"Zrušit",
		/*  1 */
		"OK",
		/*  2 */
		"",
		/*  3 */
		"zrušit",
		/*  4 */
		"OK",
		/*  5 */
		"OK",
		/*  6 */
		"Zrušit",
		/*  7 */
		null,
		/*  8 */
		"zrušit",
		/*  9 */
		null,
		/* 10 */
		"volby",
		/* 11 */
		"Prosinec",
		/* 12 */
		"Listopad",
		/* 13 */
		"Říjen",
		/* 14 */
		"Září",
		/* 15 */
		"Srpen",
		/* 16 */
		"Červenec",
		/* 17 */
		"Červen",
		/* 18 */
		"Květen",
		/* 19 */
		"Duben",
		/* 20 */
		"Březen",
		/* 21 */
		"Únor",
		/* 22 */
		"Leden",
		/* 23 */
		null,
		/* 24 */
		"Pro {0} člověka/lidi/í",
		/* 25 */
		"Pro: Tebe",
		/* 26 */
		"Pro: {0}",
		/* 27 */
		"Přihlásit",
		/* 28 */
		"náhled",
		/* 29 */
		"zed'",
		/* 30 */
		"Hledání",
		/* 31 */
		"(1 rok)",
		/* 32 */
		"({0} roky/let)",
		/* 33 */
		"{0} {1}",
		/* 34 */
		"{0} v {1}",
		/* 35 */
		"{0}:{1}",
		/* 36 */
		"E-mail",
		/* 37 */
		"RE:",
		/* 38 */
		"RE: <bez předmětu>",
		/* 39 */
		"RE: {0}",
		/* 40 */
		"Přístup nepovolen.",
		/* 41 */
		"Problém s připojením.",
		/* 42 */
		"Problém s připojením.",
		/* 43 */
		"Pokus o odeslání prázdné zprávy",
		/* 44 */
		"Problém s připojením.",
		/* 45 */
		"Čas střetnutí vypršel. Přihlaš se, prosím, znovu.",
		/* 46 */
		"Pokus o odeslání prázdné zprávy",
		/* 47 */
		"Chybná kombinace e-mailu a hesla.",
		/* 48 */
		"Dokončení operace není možné.",
		/* 49 */
		"Dokončení operace není možné.",
		/* 50 */
		"Pro všechny hosty {0}",
		/* 51 */
		"potvrdit",
		/* 52 */
		"Členům skupiny {0}",
		/* 53 */
		"Vaši přátelé",
		/* 54 */
		"Na této fotce: {0}",
		/* 55 */
		"informace",
		/* 56 */
		"odeslat",
		/* 57 */
		"Odesláno",
		/* 58 */
		"Album: {0}",
		/* 59 */
		"E-mail:",
		/* 60 */
		"Informace",
		/* 61 */
		"Město:",
		/* 62 */
		"Zpráva:",
		/* 63 */
		"Datum narození:",
		/* 64 */
		"Předmět:",
		/* 65 */
		"Pohlaví:",
		/* 66 */
		"čekejte...",
		/* 67 */
		"Ulož si toto střetnutí se mnou",
		/* 68 */
		"aktualizovat",
		/* 69 */
		"zpět",
		/* 70 */
		"zrušit",
		/* 71 */
		"ukončit",
		/* 72 */
		"nastavení",
		/* 73 */
		"informace",
		/* 74 */
		"odhlásit se",
		/* 75 */
		"Dokonči operaci stisknutím \"OK\".",
		/* 76 */
		"Dokončení operace není možné.",
		/* 77 */
		"Ukončeno.",
		/* 78 */
		"Dokonči operaci stisknutím \"OK\".",
		/* 79 */
		"Zvol fotografie",
		/* 80 */
		"<bez předmětu>",
		/* 81 */
		"Dokonči operaci stisknutím \"OK\".",
		/* 82 */
		"Nemáte žádné fotografie pro nahrání",
		/* 83 */
		"Žádné položky k zobrazení.",
		/* 84 */
		"Žádné položky k zobrazení.",
		/* 85 */
		"Žádní účastníci k zobrazení",
		/* 86 */
		"Žádné položky k zobrazení.",
		/* 87 */
		"Neznámý",
		/* 88 */
		"Dnes",
		/* 89 */
		"V:",
		/* 90 */
		"Helso",
		/* 91 */
		"a",
		/* 92 */
		"Problém s připojením.",
		/* 93 */
		"Žádné položky k zobrazení.",
		/* 94 */
		"nahrát",
		/* 95 */
		"{0} Má zájem o tuto položku",
		/* 96 */
		"{0} Mají zájem o tuto položku",
		/* 97 */
		"{0} s {1}",
		/* 98 */
		"Přijaté zprávy",
		/* 99 */
		"1 žádost od přátel",
		/*100 */
		"{0} žádostí od přátel",
		/*101 */
		"Zvol si album",
		/*102 */
		"Když nemáš vytvořen účet, přihlaš se zde",
		/*103 */
		"Zpět na",
		/*104 */
		"do {0} dnů",
		/*105 */
		"Mezi Tebou a {0}",
		/*106 */
		"Mezi: Tebou",
		/*107 */
		"Mezi: {0}",
		/*108 */
		"Ty",
		/*109 */
		"začít",
		/*110 */
		"{0} účastník/ci",
		/*111 */
		"Dokončení operace není možné.",
		/*112 */
		"Autor návrhu:",
		/*113 */
		"Optimalizováno pro",
		/*114 */
		"Načítat osobní snímky",
		/*115 */
		"Nastavení",
		/*116 */
		"Kredity",
		/*117 */
		"Jazyk",
		/*118 */
		"Licence",
		/*119 */
		"Informace",
		/*120 */
		"ok",
		/*121 */
		"Změna bude aplikována po restartování aplikace",
		/*122 */
		"Automaticky",
		/*123 */
		"Nejdříve si zvolte přítele",
		/*124 */
		"Žádné položky k zobrazení.",
		/*125 */
		"Žádné položky k zobrazení.",
		/*126 */
		"Data mohou být účtovány poplatky. Pokračovat?",
		/*127 */
		"Ano, ale tentokrát",
		/*128 */
		"Ne, exit",
		/*129 */
		"Ano, neptejte se znovu",
		/*130 */
		"okomentovat",
		/*131 */
		"odpovědět",
		/*132 */
		"hledání",
		/*133 */
		"Co se vám honí hlavou?",
		/*134 */
		"Napište něco...",
		/*135 */
		"Novinky",
		/*136 */
		"Upozornění",
		/*137 */
		"Napsat komentář...",
		/*138 */
		"Žádné položky k zobrazení.",
		/*139 */
		"Žádné položky k zobrazení.",
		/*140 */
		"Nelze se přihlásit, zkontrolujte prosím nastavení telefonu datum.",
		/*141 */
		"sdílet",
		/*142 */
		"Komentář",
		/*143 */
		"Všichni přátelé",
		/*144 */
		"Všechny výsledky",
		/*145 */
		"Další...",
		/*146 */
		"{0} hodiny před",
		/*147 */
		"{0} minutami",
		/*148 */
		"{0} sekundy před",
		/*149 */
		"asi před minutou",
		/*150 */
		"asi před hodinou",
		/*151 */
		"Dnes v {0}", // ¬{0}¬ (hodina)
		/*152 */
		"Včera v {0}", // ¬{0}¬ (hodina)
		/*153 */
		"Pondělí v {0}", // ¬{0}¬ (hodina)
		/*154 */
		"Úterý v {0}", // ¬{0}¬ (hodina)
		/*155 */
		"Středu v {0}", // ¬{0}¬ (hodina)
		/*156 */
		"Čtvrtek v {0}", // ¬{0}¬ (hodina)
		/*157 */
		"Pátek ve {0}", // ¬{0}¬ (hodina)
		/*158 */
		"V sobotu v {0}", // ¬{0}¬ (hodina)
		/*159 */
		"Neděle v {0}", // ¬{0}¬ (hodina)
		/*160 */
		"delete",
		/*161 */
		"Když nemáš vytvořen účet, přihlaš se zde",
		/*162 */
		"{0}",
		/*163 */
		"English",
		/*164 */
		"news feed automatická aktualizace",
		/*165 */
		"{0} minutami",
		/*166 */
		"Ne",
		/*167 */
		"Žádná síť k dispozici. Pokračovat?" };
	}

}
