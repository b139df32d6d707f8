/*
 * Checks the rules that starting relies on: how ladeDaten repairs faulty choice lines and rejects
 * contradictory counts, how a priority follows from the position in the wish list, that the
 * optimal solution has the smallest priority sum, and that a demo limit applies without
 * registration. Tests that loop over several cases call ordnerLeeren themselves, because the
 * framework runs it only once per test method.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

/* Die Regeln, auf denen Starten beruht: Datenpruefung, Prioritaeten, Demo-Grenze. */
class RegelnTest extends PlanerTestBasis {

	@Test
	void fehlerhafteAuswahlenWerdenZuBeliebigerAuswahl() throws IOException {
		// Each participant must give two choices from events 1 to 3. Doppelt repeats 1, Falsch
		// names 4, Leer is empty, Wenig gives one, Viel gives three, and Abstand has extra spaces,
		// which are tolerated.
		datenSchreiben("A\nB\nC", "2\n2\n2", "Doppelt\nFalsch\nLeer\nWenig\nViel\nAbstand", "1 1\n4 2\n\n3\n1 2 3\n 2  3", "2");
		Planer p = new Planer();
		assertTrue(p.ladeDaten());
		String text = Planer.textarea.getText();
		assertTrue(text.contains("(Doppelt) ist die Auswahl (1) doppelt eingetragen."), text);
		assertTrue(text.contains("(Falsch) ist eine fehlerhafte Auswahl (4) eingetragen."), text);
		assertTrue(text.contains("(Leer) gibt es keine Auswahleinträge."), text);
		assertTrue(text.contains("(Wenig) gibt es zu wenige Auswahleinträge (1 anstatt von 2)."), text);
		assertTrue(text.contains("(Viel) gibt es zu viele Auswahleinträge (3 anstatt von 2)"), text);
		// Splitting with limit -1 keeps trailing pieces, so the piece count minus one equals the
		// number of replacement notices. There are four, one for every faulty case except Viel.
		assertEquals(4, text.split("=> Wird (aufgefüllt mit|ersetzt durch) 'Beliebige Auswahl'", -1).length - 1, text);
		// A null entry stands for an arbitrary choice. Viel keeps only its first two entries,
		// without a replacement notice.
		assertEquals("[A (max=2), null]", finde(p, "Doppelt").gibAuswahl().toString());
		assertEquals("[null, B (max=2)]", finde(p, "Falsch").gibAuswahl().toString());
		assertEquals("[null, null]", finde(p, "Leer").gibAuswahl().toString());
		assertEquals("[C (max=2), null]", finde(p, "Wenig").gibAuswahl().toString());
		assertEquals("[A (max=2), B (max=2)]", finde(p, "Viel").gibAuswahl().toString());
		assertEquals("[B (max=2), C (max=2)]", finde(p, "Abstand").gibAuswahl().toString());
	}

	@Test
	void widerspruechlicheDatenBrechenMitFehlerAb() throws IOException {
		// The third case has three participants but capacities 1 and 1, so only two places in all.
		String[][] faelle = {
			{"A\nB", "2", "X", "1", "Anzahl der Veranstaltungen (2) und Anzahl der maximalen Teilnehmer (1) ist verschieden!"},
			{"A", "2", "X\nY", "1", "Anzahl der Teilnehmer (2) und Anzahl der Auswahlen (1) ist verschieden!"},
			{"A\nB", "1\n1", "X\nY\nZ", "1\n2\n1", "Es gibt 3 Teilnehmer, aber nur 2 Plätze insgesamt."},
		};
		for (String[] fall : faelle) {
			ordnerLeeren();
			datenSchreiben(fall[0], fall[1], fall[2], fall[3], "1");
			assertFalse(new Planer().ladeDaten(), fall[4]);
			assertTrue(Planer.textarea.getText().contains("FEHLER: " + fall[4]), Planer.textarea.getText());
		}
	}

	@Test
	void optimaleLoesungHatKleinstePrioritaetenSumme() throws IOException {
		datenSchreiben("A\nB\nC", "1\n1\n1", "X\nY\nZ", "1 2\n1 3\n2 3", "2");
		Planer p = new Planer();
		assertTrue(p.ladeDaten());
		// Y vor X: Y bekommt A, X findet B voll und bekommt das nicht gewaehlte C (Summe 2); X vor Y ergibt Summe 1
		p.gibTeilnehmer().sort(Comparator.comparing(t -> "YXZ".indexOf(t.gibName())));
		assertTrue(Planer.teilnehmerVerteilenIrgendwie(p));
		p.gibTeilnehmer().sort(Comparator.comparing(Teilnehmer::gibName));
		assertTrue(Planer.teilnehmerVerteilenIrgendwie(p));
		// ergebnisSammlung keeps both runs, so entry 0 is the first and worse run, while
		// gibOptimaleLoesung picks the smaller sum.
		assertEquals(2, Planer.ergebnisSammlung.get(0).prioritaetenSumme());
		assertEquals(1, Planer.gibOptimaleLoesung().prioritaetenSumme());
		// gibErgebnis prints the priority plus one, so X placed in its first wish A shows 1.
		assertEquals("X;A;1", finde(Planer.gibOptimaleLoesung(), "X").gibErgebnis(2));
	}

	@Test
	void prioritaetIstPositionInDerWunschliste() {
		Veranstaltung a = new Veranstaltung("A", 1), b = new Veranstaltung("B", 1), c = new Veranstaltung("C", 1);
		Teilnehmer t = new Teilnehmer("T");
		t.auswahlEinfuegen(a);
		t.auswahlEinfuegen(null);
		t.auswahlEinfuegen(b);
		// Before any assignment the priority is 0, and the result line shows ? with an empty
		// priority.
		assertEquals(0, t.gibPrioritaet(3));
		assertEquals("T;?;", t.gibErgebnis(3));
		t.waehleAus(b);
		// B sits at index 2, behind A and the null entry, so its priority is 2 and the printed
		// value is 3.
		assertEquals(2, t.gibPrioritaet(3));
		assertEquals("T;B;3", t.gibErgebnis(3));
		t.waehleAus(new Veranstaltung("A", 5)); // gleicher Name genuegt
		assertEquals(0, t.gibPrioritaet(3));
		t.waehleAus(c);
		// C is not in the list, so the priority equals the argument passed, here 3.
		assertEquals(3, t.gibPrioritaet(3));
	}

	@Test
	void demoGrenzeGiltOhneRegistrierung() throws IOException {
		// Joins thirteen lines of T. Replacing T with 1 later gives each of them the choice 1.
		String dreizehn = String.join("\n", Arrays.stream(new String[13]).map(s -> "T").toArray(String[]::new));
		String[][] faelle = { // 13 Teilnehmer, 5 Veranstaltungen, 4 Auswahlen
			{"A", "13", dreizehn, dreizehn.replace("T", "1"), "1"},
			{"A\nB\nC\nD\nE", "1\n1\n1\n1\n1", "X", "1", "1"},
			{"A\nB\nC\nD", "1\n1\n1\n1", "X", "1 2 3 4", "4"},
		};
		// Each case exceeds exactly one count: participants, events or choices per participant.
		for (String[] fall : faelle) {
			ordnerLeeren();
			datenSchreiben(fall[0], fall[1], fall[2], fall[3], fall[4]);
			Planer p = new Planer();
			// ohne Bildschirm kann der Hinweis nicht erscheinen: die Grenze greift trotzdem vor jeder Verteilung
			assertThrows(HeadlessException.class, p::ladeDaten);
		}
	}
}
