/*
 * Resets the shared static state of Planer before every test: it deletes the data, result and user
 * folders, gives Planer a fresh text area inside a scroll pane, and clears the registration flag,
 * so each test sees only its own files and messages. Subclasses then write input files with
 * datenSchreiben and look up participants by name with finde.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;

/* Gemeinsamer Aufbau: leerer Arbeitsordner (Surefire: target/testordner), Textfeld wie in erzeugen(), unregistriert. */
abstract class PlanerTestBasis {

	@BeforeEach
	void ordnerLeeren() throws IOException {
		for (String dir : new String[] {Planer.DIR_DATEN, Planer.DIR_ERGEBNIS, Planer.DIR_BENUTZER}) {
			// Missing folders are skipped, since Files.walk would throw for a path that does not
			// exist.
			if (!new File(dir).exists()) { continue; }
			try (Stream<Path> pfade = Files.walk(Path.of(dir))) {
				// Reverse order puts children before their parents, so each folder is already
				// empty when File.delete reaches it. Failed deletions are ignored.
				pfade.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Planer.textarea = new JTextArea();
		Planer.scrollPane = new JScrollPane(Planer.textarea);
		Planer.registriert = false;
	}

	// schreibt die fuenf Eingabedateien, Zeilen durch '\n' getrennt
	static void datenSchreiben(String veranstaltungen, String anzahl, String teilnehmer, String auswahl, String moeglichkeiten) throws IOException {
		Files.createDirectories(Path.of(Planer.DIR_DATEN));
		// Each file gets a newline after its last line, as in files saved by hand.
		Files.writeString(Path.of(Planer.FILE_VERANSTALTUNGEN), veranstaltungen + "\n");
		Files.writeString(Path.of(Planer.FILE_ANZAHL), anzahl + "\n");
		Files.writeString(Path.of(Planer.FILE_TEILNEHMER), teilnehmer + "\n");
		Files.writeString(Path.of(Planer.FILE_AUSWAHL), auswahl + "\n");
		Files.writeString(Path.of(Planer.FILE_MOEGLICHKEITEN), moeglichkeiten + "\n");
	}

	static Teilnehmer finde(Planer p, String name) {
		// Returns the first participant with exactly that name and fails the test when there is
		// none, so callers never receive null.
		Teilnehmer gefunden = p.gibTeilnehmer().stream().filter(t -> t.gibName().equals(name)).findFirst().orElse(null);
		assertNotNull(gefunden, name);
		return gefunden;
	}
}
