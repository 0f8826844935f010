/*
 * Supplies the German text table that backs Strings. Each entry's position is marked in tens by
 * the inline comments, so callers such as Strings.get((short) 60) depend on that order. Entries
 * hold {0} and {1} placeholders that callers fill in.
 */
package unnamed;

public final class GermanStrings extends Strings
{

    /**
     * Builds a new array on each call, so changes a caller makes to the result do not reach later
     * calls.
     */
    protected final String[] getStrings()
    {
        // Holds 168 entries, positions 0 to 167, and an entry may only be added or removed
        // together with every id after it. Positions 7, 9 and 23 are null. Positions 11 to 22 list
        // the months from December back to January. Several texts repeat at different positions
        // and must stay in place even when they are equal. Position 160 is "Delete", position 163
        // is "English", and position 162 is just "{0}".
        String as[] = {
            /* 0*/ "Abbrechen", "OK", "", "Abbrechen", "OK", "OK", "Abbrechen", null, "Abbrechen", null, 
            /* 10*/ "Optionen", "Dezember", "November", "Oktober", "September", "August", "Juli", "Juni", "Mai", "April", 
            /* 20*/ "März", "Februar", "Januar", null, "An {0} Leute", "An: Dich", "An: {0}", "Anmelden", "Vorschau", "Pinnwand", 
            /* 30*/ "Suche", "(1 Jahr)", "({0} Jahre)", "{0}. {1}", "{0} um {1}", "{0}:{1}", "E-Mail Adresse", "AW:", "AW: <kein Betreff>", "AW: {0}", 
            /* 40*/ "Zugriff verweigert.", "Verbindung fehlgeschlagen.", "Verbindung fehlgeschlagen.", "Nachricht enthält keinen Text", "Verbindung fehlgeschlagen.", "Sitzung abgelaufen. Bitte erneut anmelden.", "Nachricht enthält keinen Text", "E-Mail und/oder Passwort falsch.", "Vorgang kann nicht beendet werden.", "Vorgang kann nicht beendet werden.", 
            /* 50*/ "An alle Gäste von {0}", "Erledigt", "An die Mitglieder von {0}", "Sie sind jetzt ein Freund von", "Auf diesem Foto: {0}", "Info", "Senden", "Gesendet", "Album {0}", "E-Mail:", 
            /* 60*/ "Info", "Ort:", "Nachricht:", "Geburtstag:", "Betreff:", "Geschlecht:", "Bitte warten ...", "Autom. Anmelden", "Aktualisieren", "Zurück", 
            /* 70*/ "Abbrechen", "Beenden", "Einstellungen", "Profilinfo", "Abmelden", "Zum Beenden des Vorgangs \"OK\" wählen.", "Vorgang kann nicht beendet werden.", "Abgeschlossen.", "Zum Beenden des Vorgangs \"OK\" wählen.", "Fotos auswählen", 
            /* 80*/ "<Kein Betreff>", "Zum Beenden des Vorgangs \"OK\" wählen.", "Du hast keine Fotos zum Hochladen", "Keine Meldung zum Anzeigen.", "Keine Nachricht zum Anzeigen.", "Keine Teilnehmer zum Anzeigen", "Keine Objekte zum Anzeigen.", "Unbekannt", "Heute", "um:", 
            /* 90*/ "Passwort", "und", "Verbindung fehlgeschlagen", "Keine Objekte zum Anzeigen.", "Hochladen", "{0} gefällt das.", "{0} gefällt das.", "{0} mit {1}", "Postfach", "1 Freundschaftsanfrage", 
            /*100*/ "{0} Freundschaftsanfragen", "Album wählen", "Kein Benutzerkonto? Hier registrieren", "Zurück zu", "in {0} tagen", "Zwischen Dir und {0}", "Zwischen: Dir", "Zwischen: {0}", "Dir", "Weiter", 
            /*110*/ "{0} Teilnehmer", "Vorgang kann nicht beendet werden.", "Entwickelt von", "Optimiert für", "Profilbilder laden", "Einstellungen", "Über die Anwendung", "Sprache", "Lizenzen", "Infos", 
            /*120*/ "ok", "Änderungen werden nach dem Neustart der Anwendung akitv", "Automatisch", "Zuerst Freund auswählen", "Keine Meldung zum Anzeigen.", "Keine Nachricht zum Anzeigen.", "Zusätzliche Kosten für die Datenübertragung können anfallen. Möchten Sie fortfahren?", "Ja, nur dieses Mal", "Nein, abbrechen", "Ja, nicht mehr nachfragen",  
            /*130*/ "kommentieren", "antworten", "Suche", "Was machst du gerade?", "Schreib etwas...", "Neuigkeiten", "Benachrichtigungen", "Schreibe einen Kommentar...", "Keine Meldung zum Anzeigen.", "Keine Nachricht zum Anzeigen.",
            /*140*/ "Anmeldung nicht möglich, überprüfen Sie bitte Ihr Handy Datum einstellen.", "Teilen", "Kommentare", "Alle Freunde", "Alle Ergebnisse", "Mehr...", "Vor {0} Stunden", "Vor {0} Minuten", "Vor {0} Sekunden", "etwa eine Minute vor", 
            /*150*/ "vor etwa einer Stunde", "Heute um {0}", "Gestern um {0}", "Montag um {0}", "Dienstag um {0}", "Mittwoch um {0}", "Donnerstag um {0}", "Freitag um {0}", "Samstag um {0}", "Sonntag um {0}", 
            /*160*/ "Delete", "Kein Benutzerkonto? Hier registrieren", "{0}" , "English", "News Feed automatische Aktualisierung", "{0} Minuten","Nein", "Kein Netz verfügbar ist. Fortfahren?" 
        };
        // The table goes out as it is and has no lookup or bounds check of its own.
        return as;
    }

    /**
     * Holds no state; all the text comes from getStrings.
     */
    public GermanStrings()
    {
    }
}
