/*
 * Supplies the Croatian text for the program as one array of 168 strings, where the index of an
 * entry is what identifies the message. Each call to getStrings builds and returns a new array, so
 * changes a caller makes to it do not carry over to the next call. The Croatian table has the same
 * length and index layout as the other language tables shown. Any new message has to be inserted
 * at the same index in every language class, and existing entries must keep their positions. Slots
 * 7, 9 and 23 hold null and slot 2 holds the empty string, and they still count toward the
 * positions of all later entries.
 */
package unnamed;

/**
 * Translatable strings.
 */
public final class StringsHr extends Strings {

	/**
	 * Returns the strings in this class's language.
	 * 
	 * @return the strings in this class's language
	 */
	protected final String[] getStrings() {
		// Slots with the same meaning in the other tables can carry more specific Croatian wording
		// here. Index 42 and 92 share one connection message that is longer than index 41, and
		// 124, 125, 138 and 139 each name a different kind of empty list. The month names are in
		// reverse order, December at 11 down to January at 22. Indices 151 to 159 cover today,
		// yesterday and the weekdays from Monday to Sunday. Placeholders such as {0} and {1} keep
		// the same numbers as the matching slots in the other languages; index 34, for instance,
		// joins them with "u".
		return new String[] {
		/*  0 */
		"Otkaži",
		/*  1 */
		"Ok",
		/*  2 */
		"",
		/*  3 */
		"Otkaži",
		/*  4 */
		"Ok",
		/*  5 */
		"Ok",
		/*  6 */
		"Otkaži",
		/*  7 */
		null,
		/*  8 */
		"Otkaži",
		/*  9 */
		null,
		/* 10 */
		"Opcije",
		/* 11 */
		"prosinac",
		/* 12 */
		"studeni",
		/* 13 */
		"listopad",
		/* 14 */
		"rujan",
		/* 15 */
		"kolovoz",
		/* 16 */
		"srpanj",
		/* 17 */
		"lipanj",
		/* 18 */
		"svibanj",
		/* 19 */
		"travanj",
		/* 20 */
		"ožujka",
		/* 21 */
		"veljača",
		/* 22 */
		"siječanj",
		/* 23 */
		null,
		/* 24 */
		"Za {0} primatelja",
		/* 25 */
		"Primatelj: Ti",
		/* 26 */
		"Primatelj: {0}",
		/* 27 */
		"Prijavi se",
		/* 28 */
		"pregled",
		/* 29 */
		"zid",
		/* 30 */
		"Traži",
		/* 31 */
		"(dob 1)",
		/* 32 */
		"(dob {0})",
		/* 33 */
		"{0} {1}",
		/* 34 */
		"{0} u {1}",
		/* 35 */
		"{0}:{1}",
		/* 36 */
		"Email adresa",
		/* 37 */
		"VR:",
		/* 38 */
		"VR: <nema predmeta>",
		/* 39 */
		"VR: {0}",
		/* 40 */
		"Ne možeš pristupiti korisničkim podacima",
		/* 41 */
		"Problem s vezom.",
		/* 42 */
		"Problem s vezom, klikni opcije -> osvježi za ponoviti.",
		/* 43 */
		"Poruka je prazna",
		/* 44 */
		"Usluga privremeno nedostupna, molim pokušaj kasnije.",
		/* 45 */
		"Tvoj rok je istekao. Molim ponovi prijavu.",
		/* 46 */
		"Poruka je prazna",
		/* 47 */
		"Netočna kombinacija e-maila/lozinke.",
		/* 48 */
		"Nemoguće poslati sms.",
		/* 49 */
		"Onemogućen poziv",
		/* 50 */
		"Svim gostima {0}",
		/* 51 */
		"izvršeno",
		/* 52 */
		"Članovima {0}",
		/* 53 */
		"Ti si sada prijatelj sa",
		/* 54 */
		"Na ovoj fotografiji: {0}",
		/* 55 */
		"Info",
		/* 56 */
		"Pošalji",
		/* 57 */
		"poslano",
		/* 58 */
		"Album: {0}",
		/* 59 */
		"Email:",
		/* 60 */
		"Info",
		/* 61 */
		"Adresa:",
		/* 62 */
		"Poruka:",
		/* 63 */
		"Datum rođenja:",
		/* 64 */
		"Predmet:",
		/* 65 */
		"Spol:",
		/* 66 */
		"Pričekaj...",
		/* 67 */
		"Zapamti me",
		/* 68 */
		"Osvježi",
		/* 69 */
		"Natrag",
		/* 70 */
		"Odustani",
		/* 71 */
		"Napusti",
		/* 72 */
		"Postavke",
		/* 73 */
		"Info",
		/* 74 */
		"odjavi se",
		/* 75 */
		"Pritisni \"Ok\" za dovršiti radnju.",
		/* 76 */
		"Onemogućeno slanje zahtjeva za prijateljstvom",
		/* 77 */
		"Uspjelo slanje zahtjeva za prijateljstvom",
		/* 78 */
		"Pritisni \"Ok\" za napustiti",
		/* 79 */
		"Odaberi fotografije",
		/* 80 */
		"<nema predmeta>",
		/* 81 */
		"Pritisni \"Ok\" za kreiranje novog albuma i prenijeti fotografije",
		/* 82 */
		"Nemaš fotografija za prenijeti",
		/* 83 */
		"Nemaš poruka",
		/* 84 */
		"Nemaš vijesti",
		/* 85 */
		"Nema sudionika za prikazati",
		/* 86 */
		"Nema poruke za prikazati",
		/* 87 */
		"Nepoznat",
		/* 88 */
		"Danas",
		/* 89 */
		"Kada:",
		/* 90 */
		"Lozinka",
		/* 91 */
		"i",
		/* 92 */
		"Problem s vezom, klikni opcije -> osvježi za ponoviti.",
		/* 93 */
		"Nema albuma za prikazati.",
		/* 94 */
		"Podijeli",
		/* 95 */
		"{0} žele ovu stavku",
		/* 96 */
		"{0} želi ovu stavku",
		/* 97 */
		"{0} sa {1}",
		/* 98 */
		"ulazna pošta",
		/* 99 */
		"zahtjev za 1 prijateljem",
		/*100 */
		"{0} zahtjeva za prijateljem",
		/*101 */
		"Odaberi album",
		/*102 */
		"Ovdje označi ako nemaš korisničkog računa",
		/*103 */
		"Natrag na",
		/*104 */
		"u {0} dana",
		/*105 */
		"Između tebe i {0}",
		/*106 */
		"Između: tebe",
		/*107 */
		"Između: {0}",
		/*108 */
		"Ti",
		/*109 */
		"idi",
		/*110 */
		"{0} sudionika",
		/*111 */
		"Nije moguće dovršiti prijavu.",
		/*112 */
		"dizajnirao",
		/*113 */
		"optimizirano za",
		/*114 */
		"Učitavanje avatara",
		/*115 */
		"Postavke",
		/*116 */
		"Krediti",
		/*117 */
		"Jezik",
		/*118 */
		"Licence",
		/*119 */
		"Info",
		/*120 */
		"Ok",
		/*121 */
		"Izmjena je primjenjiva nakon restartanja aplikacije",
		/*122 */
		"Automatski",
		/*123 */
		"Najprije izaberi prijatelja",
		/*124 */
		"Nema prijatelja za prikazati.",
		/*125 */
		"Nema rezultata za prikazati.",
		/*126 */
		"Može doći do naplate za prijenos podataka. Nastaviti?",
		/*127 */
		"Da, samo ovaj put",
		/*128 */
		"Ne, izlaz",
		/*129 */
		"Da, ne pitaj",
		/*130 */
		"komentar",
		/*131 */
		"Odgovori",
		/*132 */
		"Traži",
		/*133 */
		"O čemu sada razmišljaš?",
		/*134 */
		"Napisati nešto...",
		/*135 */
		"Unos vijesti",
		/*136 */
		"Obavijesti",
		/*137 */
		"Napiši komentar...",
		/*138 */
		"Nema rođendana za prikazati.",
		/*139 */
		"Nema zahtjeva za prijateljstvom za prikazati",
		/*140 */
		"Nemoguće se prijaviti, provjerite da li su datum i sat točni.",
		/*141 */
		"Podijeli",
		/*142 */
		"Komentiranje",
		/*143 */
		"Svi prijatelji",
		/*144 */
		"Svi rezultati",
		/*145 */
		"Više...",
		/*146 */
		"{0} sata prije",
		/*147 */
		"{0} minute prije",
		/*148 */
		"{0} sekunde prije",
		/*149 */
		"oko minute",
		/*150 */
		"oko sat",
		/*151 */
		"Tanas at {0}", // ¬{0}¬ (hour)
		/*152 */
		"Jučer at {0}", // ¬{0}¬ (hour)
		/*153 */
		"Ponedjeljak u {0}", // ¬{0}¬ (hour)
		/*154 */
		"Utorak u {0}", // ¬{0}¬ (hour)
		/*155 */
		"Srijeda at {0}", // ¬{0}¬ (hour)
		/*156 */
		"Četvrtak u {0}", // ¬{0}¬ (hour)
		/*157 */
		"Petak u {0}", // ¬{0}¬ (hour)
		/*158 */
		"Subota u {0}", // ¬{0}¬ (hour)
		/*159 */
		"Nedjelje u {0}", // ¬{0}¬ (hour)
		/*160 */
		"delete",
		/*161 */
		"Ovdje označi ako nemaš korisničkog računa",
		/*162 */
		"{0}",
		/*163 */
		"English",
		/*164 */
		"news feed automatsko ažuriranje",
		/*165 */
		"{0} minute",
		/*166 */
		"Ne",
		/*167 */
		"Nema dostupnih mreža. Nastaviti?" };
	}

}
