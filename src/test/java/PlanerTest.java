/*
 * Runs each task of the planner end to end in a working folder that PlanerTestBasis empties first:
 * loading or generating input files with ladeDaten, distributing participants, writing the result
 * files, showing help and information text, and rejecting a wrong registration key. Every test
 * reads its results through static members of Planer: the shared textarea for messages, and
 * ergebnisSammlung or gibOptimaleLoesung for solutions. So the order load, then distribute, then
 * pick and write must hold. File contents are checked line by line after reading them back with
 * Files.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/* Ein Test je Aufgabe, so wie starten(), hilfeAnzeigen(), informationenAnzeigen() und registrieren() die Teile verbinden. */
class PlanerTest extends PlanerTestBasis {

	@Test
	void startenAufNeuemOrdnerErzeugtBeispieldaten() {
		// With no data folder present, ladeDaten still returns true, because it writes sample
		// input files and then loads them: four events and five participants with two choices
		// each.
		Planer p = new Planer();
		assertTrue(p.ladeDaten());
		for (String datei : new String[] {Planer.FILE_TEILNEHMER, Planer.FILE_VERANSTALTUNGEN, Planer.FILE_ANZAHL, Planer.FILE_AUSWAHL, Planer.FILE_MOEGLICHKEITEN}) {
			assertTrue(new File(datei).isFile(), datei);
		}
		assertTrue(new File(Planer.DIR_ERGEBNIS).isDirectory());
		assertTrue(new File(Planer.DIR_BENUTZER).isDirectory());
		assertEquals(4, p.gibVeranstaltung().size());
		assertEquals(5, p.gibTeilnehmer().size());
		p.gibTeilnehmer().forEach(t -> assertEquals(2, t.gibAuswahl().size()));
		String text = Planer.textarea.getText();
		assertTrue(text.contains("WARNUNG: => Testeingabedateien werden erzeugt!"), text);
		assertTrue(text.contains("WARNUNG: Benutzerordner ist nicht vorhanden."), text);
		assertFalse(text.contains("vollständig und fehlerfrei"), text);
	}

	@Test
	void startenVerteiltUndSchreibtErgebnis() throws IOException {
		// Kunst$ hat nur einen Platz, Xaver und Yvonne wollen beide zuerst dorthin
		datenSchreiben("Kunst$\nSport", "1\n2", "Xaver\nYvonne\nZora", "1 2\n1 2\n2 1", "2");
		Planer p = new Planer();
		assertTrue(p.ladeDaten());
		int n = p.gibTeilnehmer().size();
		// The second argument is participants times events, here 3 * 2 = 6. The distribution that
		// gets written is fetched afterwards from gibOptimaleLoesung, not from p.
		assertTrue(Planer.teilnehmerVerteilen(p, n * p.gibVeranstaltung().size(), n));
		Planer ergebnis = Planer.gibOptimaleLoesung();
		assertTrue(ergebnis.schreibeErgebnis());

		List<String> verteilung = Files.readAllLines(Path.of(Planer.FILE_VERTEILUNG));
		String kopf = "Nummer;Teilnehmer;Veranstaltung;Prioritaet";
		// Two outcomes are accepted because either Xaver or Yvonne may win the single Kunst$
		// place. The other one gets Sport at priority 2, while Zora gets Sport as her first wish.
		List<String> xaverInKunst = List.of(kopf, "1;Xaver;Kunst$;1", "2;Yvonne;Sport;2", "3;Zora;Sport;1");
		List<String> yvonneInKunst = List.of(kopf, "1;Xaver;Sport;2", "2;Yvonne;Kunst$;1", "3;Zora;Sport;1");
		assertTrue(verteilung.equals(xaverInKunst) || verteilung.equals(yvonneInKunst), verteilung.toString());
		// Records who won Kunst$ so the per-event file can be checked against that name.
		String kunst = verteilung.equals(xaverInKunst) ? "Xaver" : "Yvonne";

		// Kunst$ holds 1 of 1 and Sport holds 2 of 2, so both rows show 100 percent utilization.
		assertEquals(List.of("Nummer;Veranstaltung;Teilnehmeranzahl;Maximalanzahl;Auslastung [%]", "1;Kunst$;1;1;100", "2;Sport;2;2;100"),
				Files.readAllLines(Path.of(Planer.FILE_AUSLASTUNG)));
		// The per-event file name drops the $ from Kunst$, while the row inside keeps it. The
		// Sport file has a header plus two rows, hence three lines.
		assertEquals(List.of("Teilnehmer;Veranstaltung;Prioritaet", kunst + ";Kunst$;1"),
				Files.readAllLines(Path.of(Planer.DIR_ERGEBNIS + "/VERANSTALTUNG_1_Kunst.csv")));
		assertEquals(3, Files.readAllLines(Path.of(Planer.DIR_ERGEBNIS + "/VERANSTALTUNG_2_Sport.csv")).size());

		String info = Files.readString(Path.of(Planer.FILE_ERGEBNIS));
		// Zora and the winner of Kunst$ got their first wish (2 of 3), and the other one got their
		// second wish.
		assertTrue(info.contains("Teilnehmer verteilt: 3/3 (100%) (ERFOLG!)"), info);
		assertTrue(info.contains("Teilnehmer mit Priorität 1: 2/3"), info);
		assertTrue(info.contains("Teilnehmer mit Priorität 2: 1/3"), info);

		// scheitert das Schreiben, meldet schreibeErgebnis() das an starten()
		Files.delete(Path.of(Planer.FILE_ERGEBNIS));
		// Replacing the summary file with a directory of the same name makes writing it fail, so
		// schreibeErgebnis returns false. dateiSchreiben likewise returns false on /dev/full,
		// where every write fails for lack of space.
		Files.createDirectory(Path.of(Planer.FILE_ERGEBNIS));
		assertFalse(ergebnis.schreibeErgebnis());
		assertFalse(Planer.dateiSchreiben("/dev/full", new java.util.ArrayList<String>(List.of("voll"))));
	}

