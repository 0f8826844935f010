package unnamed;

/**
 * Turkish texts, looked up by array position. Several entries repeat the same text, but each still
 * needs its own slot, because removing one shifts every later index.
 */
public final class TurkishStrings extends Strings {

    /**
     * A new array is built on each call.
     */
    protected final String[] getStrings() {
        // Position is the key: inserting or deleting an entry moves every later index, and the
        // index markers must stay in step. Entry 2 is an empty filler and 7, 9 and 23 are null,
        // which keeps later positions aligned, so a lookup of those indexes yields null or an
        // empty string. Months run backwards from December at 11 to January at 22, so a zero-based
        // month m sits at 22 - m: January (0) is at 22 and December (11) is at 11. {0} and {1} are
        // placeholders filled in elsewhere. Entry 97 places {1} before {0} to follow Turkish word
        // order, so keep argument numbers rather than their textual order. Entry 31 uses a
        // non-breaking space so "1" and "yıl" stay on one line. Entries 33 to 35 are bare patterns
        // that join date and time parts, so their punctuation is the only thing to translate.
        return new String[] {
            /*0*/  "Iptal",
            /*1*/  "Tamam",
            /*2*/  "", // filler
            /*3*/  "iptal",
            /*4*/  "Tamam",
            /*5*/  "Tamam",

                /*6*/ "Iptal",
                /*7*/ null,
                /*8*/ "iptal",
                /*9*/ null,

            /*10*/ "seçenekler",

            /*11*/ "Aralık",      // December
            /*12*/ "Kasım",    // November
            /*13*/ "Ekim", // October

            /*14*/ "Eylül",
            /*15*/ "Ağustos",
            /*16*/ "Temmuz",
            /*17*/ "Haziran",
            /*18*/ "Mayıs",
            /*19*/ "Nisan",
            /*20*/ "Mart",

            /*21*/ "Şubat",
            /*22*/ "Ocak",

            /*23*/ null,

            /*24*/ "{0} kişiye",          // people
            /*25*/ "Alıcı: Sen",         // To: You
            /*26*/ "Alıcı: {0}",              // To: someone
            /*27*/ "Oturum aç",                // Sign in
            /*28*/ "önizleme",                   // Preview
            /*29*/ "duvar",                        // Wall

            /*30*/ "Ara",                           // Search
            /*31*/ "(1\u00a0yıl)",                // (1 year)
            /*32*/ "({0} yıl)",            // ({0} years)

            /*33*/ "{0} {1}",          // "January 1" etc.
            /*34*/ "{0}, {1}",            // "March 2, 2007" etc. (comma)
            /*35*/ "{0}:{1}",

            /*36*/ "E-Posta adresi",         // Email address
            /*37*/ "ynt:",
            /*38*/ "ynt: <konusuz>",    // RE: <no subject>
            /*39*/ "ynt: {0}",    // RE: someone

            /*40*/ "Erişim engellendi.", // Access denied
            /*41*/ "Bağlantı sorunu.", // Communication error
            /*42*/ "Bağlantı sorunu.", // Connection error
            /*43*/ "Şu anda hiçbir mesajın yok", // Currently you have no messages

                // others
            /*44*/ "Bağlantı sorunu.", // Could not connect
            /*45*/ "Oturumunuz zaman aşımına uğradı. Lütfen tekrar oturum açın.", // Session expired
            /*46*/ "Şu anda hiçbir mesajın yok", // Currently you have no messages
            /*47*/ "Geçersiz E-posta/şifre kombinasyonu.", // Invalid email/password combination
            /*48*/ "Işlem tamamlanamıyor.", // Your request could not be completed
            /*49*/ "Işlem tamamlanamıyor.", // We could not fulfill your request
            /*50*/ "{0} Etkinliğinin tüm konuklarına",
            /*51*/ "yapıldı",
            /*52*/ "{0} Üyelerine",
            /*53*/ "Artık şunlarla arkadaşsın:", // Now you are friends with
            /*54*/ "Fotoğraftakiler: {0}", // People in Photo

            /*55*/ "bilgiler", // info
            /*56*/ "gönder", // send
            /*57*/ "Gönderilen mesajlar", // Sent Messages
            /*58*/ "Albüm: {0}",
            /*59*/ "E-Posta:", // Email
            /*60*/ "Bilgiler", // Info
            /*61*/ "Şehir:", // City
            /*62*/ "Mesaj:", // Message
            /*63*/ "Doğum Günü:", // Birthday
            /*64*/ "Konu:", // Subject
            /*65*/ "Cinsiyet:", // Gender
            /*66*/ "bekleyin...", // wait..
            /*67*/ "Beni Hatırla", // Remember me
            /*68*/ "güncelleştir", // update
            /*69*/ "geri dön", // back
            /*70*/ "iptal", // cancel
            /*71*/ "çıkmak", // exit
            /*72*/ "ayarlar", // settings
            /*73*/ "bilgiler", // info
            /*74*/ "çıkış", // logout
            /*75*/ "İşlemi tamamlamak için \"Tamam\"a basın.", // Press OK to complete
            /*76*/ "Işlem tamamlanamıyor.", // Could not complete
            /*77*/ "Tamamlandı.", // Done
            /*78*/ "İşlemi tamamlamak için \"Tamam\"a basın.", // Press OK to complete
            /*79*/ "Fotoğraf seçin", // Select photo
            /*80*/ "<konu yok>", // <no subject>
            /*81*/ "İşlemi tamamlamak için \"Tamam\"a basın.", // Press OK to complete
            /*82*/ "Yüklemek için fotoğrafın yok", // No photos to upload
            /*83*/ "Görüntülenecek öğe yok.", // No items to display
            /*84*/ "Görüntülenecek öğe yok.", // No items to display
            /*85*/ "Görüntülenecek katılımcı yok.", // No participants to display
            /*86*/ "Görüntülenecek öğe yok.", // No items to display

            /*87*/ "Bilinmiyor", // Unknown sex

            /*88*/ "Bugün", // Today

            /*89*/ "Ne zaman:", // When
            /*90*/ "Şifre", // Password text
            /*91*/ "ve", // and

            /*92*/ "Bağlantı sorunu.", // CouldNotConnect
            /*93*/ "Görüntülenecek öğe yok.",
            /*94*/ "yükle",
            /*95*/ "{0} Bu öğeyi seviyor", // {0} likes this item
            /*96*/ "{0} Bu öğeyi seviyor", // {0} and {1} like this item
            /*97*/ "{1} ile {0}", // {0} and {1} like this item

            /*98*/ "Gelen kutusu",
            /*99*/ "1 arkadaşlık isteği",// 1 friend request
            /*100*/ "{0} arkadaşlık isteği", // {0} friend requests
            /*101*/ "Albüm seçin", // "Select Album"
            /*102*/ "Hesabın yoksa buradan kaydol", // "Register if no account yet"
            /*103*/ "Geri dön", // "Return"
            /*104*/ "{0} gün içinde", // "in {0} days"
            /*105*/ "Sen ve {0} arasında", // "You and {0}"
            /*106*/ "Şunlar arasında: Sen", // "Between You"
            /*107*/ "Şunlar arasında: {0}", // "Between {0}"
            /*108*/ "Sen", // "You"
            /*109*/ "git", // "go"
            /*110*/ "{0} katılımcı",
            /*111*/ "Işlem tamamlanamıyor.",
            /*112*/ "Tasarlayan", // "Designed by"
            /*113*/ "Şunun için optimize edilmiştir", // "Optimized for"
            /*114*/ "Avatarları yükle", // Download avatars
            /*115*/ "Ayarlar", // settings
            /*116*/ "Katkıda bulunanlar", // Contributors
            /*117*/ "Dil", // Language
            /*118*/ "Lisanslar", // Licences
            /*119*/ "Bilgi", // Info
            /*120*/ "tamam", // Ok
            /*121*/ "Değişiklik uygulama tekrar başlatıldığında uygulanır", // Change applies after restart
            /*122*/ "Otomatik", // Automatic
            /*123*/ "Önce bir arkadaş seçin", // Select a friend first
            /*124*/ "Görüntülenecek öğe yok.", // No items to display
            /*125*/ "Görüntülenecek öğe yok.", // No items to display
            /*126*/ "Veri ücreti alınabilir. Devam?", // Data charges may apply. Continue?
            /*127*/ "Evet, yalnızca bu kez", // Yes, only this time
            /*128*/ "No, çıkış", // No, exit
            /*129*/ "Evet, tekrar sormayın", // Yes, don't ask again
            /*130*/ "yorum yap", // comment
            /*131*/ "yanıtla", // reply
            /*132*/ "ara", // call
            /*133*/ "Ne düşünüyorsun?", // whatsonmind
            /*134*/ "Bir şeyler yaz...", // write..
            /*135*/ "Haber Kaynağı", // news feeds
            /*136*/ "Bildirimler", // notifications
            /*137*/ "Yorum yaz...", // write comment
            /*138*/ "Görüntülenecek öğe yok.", // no photo
            /*139*/ "Görüntülenecek öğe yok.", // no notif
            /*140*/ "Giriş yapılamıyor, lütfen yakışıklı tarih ayarı kontrol edin.", // check date setting

            /*141*/ "paylaş", // share
            /*142*/ "Yorumlar", // comments
            /*143*/ "Tüm Arkadaşlar", // all people
            /*144*/ "Tüm Sonuçlar", // all results
            /*145*/ "Daha fazlası...", // more...
            /*146*/ "{0} saat önce", // {0} hours ago
            /*147*/ "{0} dakika önce", // {0} minutes ago
            /*148*/ "{0} saniye önce", // {0} seconds ago
            /*149*/ "yaklaşık bir dakika önce", // about a minute ago
            /*150*/ "yaklaşık bir saat önce", // about an hour ago
            /*151*/ "{0} Bugün", // 'today' - 13:33
            /*152*/ "Dün at {0}", // 'yesterday' - 13:33
            /*153*/ "Pazartesi günü {0}", // monday
            /*154*/ "Salı at {0}", // tuesday
            /*155*/ "Çarşamba at {0}", // wednesday
            /*156*/ "Perşembe günü {0}", // thursday
            /*157*/ "Cuma at {0}", // friday
            /*158*/ "Cumartesi at {0}", // saturday
            /*159*/ "Pazar at {0}", // sunday
            /*160*/ "delete", // delete
            /*161*/ "Hesabın yoksa buradan kaydol", // register
            /*162*/ "{0}",
            /*163*/ "English", // language name reported
            /*164*/ "News Feed otomatik güncelleme", // news feed auto update
            /*165*/ "{0} dakika", // minutes {0}
            /*166*/ "No", // no
            /*167*/ "No ağıdır. Devam?" // no network, continue?
        };
    }
}
