/*
 * Supplies the Slovak text table by overriding getStrings from Strings.
 */
package unnamed;

/**
 * Slovak locale strings.
 */
public final class SlovakResources extends Strings {

    /**
     * Returns a new array on each call, so a caller that changes an entry alters only its own
     * copy.
     */
    protected final String[] getStrings() {
        // The array has no keys, so each entry is known only by its position. Inserting, removing
        // or reordering one entry shifts every later entry, so null slots, the empty string and
        // repeated texts keep their places. Entries with {0} and {1} are templates that callers
        // fill by argument order, as RecipientList does with a String[] of day and month. The
        // month names sit in consecutive slots from December down to January.
        return new String[] {
            "Zru\u0161i\u0165", "OK", "", "zru\u0161i\u0165", "OK", "OK", "Zru\u0161i\u0165", null,
                "zru\u0161i\u0165", null, "vo\u013eby", "December", "November", "Okt\u00f3ber", "September", "August",
                "J\u00fal", "J\u00fan", "M\u00e1j", "Apr\u00edl", "Marec", "Febru\u00e1r", "Janu\u00e1r", null,
                "Pre {0} \u010dloveka/\u013eud\u00ed", "Pre: Teba", "Pre: {0}", "Prihl\u00e1si\u0165",
                "n\u00e1h\u013ead", "n\u00e1stenka", "H\u013eadanie", "(1 rok)", "({0} roky/ov)", "{0} {1}",
                "{0} o {1}", "{0}:{1}", "E-mail", "RE:", "RE: <bez predmetu>", "RE: {0}",
                "Pr\u00edstup zamietnut\u00fd.", "Probl\u00e9m s pripojen\u00edm.", "Probl\u00e9m s pripojen\u00edm.",
                "Pokus o odoslanie pr\u00e1zdnej spr\u00e1vy", "Probl\u00e9m s\u00a0pripojen\u00edm.",
                "\u010cas stretnutia vypr\u0161al. Prihl\u00e1s sa, pros\u00edm, znovu.",
                "Pokus o odoslanie pr\u00e1zdnej spr\u00e1vy", "Chybn\u00e1 kombin\u00e1cia e-mailu a hesla.",
                "Dokon\u010denie oper\u00e1cie nie je mo\u017en\u00e9.",
                "Dokon\u010denie oper\u00e1cie nie je mo\u017en\u00e9.", "Pre v\u0161etk\u00fdch host\u00ed {0}",
                "potvrdi\u0165", "\u010clenom skupiny {0}", "Va\u0161i priatelia", "Na tejto fotke: {0}",
                "inform\u00e1cie", "odosla\u0165", "Odosla\u0165", "Album: {0}", "E-mail:", "Inform\u00e1cie", "Mesto:",
                "Spr\u00e1va:", "D\u00e1tum narodenia:", "Predmet:", "Pohlavie:", "\u010dakajte...",
                "Ulo\u017e si toto stretnutie so mnou", "aktualizova\u0165", "sp\u00e4\u0165", "zru\u0161i\u0165",
                "ukon\u010di\u0165", "nastavenia", "inform\u00e1cie", "odhl\u00e1si\u0165 sa",
                "Dokon\u010di oper\u00e1ciu stla\u010den\u00edm \"OK\".",
                "Dokon\u010denie oper\u00e1cie nie je mo\u017en\u00e9.", "Ukon\u010den\u00e9.",
                "Dokon\u010di oper\u00e1ciu stla\u010den\u00edm \"OK\".", "Zvo\u013e fotografie", "<bez predmetu>",
                "Dokon\u010di oper\u00e1ciu stla\u010den\u00edm \"OK\".",
                "Nem\u00e1te \u017eiadne fotografie pre nahranie", "\u017diadne polo\u017eky na zobrazenie.",
                "\u017diadne polo\u017eky na zobrazenie.", "\u017diadne polo\u017eky na zobrazenie.",
                "\u017diadne polo\u017eky na zobrazenie.", "Nezn\u00e1my", "Dnes", "O:", "Helso", "a",
                "Probl\u00e9m s\u00a0pripojen\u00edm.", "\u017diadne polo\u017eky na zobrazenie.", "nahra\u0165",
                "{0} M\u00e1 z\u00e1ujem o t\u00fato polo\u017eku",
                "{0} Maj\u00fa z\u00e1ujem o t\u00fato polo\u017eku", "{0} s {1}", "Prijat\u00e9 spr\u00e1vy",
                "1 \u017eiados\u0165 od priate\u013eov", "{0} \u017eiadost\u00ed od priate\u013eov",
                "Zvo\u013e si album", "Ke\u010f nem\u00e1\u0161 vytvoren\u00fd \u00fa\u010det, prihl\u00e1s sa tu",
                "Sp\u00e4\u0165 na", "do {0} dn\u00ed", "Medzi Tebou a {0}", "Medzi: Tebou", "Medzi: {0}", "Ty",
                "za\u010da\u0165", "{0} \u00fa\u010dastn\u00edk/ci",
                "Dokon\u010denie oper\u00e1cie nie je mo\u017en\u00e9.", "Autor n\u00e1vrhu", "Optimalizovan\u00e9 pre",
                "Na\u010d\u00edta\u0165 osobn\u00e9 sn\u00edmky", "Nastavenia", "Kredity", "Jazyk", "Licencie",
                "Inform\u00e1cie", "ok", "Zmena bude aplikovan\u00e1 po re\u0161tartovan\u00ed aplik\u00e1cie",
                "Automaticky", "Najsk\u00f4r si zvo\u013ete priate\u013ea", "\u017diadne polo\u017eky na zobrazenie.",
                "\u017diadne polo\u017eky na zobrazenie.",
                "D\u00e1ta m\u00f4\u017eu by\u0165 \u00fa\u010dtovan\u00e9 poplatky. Pokra\u010dova\u0165?",
                "\u00c1no, ale tentoraz", "Nie, exit", "\u00c1no, nep\u00fdtajte sa znova", "komentova\u0165",
                "odpoveda\u0165", "h\u013eadanie", "Na \u010do mysl\u00ed\u0161?", "Nap\u00ed\u0161 nie\u010do...",
                "Novinky", "Upozornenia", "Nap\u00ed\u0161te koment\u00e1r...",
                "\u017diadne polo\u017eky na zobrazenie.", "\u017diadne polo\u017eky na zobrazenie.",
                "Nemo\u017eno sa prihl\u00e1si\u0165, skontrolujte pros\u00edm nastavenie telef\u00f3nu d\u00e1tum.",
                "nahra\u0165", "Koment\u00e1r", "V\u0161etci priatelia", "All Results", "Viac...", "{0} hodiny",
                "{0} min\u00fatami", "{0} sekundy pred", "asi pred min\u00fatou", "asi pred hodinou", "Dnes v {0}",
                "V\u010dera v {0}", "Pondelok v {0}", "Utorok v {0}", "Stredu o {0}", "\u0160tvrtok v {0}",
                "Piatok v {0}", "V sobotu o {0}", "Nede\u013ea v {0}", "delete",
                "Ke\u010f nem\u00e1\u0161 vytvoren\u00fd \u00fa\u010det, prihl\u00e1s sa tu", "{0}", "English",
                "news feed automatick\u00e1 aktualiz\u00e1cia", "{0} min\u00fatami", "Nie",
                "No omre\u017eje na voljo. Nadaljujte?"
        };
    }
}
