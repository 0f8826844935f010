/*
 * Slovenian text table for Strings, where each entry's position in the array is its key;
 * CountDialog, for instance, asks for keys 142 and 143. Entries with {0} or {1} are templates that
 * take arguments, as key 142 does with the count.
 */
package unnamed;

final public class SloveniaBundle extends Strings {
    /**
     * Builds a new array on every call. The null and empty slots (at 2, 7, 9 and 23) still take
     * positions, so every later key stays fixed; removing or inserting any entry shifts all keys
     * after it. Identical texts under different keys, such as 42 and 92, are independent entries.
     */
    protected final String[] getStrings() {
        // The month names run backwards, so month m sits at 23 − m: March (3) is at 20 and January
        // at 22. Weekday labels run Monday to Sunday at 153–159, and relative times sit at
        // 146–150. The last six entries carry no index comment and take positions 162 onward in
        // order.
        return new String[]{
			"Prekliči",				//0
			"V redu",					//1
			"",
			"prekliči",				//3
			"V redu",					//4
			"V redu",					//5
			"Prekliči",				//6
			null,
			"prekliči",				//8
			null,
			"možnosti",				//10
			"December",				//11
			"November",
			"Oktober",				//13
			"September",
			"Avgust",					//15
			"Julij",					//16
			"Junij",
			"Maj",						//18
			"April",
			"Marec",					//20
			"Februar",
			"Januar",					//22
			null,
			"Za {0} oseb",			//24
			"Za: Ti",
			"Za: {0}",  			//26
			"Prijava",  			//27
			"predogled",  			//28
			"ozadje",   			//29
			"Išči",     			//30
			"(starost 1)",  				//31
			"(starost {0})",
			"{1} {0}",      		//33
			"{0} pri {1}",  		//34
			"{0}:{1}",  			//35
			"Naslov e-pošte", //36
			"RE:",            //37
			"RE:  <no subject>",			//38
			"RE: {0}",        //39
			"Nimaš dostopa do podatkov uporabnika",                       //40
			"Težava s povezavo.",    //41
			"Težava s povezavo, poskusi s pritiskom možnosti -> osveži.",  //42
			"Sporočilo je prazno",                                //43
			"Storitev trenutno ni na voljo, poskusi kasneje.",         //44
			"Tvoja seja je prekinjena. Prosim, prijavi se ponovno.",     //45
			"Sporočilo je prazno",                                     //46
			"Nepravilna kombinacija e-pošta/geslo.",                    //47
			"Sms-a ni mogoče poslati.",  //48
			"Klicanje ni mogoče.",       //49
			"Vsem gostom {0}",           //50
			"opravljeno",                //51
			"Vsem članom {0}",           //52
			"Sedaj si prijatelj s",      //53
			"Na tej sliki: {0}",         //54
			"info",                    //55
			"pošlji",                  //56
			"Poslano",                //57
			"Album: {0}",             //58
			"E-pošta:",             //59
			"Info",                 //60
			"Mesto:",               //61
			"Sporočilo:",           //62
			"Rojstni dan:",           //63
			"Zadeva:",               //64
			"Spol:",               //65
			"počakaj...",              //66
			"Zapomni si me",           //67
			"osveži",                  //68
			"nazaj",                   //69
			"prekliči",                //70
			"izhod",                   //71
			"nastavitve",              //72
			"info",                    //73
			"odjava",                  //74
			"Pritisni \"OK\" za dokončanje postopka.",          //75
			"Ne morem poslati prošnje za prijateljstvo.",       //76
			"Prošnja za prijateljstvo uspešno poslana.",        //77
			"Pritisni \"OK\" za izhod.",                        //78
			"Izberi slike",                 //79
			"<no subject>",                 //80
			"Pritisni \"OK\" za izdelavo novega albuma in prenos slik.",  //81
			"Ni slik za prenašanje",                                    //82
			"Ni sporočil.",                //83
			"Ni novic.",              //84
			"Ni sodelujočih za prikaz",                //85
			"Ni sporočil za prikaz",                                 //86
			"Neznano",                   //87
			"Danes",                     //88
			"Kdaj:",               //89
			"Geslo",                    //90
			"in",                      //91
			"Težava s povezavo, poskusi s pritiskom možnosti -> osveži.",  //92
			"Ni albumov za prikaz",     //93
			"prenesi",                 //94
			"{0} Ima rad to postavko",   //95
			"{0} Kot ta postavka",       //96
			"{0} z {1}",                 //97
			"Prejeto",                  //98
			"1 prošnja prijatelja",                //99
			"{0} prošnja prijatelja",        //100
			"Izberi album",              //101
			"Prijavi se tu, če nimaš računa",            //102
			"Nazaj na",                   //103
			"v {0} dneh",           //104
			"Med tabo in {0}",            //105
			"Med: Ti",                  //106
			"Med: {0}",            //107
			"Ti",                        //108
			"pojdi",                    //109
			"{0} sodelujočih",          //110
			"Ni mogoče dokončati prijave.",  //111
			"Oblikoval",                     //112
			"Optimirano za",                 //113
			"Naloži podobo",           //114
			"Nastavitve",              //115
			"Zasluge",                  //116
			"Jezik",						//117
			"Licence",						//118
			"Info",							//119
			"v redu",                       //120
			"Sprememba bo uporabljena po ponovnem zagonu",   //121
			"Samodejno",                    //122
			"Najprej izberi prijatelja",						//123
			"Ni prijateljev za prikaz.", //124
			"Ni rezultatov za prikaz",           //125
			"Lahko uporabiš prenos podatkov Nadaljuj?", //126
			"Da, samo tokrat",            //127
			"Ne, izhod",                //128
			"Da, ne sprašuj več",             //129
			"komentar",								//130
			"ponovi",							//131
			"išči",							//132
			"Kaj misliš?",							//133
			"Napiši nekaj...",                      //134
			"Vir novic",                            //135
			"Obvestila",                     //136
			"Napiši komentar...",                   //137
			"Ni rojstnih dnevov za prikaz.",             //138
			"Ni prošenj prijateljev za prikaz.",     //139
			"Prijava ni mogoča, prosim preveri nastavitev datuma.",  //140
			"posreduj",               //141
			"Komentarji",                //142
			"Vsi prijatelji",           //143
			"Vsi rezultati",             //144
			"Več...",                   //145
			"pred {0} urami",   //146
			"pred {0} minutami",    //147
			"pred {0} sekundami", //148
			"pred približno eno minuto", //149
			"pred približno eno uro", //150
			"Danes ob {0}",     //151
			"Včeraj ob {0}",        //152
			"Pon ob {0}",       //153
			"Tor ob {0}",        //154
			"Sre ob {0}",       //155
			"Čet ob {0}",       //156
			"Pet ob {0}",       //157
			"Sob ob {0}",       //158
			"Ned ob {0}",       //159
			"delete",          //160
			"Prijavi se tu, če nimaš računa",   //161
			"{0}",
			"English",
			"novic avtomatsko posodabljanje",
			"{0} minutami",
			"Ne",
			"No omrežje na voljo. Nadaljujte?",
        };
    }
}