	@Test
	void alleLoesungenSammeltVollstaendigeVerteilungen() throws IOException {
		// Capacities 1, 2 and 1 give four places for four participants, so a complete distribution
		// must fill every event exactly.
		datenSchreiben("Kunst\nSport\nTanz", "1\n2\n1", "Xaver\nYvonne\nZora\nAnton", "1 2\n1 3\n2 0\n3 1", "2");
		Planer p = new Planer();
		assertTrue(p.ladeDaten());
		// Afterwards ergebnisSammlung holds five solutions. Each one places all four participants
		// and so leaves no free place in any event.
		assertTrue(Planer.teilnehmerVerteilenAlleLoesungen(p, 5));
		assertEquals(5, Planer.ergebnisSammlung.size());
		for (Planer loesung : Planer.ergebnisSammlung) {
			assertEquals(4, loesung.schonVerteilt());
			loesung.gibVeranstaltung().forEach(v -> assertEquals(v.gibMaximaleTeilnehmerAnzahl(), v.gibTeilnehmerAnzahl(), v.toString()));
		}
	}

	@Test
	void hilfeUndInformationenErscheinenImFenster() {
		Planer.hilfeAnzeigen();
		String hilfe = Planer.textarea.getText();
		assertTrue(hilfe.startsWith("#++++++++++++++++++++++++++++#\nBeginn: HILFE"), hilfe);
		// The help text must name every input and output file in single quotes.
		for (String datei : new String[] {Planer.FILE_TEILNEHMER, Planer.FILE_VERANSTALTUNGEN, Planer.FILE_ANZAHL, Planer.FILE_AUSWAHL, Planer.FILE_MOEGLICHKEITEN, Planer.FILE_VERTEILUNG, Planer.FILE_AUSLASTUNG, Planer.FILE_ERGEBNIS}) {
			assertTrue(hilfe.contains("'" + datei + "'"), datei);
		}
		Planer.informationenAnzeigen();
		String info = Planer.textarea.getText();
		assertTrue(info.startsWith("#++++++++++++++++++++++++++++#\nBeginn: INFORMATIONEN"), info);
		assertTrue(info.contains("Veranstaltungsplaner v1.1") && info.contains("Ende: INFORMATIONEN"), info);
	}

	@Test
	void registrierenWeistFalscheSchluesselAb() throws IOException {
		// Both a short key and a malformed full-length key fail schluesselKorrekt.
		assertFalse(Planer.schluesselKorrekt("abcdefgh"));
		String falsch = "abcdefghabcdefgX"; // zweite Haelfte passt im letzten Zeichen nicht
		assertFalse(Planer.schluesselKorrekt(falsch));
		Files.createDirectories(Path.of(Planer.DIR_BENUTZER));
		// The wrong key stored in FILE_KEY must not make pruefeRegistrierung set the static
		// registriert flag, which ordnerLeeren reset to false.
		Files.writeString(Path.of(Planer.FILE_KEY), falsch + "\n");
		Planer.pruefeRegistrierung();
		assertFalse(Planer.registriert);
	}
}
