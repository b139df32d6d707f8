/*
 * Plans how to place participants into events that have limited seats, based on each participant's
 * ranked list of choices, inside a Swing window whose buttons start a run, show help or info, or
 * register a key. starten builds a Planer, and its ladeDaten reads five input files from the data
 * folder, first writing a sample set if that folder is missing. teilnehmerVerteilen then shuffles
 * the participants several times and runs a backtracking search on deep copies, adding each
 * complete distribution to the static ergebnisSammlung. gibOptimaleLoesung picks the one with the
 * smallest priority sum, and schreibeErgebnis writes CSV and summary files to the result folder.
 * Run-wide state (solution list, call counter, timer, registration flag and GUI components) lives
 * in static fields, so a new Planer resets it and all clones share it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Implements Serializable so deepClone can copy a whole planning state through object streams;
 * static fields are not part of that copy, so every clone sees the same solution list, counter and
 * GUI.
 */
public class Planer implements Serializable {

	/**
	 * Shared by the initial shuffle in ladeDaten, the reshuffles in teilnehmerVerteilen and key
	 * generation; the cast keeps only the low 32 bits of the millisecond clock as the seed.
	 */
	public static Random r = new Random( (int) System.currentTimeMillis() ); // wird fuer Mischen und Schluesselgenerierung verwendet, mit aktueller Zeit initialisiert
	
	/**
	 * Alphabet of 62 key characters (digits, lower and upper case); a key character is mapped to
	 * its index here, and a character outside the alphabet gives -1 from lastIndexOf.
	 */
	public static final String ZEICHEN = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Generated keys have 8 characters plus one per entry, and schluesselKorrekt demands exactly
	 * 16, so the two agree only while this table has 8 entries.
	 */
	public static final int[] KEYSHIFTS = {0, 0, 0, 0, 0, 0, 0, 0}; // Verschiebung je Zeichen der zweiten Schluesselhaelfte gegenueber der ersten
	
	// Konfiguration Planer
	private static final boolean TESTEN = false;
	private static final boolean PLANER_OPTIMAL = true;
	
	// Dateidefinitionen
	private static final int BELIEBIGE_AUSWAHL = -1; // Teilnehmer kann beliebige Auswahl machen
	/**
	 * Relative paths, resolved against the working directory the program was started from; every
	 * file constant below builds on these folder names.
	 */
	public static final String DIR_DATEN = "Daten";
	public static final String DIR_ERGEBNIS = "Ergebnis";
	public static final String DIR_BENUTZER = "Benutzer";
	public static final String FILE_TEILNEHMER = DIR_DATEN+"/DATEN_Teilnehmer.txt";
	public static final String FILE_VERANSTALTUNGEN = DIR_DATEN+"/DATEN_Veranstaltungen.txt";
	public static final String FILE_ANZAHL = DIR_DATEN+"/DATEN_Anzahl.txt";
	public static final String FILE_AUSWAHL = DIR_DATEN+"/DATEN_Auswahl.txt";
	public static final String FILE_MOEGLICHKEITEN = DIR_DATEN+"/DATEN_Moeglichkeiten.txt";
	public static final String FILE_VERTEILUNG = DIR_ERGEBNIS+"/ERGEBNIS_Verteilung.csv";
	public static final String FILE_AUSLASTUNG = DIR_ERGEBNIS+"/ERGEBNIS_Auslastung.csv";
	/**
	 * Holds a single line with the registration key; pruefeRegistrierung ignores the file unless
	 * it has exactly one line.
	 */
	public static final String FILE_KEY = DIR_BENUTZER+"/key";
	public static String FILE_ERGEBNIS = DIR_ERGEBNIS+"/ERGEBNIS_Information.txt";

	// Daten
	private ArrayList<Teilnehmer> teilnehmer = null;
	/**
	 * Same Teilnehmer objects as teilnehmer but kept in file order, because teilnehmer is shuffled
	 * before every search; schreibeErgebnis numbers its rows from this list so row numbers match
	 * the input lines.
	 */
	private ArrayList<Teilnehmer> teilnehmerOriginal = null;
	private ArrayList<Veranstaltung> veranstaltung = null;
	/**
	 * Number of ranked choices per participant, read from the first line of the possibilities
	 * file; after ladeDaten each Teilnehmer holds exactly this many entries, with null standing
	 * for any event.
	 */
	private Integer auswahlen = 0;
	/**
	 * Set by starten from gibOptimaleLoesung; being static, it stays until the next run's
	 * constructor clears it.
	 */
	public static Planer ergebnis = null; // das optimale Ergebnis
	/**
	 * Complete distributions found by the search, appended in the order they are found;
	 * teilnehmerVerteilen reads the newest entry to judge improvement.
	 */
	public static ArrayList<Planer> ergebnisSammlung = null;
	/**
	 * Incremented once per search call across all shuffled tries of a run, and printed as the
	 * number of search runs.
	 */
	public static int methodenAufrufe = 0; // misst rekursionsaufrufe
	/**
	 * Holds the start timestamp during a run and is overwritten by starten with the elapsed
	 * milliseconds before the summary is built.
	 */
	public static long zeit = 0L;
	
	// Oberflaeche
	public static JFrame frame;
	public static JTextArea textarea;
	public static JScrollPane scrollPane;
	public static JPanel obereLeiste;
	public static JButton buttonStart;
	public static JButton buttonHilfe;
	public static JButton buttonInformationen;
	public static JButton buttonRegistrieren;
	
	// Limitierter Demo-Modus
	public static boolean registriert = false;
	public static int DEMO_maxTeilnehmer = 12;
	public static int DEMO_maxVeranstaltungen = 4;
	public static int DEMO_maxAuswahlen = 3;

	/**
	 * Resets the shared static search state as well as the instance lists, so each run begins with
	 * an empty solution list and a zero call counter; deserialized clones do not run this
	 * constructor and leave that state alone.
	 */
	public Planer() {
		teilnehmer = new ArrayList<Teilnehmer>();
		teilnehmerOriginal = new ArrayList<Teilnehmer>();
		veranstaltung = new ArrayList<Veranstaltung>();
		ergebnis = null;
		methodenAufrufe = 0;
		ergebnisSammlung = new ArrayList<Planer>();
	}
	
	/* ... lese alle Daten ein
	 * Dateien:
	 * 	 DATEN_Veranstaltungen.txt (Veranstaltungen)
	 * 	 DATEN_Anzahl.txt (MaximalzahlTeilnehmer der Veranstaltungen)
	 * 	 DATEN_Teilnehmer.txt (Liste der Teilnehmer)
	 * 	 DATEN_Auswahl.txt (zu jedem Teilnehmer seine Auswahl) */
	public boolean ladeDaten() {
		// Returns false on the first error after logging it; warnings are only counted, and only a
		// zero count lets the final success line print. A non-numeric line in the count, capacity
		// or choice files throws NumberFormatException out of this method.
		ArrayList<String> daten = null;
		ArrayList<String> daten2 = null;
		HashSet<Integer> h = new HashSet<Integer>();
		File dir = null;
		daten = new ArrayList<String>();
		daten2 = new ArrayList<String>();
		int warnungen = 0;
		
		// Datenverzeichnis vorhanden?
		dir = new File(DIR_DATEN);
		// Sample files are written only when the whole data folder is missing; an existing folder
		// with missing files falls through to the read errors below.
		if(!dir.exists()) {
			warnMeldung("Datenordner ist nicht vorhanden.");
			warnMeldung("=> Datenordner wird erzeugt!");
			if(!dir.mkdir()) { fehlerMeldung("Verzeichnis'"+DIR_DATEN+"' konnte nicht gefunden oder erstellt werden."); warnungen++; return false; }
			// ... schreibe Testeingabedateien wenn sie nicht existieren
			warnMeldung("Es sind keine Eingabedateien vorhanden.");
			warnMeldung("=> Testeingabedateien werden erzeugt!");
			warnungen++;
			daten.clear();
			daten.add("Anna");
			daten.add("Bernhard");
			daten.add("Cordula");
			daten.add("Daniel");
			daten.add("Esther");
			if(!dateiSchreiben(FILE_TEILNEHMER, daten)) { fehlerMeldung("Datei '"+FILE_TEILNEHMER+"' konnte nicht geschrieben werden."); warnungen++; return false; }
			daten.clear();
			daten.add("Programmieren");
			daten.add("Mathematik");
			daten.add("Physik");
			daten.add("Pause");
			if(!dateiSchreiben(FILE_VERANSTALTUNGEN, daten)) { fehlerMeldung("Datei '"+FILE_VERANSTALTUNGEN+"' konnte nicht geschrieben werden."); warnungen++; return false; }
			// Capacities pair with the four events above by line: 2, 1, 1 and 3, giving 7 seats
			// for 5 participants.
			daten.clear();
			daten.add("2");
			daten.add("1");
			daten.add("1");
			daten.add("3");
			if(!dateiSchreiben(FILE_ANZAHL, daten)) { fehlerMeldung("Datei '"+FILE_ANZAHL+"' konnte nicht geschrieben werden."); warnungen++; return false; }
			// Choice lines use 1-based event numbers, two per line to match the single value
			// written to the possibilities file.
			daten.clear();
			daten.add("2 3");
			daten.add("1 2");
			daten.add("3 1");
			daten.add("2 4");
			daten.add("1 3");
			if(!dateiSchreiben(FILE_AUSWAHL, daten)) { fehlerMeldung("Datei '"+FILE_AUSWAHL+"' konnte nicht geschrieben werden."); warnungen++; return false; }
			daten.clear();
			daten.add("2");
			if(!dateiSchreiben(FILE_MOEGLICHKEITEN, daten)) { fehlerMeldung("Datei '"+FILE_MOEGLICHKEITEN+"' konnte nicht geschrieben werden."); warnungen++; return false; }
		}		
		
		// Ergebnisverzeichnis muss vorhanden sein
		dir = new File(DIR_ERGEBNIS); // sicherstellen, dass es das Ergebnisverzeichnis gibt
		// The result and user folders are created even when the data folder exists, since
		// schreibeErgebnis and the key file write into them.
		if(!dir.exists()) {
			warnMeldung("Ergebnisordner ist nicht vorhanden.");
			warnMeldung("=> Ergebnisordner wird erzeugt!");
			warnungen++;
			if(!dir.mkdir()) { fehlerMeldung("Verzeichnis'"+DIR_ERGEBNIS+"' konnte nicht gefunden oder erstellt werden."); warnungen++; return false; }
		}
		
		// Benutzerverzeichnis muss vorhanden sein
		dir = new File(DIR_BENUTZER);
		if(!dir.exists()) {
			warnMeldung("Benutzerordner ist nicht vorhanden.");
			warnMeldung("=> Benutzerordner wird erzeugt!");
			warnungen++;
			if(!dir.mkdir()) { fehlerMeldung("Verzeichnis'"+DIR_BENUTZER+"' konnte nicht gefunden oder erstellt werden."); warnungen++; return false; }
		}
		
		// Lese Moeglichkeiten
		daten = dateiLesen(FILE_MOEGLICHKEITEN);
		if(daten == null) {
			fehlerMeldung("Datei '"+FILE_MOEGLICHKEITEN+"' konnte nicht geladen werden.");
			warnungen++;
			return false;
		}
		// Only the first line is used; its integer is the number of choices each participant gets.
		auswahlen = Integer.parseInt( daten.get(0) );
		
		//Lese Veranstaltungen
		daten = dateiLesen(FILE_VERANSTALTUNGEN);
		if(daten == null) { fehlerMeldung("Datei '"+FILE_VERANSTALTUNGEN+"' konnte nicht geladen werden."); warnungen++; return false; }
		daten2 = dateiLesen(FILE_ANZAHL);
		if(daten2 == null) { fehlerMeldung("Datei '"+FILE_ANZAHL+"' konnte nicht geladen werden."); warnungen++; return false; }
		// Event names and capacities are paired by line index, so both files must have the same
		// line count.
		if(daten.size() != daten2.size()) { fehlerMeldung("Anzahl der Veranstaltungen ("+daten.size()+") und Anzahl der maximalen Teilnehmer ("+daten2.size()+") ist verschieden!"); warnungen++; return false; }
		for(int i=0; i<daten.size(); i++) {
			veranstaltung.add(new Veranstaltung(daten.get(i), Integer.parseInt(daten2.get(i))));
		}
		
		// Lese Teilnehmer
		daten = dateiLesen(FILE_TEILNEHMER);
		if(daten == null) { fehlerMeldung("Datei '"+FILE_TEILNEHMER+"' konnte nicht geladen werden."); warnungen++; return false; }
		
		// Lese Auswahl
		daten2 = dateiLesen(FILE_AUSWAHL);
		if(daten2 == null) { fehlerMeldung("Datei '"+FILE_AUSWAHL+"' konnte nicht geladen werden."); warnungen++; return false; }
		if(daten.size() != daten2.size()) { fehlerMeldung("Anzahl der Teilnehmer ("+daten.size()+") und Anzahl der Auswahlen ("+daten2.size()+") ist verschieden!"); warnungen++; return false; }
		for(int i=0; i<daten.size(); i++) {
			Teilnehmer t = new Teilnehmer(daten.get(i));
			// A blank line yields no entries; otherwise the trimmed line is split on runs of
			// spaces, so '2  3' gives two entries.
			String z[] = daten2.get(i).isBlank() ? new String[0] : daten2.get(i).trim().split(" +"); // alle Auswahlen des i-ten Teilnehmers
			
			// Keine Eintraege => Auswahlen beliebig nehmen
			if(z.length <= 0) {
				warnMeldung("Bei Teilnehmer Nr. "+(i+1)+" ("+t.gibName()+") gibt es keine Auswahleinträge.");
				warnMeldung("=> Wird aufgefüllt mit 'Beliebige Auswahl' (=0)!");
				warnungen++;
				z = new String[auswahlen];
				for(int k=0; k<auswahlen; k++) {
					z[k] = "0"; // Beliebige Auswahl
				}
			}
			
			// zu wenig Eintraege => andere Eintraege beliebig machen
			if(z.length < auswahlen) {
				warnMeldung("Bei Teilnehmer Nr. "+(i+1)+" ("+t.gibName()+") gibt es zu wenige Auswahleinträge ("+z.length+" anstatt von "+auswahlen+").");
				warnMeldung("=> Wird aufgefüllt mit 'Beliebige Auswahl' (=0)!");
				warnungen++;
				String[] fuellen = new String[auswahlen];
				for(int k=0; k<auswahlen; k++) {
					if(k<z.length) {
						fuellen[k] = z[k];
					} else {
						fuellen[k] = "0"; // Beliebige Auswahl
					}
				}
				z = fuellen;
			}
			
			// zu viele Eintraege => weglassen
			if(z.length > auswahlen) {
				warnMeldung("Bei Teilnehmer Nr. "+(i+1)+" ("+t.gibName()+") gibt es zu viele Auswahleinträge ("+z.length+" anstatt von "+auswahlen+")");
				warnMeldung("=> Restliche werden ignoriert!");
				warnungen++;
			}
			
			// h records the event indices this participant has already picked and is reset per
			// participant; 'any' entries are never added, so repeated zeros are allowed.
			h.clear();
			for(int j=0; j<Math.min(z.length, auswahlen); j++) {
				// Turns the 1-based file value into a list index, so 0 becomes -1, which equals
				// BELIEBIGE_AUSWAHL; for example '3 3' yields index 2 and then a duplicate 2 that
				// is replaced by -1.
				int wahl = Integer.parseInt(z[j])-1;
				// wenn zu haeufig, dann ignorieren
				if(h.contains(wahl)) {
					warnMeldung("Bei Teilnehmer Nr. "+(i+1)+" ("+t.gibName()+") ist die Auswahl ("+(wahl+1)+") doppelt eingetragen.");
					warnMeldung("=> Wird ersetzt durch 'Beliebige Auswahl' (=0)!");
					warnungen++;
					wahl = BELIEBIGE_AUSWAHL;
				}
				
				// wenn Wahl nicht gueltig ist, dann ignorieren
				if(wahl < BELIEBIGE_AUSWAHL || wahl >= veranstaltung.size()) {
					warnMeldung("Bei Teilnehmer Nr. "+(i+1)+" ("+t.gibName()+") ist eine fehlerhafte Auswahl ("+(wahl+1)+") eingetragen.");
					warnMeldung("=> Wird ersetzt durch 'Beliebige Auswahl' (=0)!");
					warnungen++;
					wahl = BELIEBIGE_AUSWAHL;
				}
				
				// Auswahleintrag ggf. ignorieren
				if(wahl == BELIEBIGE_AUSWAHL) {
					t.auswahlEinfuegen(null);
				} else {
					h.add( wahl ); // notiere Wahl
					t.auswahlEinfuegen( veranstaltung.get(wahl) ); // fuege Auswahl hinzu
				}
			}
			teilnehmer.add(t);
		}
		
		// Korrektheitspruefung: sind genug Plaetze insgesamt vorhanden?
		if(teilnehmer.size() > gibMaximalePlaetze()) {
			fehlerMeldung("Es gibt "+teilnehmer.size()+" Teilnehmer, aber nur "+gibMaximalePlaetze()+" Plätze insgesamt.");
			warnungen++;
			return false;
		}
		
		// Prüfe, ob alles in Limitierten Demo-Modus passt, sonst beenden
		if(!registriert && (teilnehmer.size() > DEMO_maxTeilnehmer || veranstaltung.size() > DEMO_maxVeranstaltungen || auswahlen > DEMO_maxAuswahlen)) {
			JOptionPane.showMessageDialog(null, "Der geladenen Datensatz kann mit der Demoversion nicht ausgewertet werden, da er zu groß ist!\nDas Programm wird beendet!");
			return false;
		}
		
		// Speichere Ursprungsauswahlen der Teilnehmer separat
		teilnehmerOriginal = new ArrayList<Teilnehmer>(teilnehmer);
		
		// Mische die Teilnehmer (mit Seeding)
		Collections.shuffle(teilnehmer, r);
		
		if(warnungen <= 0) { textAusgeben("Geladene Daten aus Ordner '"+DIR_DATEN+"' vollständig und fehlerfrei!"); }
		return true;
	}
	
	/* ... Erzeuge die Ergebnisdateien
	 * "ERGEBNIS_Verteilung.csv": Nummer;Teilnehmer;Veranstaltung;Prioritaet
	 * "ERGEBNIS_Auslastung.csv": Nummer;Veranstaltung;Teilnehmeranzahl;Maximalanzahl;Auslastung [%]
	 * "VERANSTALTUNG_<Nr>_<Name>.csv": fuer jede belegte Veranstaltung eine Teilnehmerliste mit Prioritaet
	 * "ERGEBNIS_Information.txt": eine Zusammenfassung */
	public boolean schreibeErgebnis() {
		// Writes from this planner's state, so it is called on a finished solution such as
		// ergebnis; any exception or failed write returns false, possibly after earlier files were
		// already written. daten is reused and cleared before each file.
		final String TRENNUNG = ";";
		try {
			ArrayList<String> daten = new ArrayList<String>();
			
			// Erzeuge grosses Verteilungsergebnis
			daten.clear();
			daten.add("Nummer"+TRENNUNG+"Teilnehmer"+TRENNUNG+"Veranstaltung"+TRENNUNG+"Prioritaet");
			// Rows follow input order; in a deep clone this list refers to the clone's own
			// participants, because serialization keeps shared references shared.
			for(int i=0; i<teilnehmerOriginal.size(); i++) {
				daten.add( (i+1)+TRENNUNG+teilnehmerOriginal.get(i).gibErgebnis(auswahlen) );
			}
			if(!dateiSchreiben(FILE_VERTEILUNG, daten)) { return false; }
			
			// Erzeuge grosses Auslastungsergebnis
			daten.clear();
			daten.add("Nummer"+TRENNUNG+"Veranstaltung"+TRENNUNG+"Teilnehmeranzahl"+TRENNUNG+"Maximalanzahl"+TRENNUNG+"Auslastung [%]");
			for(int i=0; i<veranstaltung.size(); i++) {
				daten.add( (i+1)+TRENNUNG+veranstaltung.get(i).gibErgebnis() );
			}
			if(!dateiSchreiben(FILE_AUSLASTUNG, daten)) { return false; }
			
			// Erzeuge Teilnehmerlisten pro Veranstaltung
			ArrayList<Teilnehmer> tl = null;
			for(int i=0; i<veranstaltung.size(); i++) {
				tl = veranstaltung.get(i).gibTeilnehmerliste();
				// Events without participants get no file; the file name joins the 1-based event
				// number and gibDateiname.
				if(tl != null && tl.size() > 0) {
					daten.clear();
					daten.add("Teilnehmer"+TRENNUNG+"Veranstaltung"+TRENNUNG+"Prioritaet");
					for(int j=0; j<tl.size(); j++) {
						daten.add(tl.get(j).gibErgebnis(auswahlen));
					}
					if(!dateiSchreiben(DIR_ERGEBNIS+"/VERANSTALTUNG_"+(i+1)+"_"+veranstaltung.get(i).gibDateiname()+".csv", daten)) { return false; }
				}
			}
			
			// Erzeuge kleines Auswertungsergebnis
			daten.clear();
			daten.add(gibErgebnisInformationen());
			if(!dateiSchreiben(FILE_ERGEBNIS, daten)) { return false; }
		} catch(Exception e) { return false; }
		return true;
	}
	
	public String gibInformationen() {
		String s = "";
		s = s+"Veranstaltungen: "+veranstaltung.size()+"\n";
		s = s+"Teilnehmer: "+teilnehmer.size()+"\n";
		// Integer division: 5 participants on 7 seats give 500/7 = 71%.
		s = s+"Plätze insgesamt: "+gibMaximalePlaetze()+" (Belegung: "+(100*teilnehmer.size()/gibMaximalePlaetze())+"%)\n";
		s = s+"Auswahlmöglichkeiten pro Teilnehmer: "+auswahlen+"";
		return s;
	}
	
	public String gibErgebnisInformationen() {
		String s = "";
		// Percentages are integer divisions, so 2 of 5 placed shows 40%; the success mark appears
		// only when every participant is placed.
		s += "Teilnehmer verteilt: " +schonVerteilt()+"/"+gibTeilnehmer().size()+" ("+100*schonVerteilt()/gibTeilnehmer().size()+"%)"+"";
		if(schonVerteilt() == gibTeilnehmer().size()) { s += " (ERFOLG!)"; }
		s += "\n";
		s += "Volle Veranstaltungen: " +gibVolleVeranstaltungen()+"/"+gibVeranstaltung().size()+" ("+100*gibVolleVeranstaltungen()/gibVeranstaltung().size()+"%)"+"\n";
		s += "Leere Veranstaltungen: " +gibLeereVeranstaltungen()+"/"+gibVeranstaltung().size()+" ("+100*gibLeereVeranstaltungen()/gibVeranstaltung().size()+"%)"+"\n";
		int k = 0;
		// One line per rank value 0 to auswahlen-1, labelled from 1, then the count whose
		// gibPrioritaet equals auswahlen, which the label reports as a non-chosen event.
		for(int i=0; i<auswahlen; i++) {
			k = teilnehmerPrioritaeten(i);
			s += "Teilnehmer mit Priorität "+(i+1)+": " +k+"/"+teilnehmer.size()+" ("+100*k/Math.max(1, teilnehmer.size())+"%)"+"\n";
		}
		k = teilnehmerPrioritaeten(auswahlen);
		s += "Teilnehmer mit nicht-gewählter Veranstaltung: " +k+"/"+teilnehmer.size()+" ("+100*k/Math.max(1, teilnehmer.size())+"%)"+"\n";
		// prio is this distribution's sum and heu the estimate from heuristischePrioritaetenSumme;
		// both are shown as the raw value and as a percentage from prioritaetenSummeProzent.
		int prio = prioritaetenSumme();
		int heu = heuristischePrioritaetenSumme();
		s += "Qualität der Verteilung (0@100%=perfekt und "+heu+"@"+prioritaetenSummeProzent(heu)+"%=LimitHier): "+prio+"@"+prioritaetenSummeProzent(prio)+"%\n";
		s += "Suchdurchläufe: "+methodenAufrufe+" (Programmlaufzeit: "+zeit+" ms)\n";
		s += "Gefundene Lösungen: "+ergebnisSammlung.size()+"";
		return s;
	}
	
	/**
	 * Counts participants whose hatGewaehlt is true; the search treats reaching the participant
	 * count as a complete distribution.
	 */
	public int schonVerteilt() {
		int v=0;
		if(teilnehmer == null) { return v; }
		if(teilnehmer.size()<=0) { return v; }
		for(int i=0; i<teilnehmer.size(); i++) {
			if(teilnehmer.get(i).hatGewaehlt()) { v++; }
		}
		return v;
	}
	
	// wieviele Plaetze insgesamt fuer alle Veranstaltungen
	public int gibMaximalePlaetze() {
		// Sum of all capacities; ladeDaten compares the participant count against it.
		int p=0;
		if(veranstaltung == null) { return p; }
		if(veranstaltung.size()<=0) { return p; }
		for(int i=0; i<veranstaltung.size(); i++) {
			p += veranstaltung.get(i).gibMaximaleTeilnehmerAnzahl();
		}
		return p;
	}
	
	public int gibVolleVeranstaltungen() {
		int v=0;
		if(veranstaltung == null) { return v; }
		if(veranstaltung.size()<=0) { return v; }
		for(int i=0; i<veranstaltung.size(); i++) {
			if(veranstaltung.get(i).istVoll()) { v++; }
		}
		return v;
	}
	
	public int gibLeereVeranstaltungen() {
		int v=0;
		if(veranstaltung == null) { return v; }
		if(veranstaltung.size()<=0) { return v; }
		for(int i=0; i<veranstaltung.size(); i++) {
			if(veranstaltung.get(i).istLeer()) { v++; }
		}
		return v;
	}
	
	/**
	 * Returns the first event in list order that still has room, or null when all are full; the
	 * search uses it for 'any' choices and the last fallback round, so events earlier in the list
	 * fill first.
	 */
	public Veranstaltung findeNichtVolleVeranstaltung() {
		if(veranstaltung == null) { return null; }
		if(veranstaltung.size()<=0) { return null; }
		for(int i=0; i<veranstaltung.size(); i++) {
			if(!veranstaltung.get(i).istVoll()) return veranstaltung.get(i);
		}
		return null;
	}
	
	/**
	 * Adds gibPrioritaet of each placed participant, with unplaced ones adding nothing;
	 * gibOptimaleLoesung and teilnehmerVerteilen treat a smaller sum as better.
	 */
	public int prioritaetenSumme() {
		int s=0;
		if(veranstaltung == null) { return s; }
		if(veranstaltung.size()<=0) { return s; }
		if(teilnehmer == null) { return s; }
		if(teilnehmer.size()<=0) { return s; }
		for(int i=0; i<teilnehmer.size(); i++) {
			Teilnehmer t = teilnehmer.get(i);
			if(t.hatGewaehlt()) { 
				s+=t.gibPrioritaet(auswahlen);
			}
		}
		return s;
	}
	
	public int prioritaetenSummeProzent(int prioritaetensumme) {
		// Divides the sum by the participant count and by auswahlen-1, floored at 1: with 5
		// participants, 2 choices and a sum of 2 this gives 100 - 200/5/1 = 60%, and a sum of 0
		// gives 100%.
		return (int)(100.0 - 100.0*prioritaetensumme/gibTeilnehmer().size()/Math.max(1, auswahlen-1));
	}
	
	// Gibt die Prioritaetensumme zurueck, die die optimale Verteilung in etwa haben koennte (mit Heuristiken)
	public int heuristischePrioritaetenSumme() {
		int s=0;
		if(veranstaltung == null) { return s; }
		if(veranstaltung.size()<=0) { return s; }
		if(teilnehmer == null) { return s; }
		if(teilnehmer.size()<=0) { return s; }
		
		// Counts how often each event is named as first choice and adds up the excess over its
		// capacity; with the sample data the first choices are events 2, 1, 3, 2, 1, so only event
		// 2 (capacity 1, named twice) adds 1, for a total of 1.
		ArrayList<Veranstaltung> a = null;
		int v[] = new int[veranstaltung.size()];
		for(int i=0; i<veranstaltung.size(); i++) { v[i] = 0; }
		for(int i=0; i<teilnehmer.size(); i++) {
			Teilnehmer t = teilnehmer.get(i);
			a = t.gibAuswahl();
			if(a != null) {
				// Only the first entry is examined; a null first entry (any event) is not counted.
				Veranstaltung ver = a.get(0);
				if(ver != null) {
					int k = veranstaltung.indexOf(ver);
					if(k>=0 && k<veranstaltung.size()) {
						v[k]++;
					}
				}
			}
		}
		for(int i=0; i<veranstaltung.size(); i++) {
			s+=Math.max(0, v[i] - veranstaltung.get(i).gibMaximaleTeilnehmerAnzahl());
		}
		return s;
	}
	
	/**
	 * Counts placed participants whose gibPrioritaet equals the given value; unplaced participants
	 * are skipped.
	 */
	public int teilnehmerPrioritaeten(int prioritaet) {
		int e=0;
		if(veranstaltung == null) { return e; }
		if(veranstaltung.size()<=0) { return e; }
		if(teilnehmer == null) { return e; }
		if(teilnehmer.size()<=0) { return e; }
		for(int i=0; i<teilnehmer.size(); i++) {
			Teilnehmer t = teilnehmer.get(i);
			if(t.hatGewaehlt() && t.gibPrioritaet(auswahlen)==prioritaet) { e++; } 
		}
		return e;
	}
	
	public ArrayList<Teilnehmer> gibTeilnehmer() {
		return teilnehmer;
	}
	
	public ArrayList<Veranstaltung> gibVeranstaltung() {
		return veranstaltung;
	}
	
	// Erzeugt eine tiefe Kopie von einem Planer (per Serialisierung)
	public Planer deepClone() {
		// Returns null if writing or reading fails, for example when a reachable object is not
		// serializable. Static fields are not written and deserialization does not run Planer's
		// constructor, so the copy leaves the shared search state untouched.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
	
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			return (Planer) ois.readObject();
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
    
	/**
	 * Only prints; each caller here returns right after calling it to actually stop.
	 */
	public static void fehlerMeldung(String meldung) {
		textAusgeben("FEHLER: "+meldung);
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Programm wird wegen Fehler beendet");
		textAusgeben("#++++++++++++++++++++++++++++#");
	}
	
	public static void warnMeldung(String meldung) {
		textAusgeben("WARNUNG: "+meldung);
	}
    
	/**
	 * Requires erzeugen to have created textarea first; called earlier, it would throw a
	 * NullPointerException.
	 */
	public static void textAusgeben(String text) {
		textarea.append(""+text+"\n");
	}
	
	/**
	 * One-line progress text built from the same counters as the summary.
	 */
	public String gibStatus() {
		return "Verteilung (VolleVeranstaltungen: "+gibVolleVeranstaltungen()+"/"+gibVeranstaltung().size()+", TeilnehmerGewaehlt: "+schonVerteilt()+"/"+gibTeilnehmer().size()+")";
	}
	
	// Versuche die Teilnehmer auf die Veranstaltungen so zu verteilen, dass jeder in eine der erstgenannten kommt
	// Hier wird die vorgegebene Reihenfolge der Teilnehmer zur Verteilung herangezogen
	// Rekursive Tiefensuche mit Backtracking, die bei der ersten vollstaendigen Verteilung abbricht
	public static boolean teilnehmerVerteilenIrgendwie(Planer p) {
		return teilnehmerVerteilenIrgendwie(p, 0);
	}
	
	// Generische Version mit tiefe
	public static boolean teilnehmerVerteilenIrgendwie(Planer p, int suchtiefe) {
		// A complete state is stored as the very object passed in, which is the caller's clone and
		// is not changed again, because true unwinds straight up.
		methodenAufrufe++;
		if(p.schonVerteilt()>=p.gibTeilnehmer().size()) { ergebnisSammlung.add(p); return true; }
		// Works on a fresh copy so the caller's state p stays as it was; the assignments and undo
		// steps below change only neu.
		Planer neu = p.deepClone();
		// Outer loop over rank: rank 0 tries every unplaced participant's first choice before any
		// second choice, and rank auswahlen is the fallback to any event with room. The inner loop
		// tries every unplaced participant, not just the next, so each level branches over
		// participants as well as events.
		for(int tiefe=0; tiefe<neu.auswahlen+1; tiefe++) {
			for(int i=0; i<neu.gibTeilnehmer().size(); i++) {
				Teilnehmer t = neu.gibTeilnehmer().get(i);
				if(!t.hatGewaehlt()) {
					Veranstaltung v = null;
					// Suche nach der moeglichst hohen Prioritaet
					if(tiefe < neu.auswahlen) {
						v = t.gibAuswahl().get(tiefe);
						if(v==null) { 
							v = neu.findeNichtVolleVeranstaltung();
							if(v==null) { continue; }
						}
						if(v.istVoll()) { continue; }
					} else {
						// Suche nach beliebigem nicht-vollen Kurs fuer die "Nicht-Prioritaeten"
						v = neu.findeNichtVolleVeranstaltung();
						if(v==null) { continue; }
					}
					// Both sides of the assignment are recorded before recursing and undone in
					// reverse order by the two calls below if that branch finds no complete
					// distribution.
					t.waehleAus(v);
					v.teilnehmerHinzufuegen(t);
					if(teilnehmerVerteilenIrgendwie(neu, suchtiefe+1)) { return true; }
					// Backtracking...
					t.auswahlLoeschen();
					v.loescheLetztenTeilnehmer();
				}
			}
		}
		// Reached when no participant can be placed at any rank from this state.
		return false;
	}
	
	// hier werden mehrere zufaellige Reihenfolgen der Teilnehmer probiert; Abbruch, wenn sich das Ergebnis wiederholt nicht verbessert
	public static boolean teilnehmerVerteilen(Planer p, int findeLoesungen, int wiederholungen) {
		// Runs up to findeLoesungen shuffled searches on p, and each success appends one solution
		// whose priority sum is compared with the best so far. The loop ends after wiederholungen
		// successes in a row without a smaller sum; starten passes 5 participants times 4 events =
		// 20 tries with a streak limit of 5 for the sample data.
		int optimum = 1000000000;
		int nichtBesser = 0;
		for(int i=0; i<findeLoesungen; i++) {
			// Reshuffles p's own list; the search modifies only clones, so p stays unassigned
			// between tries.
			Collections.shuffle(p.teilnehmer, r);
			if(teilnehmerVerteilenIrgendwie(p)) {
				// The newest entry is the one this try just appended.
				int k = ergebnisSammlung.get(ergebnisSammlung.size()-1).prioritaetenSumme();
				// Failed tries leave the streak unchanged; only a success that is not strictly
				// better counts towards the limit.
				if(k>=optimum) {
					nichtBesser++;
					if(nichtBesser>=wiederholungen) { break; }
				} else {
					nichtBesser = 0;
					optimum = k;
				}
			}
		}
		return ergebnisSammlung.size()>0;
	}

	public static boolean teilnehmerVerteilenAlleLoesungen(Planer p, int findeLoesungen) {
		return teilnehmerVerteilenAlleLoesungen(p, findeLoesungen, 0);
	}
	
	// Tiefensuche, die bis zu findeLoesungen vollstaendige Verteilungen sammelt
	public static boolean teilnehmerVerteilenAlleLoesungen(Planer p, int findeLoesungen, int suchtiefe) {
		// Unlike teilnehmerVerteilenIrgendwie, a complete state is stored as a copy and false is
		// returned so the search keeps going; true unwinds only once findeLoesungen solutions
		// exist, checked on entry to each call.
		methodenAufrufe++;
		if(ergebnisSammlung.size()>=findeLoesungen) { return true; }
		if(p.schonVerteilt()>=p.gibTeilnehmer().size()) { ergebnisSammlung.add(p.deepClone()); return false; }
		Planer neu = p.deepClone();
		for(int tiefe=0; tiefe<neu.auswahlen+1; tiefe++) {
			for(int i=0; i<neu.gibTeilnehmer().size(); i++) {
				Teilnehmer t = neu.gibTeilnehmer().get(i);
				if(!t.hatGewaehlt()) {
					Veranstaltung v = null;
					// Suche nach den hoechsten Prioritaeten
					if(tiefe < neu.auswahlen) {
						v = t.gibAuswahl().get(tiefe);
						if(v==null) { 
							v = neu.findeNichtVolleVeranstaltung();
							if(v==null) { continue; }
						}
						if(v.istVoll()) { continue; }
					} else {
						// Nicht-Gewaehltes zuletzt als Fallback beruecksichtigen
						v = neu.findeNichtVolleVeranstaltung();
						if(v==null) { continue; }
					}
					t.waehleAus(v);
					v.teilnehmerHinzufuegen(t);
					if(teilnehmerVerteilenAlleLoesungen(neu, findeLoesungen, suchtiefe+1)) { return true; }
					// Backtracking...
					t.auswahlLoeschen();
					v.loescheLetztenTeilnehmer();
				}
			}
		}
		// Reports true only once the limit has been reached.
		return (ergebnisSammlung.size()>=findeLoesungen);
	}
	
	// waehlt per Zielfunktion (kleinste Prioritaetensumme) das Optimum aus
	public static Planer gibOptimaleLoesung() {
		// Returns null when nothing was collected; the strict comparison keeps the earliest
		// solution among equal sums.
		if(ergebnisSammlung==null) { return null; }
		if(ergebnisSammlung.size()<=0) { return null; }
		int optimum = 1000000000;
		int index = -1;
		for(int i=0; i<ergebnisSammlung.size(); i++) {
			int k = ergebnisSammlung.get(i).prioritaetenSumme();
			if(k<optimum) {
				optimum = k;
				index = i;
			}
		}
		return ergebnisSammlung.get(index);
	}
	
	/**
	 * Requires exactly 16 characters and checks each position i of the first half against position
	 * 8+i: its alphabet index must equal the first index plus KEYSHIFTS[i], wrapped modulo 62.
	 * Adding the alphabet length before the modulo keeps negative shifts from producing negative
	 * indices.
	 */
	public static boolean schluesselKorrekt(String schluessel) {
		if(schluessel.length()!=16) { return false; }
		final int STARTZEICHEN = 8;
		for(int i=0; i<KEYSHIFTS.length; i++) {
			int k = ZEICHEN.lastIndexOf( schluessel.substring(i, i+1) );
			int l = ZEICHEN.lastIndexOf( schluessel.substring(STARTZEICHEN+i, STARTZEICHEN+i+1) );
			if(l!= (k+KEYSHIFTS[i] + ZEICHEN.length() ) % ZEICHEN.length()) { return false; }
		}
		return true;
	}
	
	/**
	 * Builds 8 random alphabet characters, then appends, for each KEYSHIFTS entry, the character
	 * whose index is the first-half index plus that shift wrapped modulo 62, which is the relation
	 * schluesselKorrekt checks.
	 */
	public static String generiereSchluessel() {
		final int STARTZEICHEN = 8;
		String s = "";
		for(int i=0; i<STARTZEICHEN; i++) {
			s=s+zufallsZeichen();
		}
		for(int i=0; i<KEYSHIFTS.length; i++) {
			int k = ZEICHEN.lastIndexOf( s.substring(i, i+1) );
			k = (k+KEYSHIFTS[i] + ZEICHEN.length() ) % ZEICHEN.length();
			s = s+ZEICHEN.substring(k,k+1);
		}
		return s;
	}
	
	public static String zufallsZeichen() {
		// Uniform pick from the 62-character alphabet using the shared generator.
		int k = r.nextInt(ZEICHEN.length());
		return ZEICHEN.substring(k,k+1);
	}
	
	/**
	 * A read failure, or a file not holding exactly one line, leaves the program unregistered
	 * without any message; this runs before the window exists, so it cannot print.
	 */
	public static void pruefeRegistrierung() {
		ArrayList<String> daten = new ArrayList<String>();
		daten = dateiLesen(FILE_KEY);
		if(daten == null) { return; }
		if(daten.size() != 1) { return; }
		if(schluesselKorrekt(daten.get(0))) { registriert = true; }
	}
	
	/**
	 * Builds the window, with the read-only wrapping text area filling the centre and a one-row
	 * grid of four buttons at the top, each calling one static action. The welcome text is
	 * appended before setVisible so it is present when the window first shows, and closing the
	 * window exits the JVM.
	 */
	public static void erzeugen() {
		frame = new JFrame();
		frame.setSize(new Dimension(800, 600));
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new BorderLayout());
		
		textarea = new JTextArea(10, 50);
		scrollPane = new JScrollPane(textarea);
		scrollPane.getVerticalScrollBar().setAutoscrolls(true);
		scrollPane.getVerticalScrollBar().scrollRectToVisible(new Rectangle());
		textarea.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textarea.setDisabledTextColor(Color.black);
		textarea.setAutoscrolls(true);
		textarea.setColumns(1);
		textarea.setDragEnabled(true);
		textarea.setEditable(false);
		textarea.setLineWrap(true);
		textarea.setWrapStyleWord(true);
		textarea.scrollRectToVisible(new Rectangle());
		
        obereLeiste = new JPanel();
        obereLeiste.setLayout(new GridLayout(1,4));
        
		buttonStart = new JButton("Starten");
		buttonStart.setAlignmentX(0.0f);
		buttonStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {starten();							}
		});

		buttonHilfe = new JButton("Hilfe");
		buttonHilfe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {hilfeAnzeigen();							}
		});
		
		buttonInformationen = new JButton("Informationen");
		buttonInformationen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {informationenAnzeigen();					}
		});
		
		buttonRegistrieren = new JButton("Registrieren");
		buttonRegistrieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {registrieren();					}
		});
		
        obereLeiste.add(buttonStart, 0);
        obereLeiste.add(buttonHilfe, 1);
        obereLeiste.add(buttonInformationen, 2);
        obereLeiste.add(buttonRegistrieren, 3);
		
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.getContentPane().add(obereLeiste, BorderLayout.NORTH);
		
		willkommen();
		
		frame.setVisible(true);
	}
	
	/**
	 * Clears the log, then runs the whole pipeline; each failure prints an error and returns
	 * early.
	 */
	public static void starten() {
		textFeldLeeren();
		
		if(!registriert) {
			JOptionPane.showMessageDialog(null, "Ihr Veranstaltungsplaner ist noch nicht registriert!\nDaher ist die Teilnehmerzahl begrenzt auf "+DEMO_maxTeilnehmer+".\nDie Anzahl der Veranstaltungen ist begrenzt auf "+DEMO_maxVeranstaltungen+".\nDie Auswahlmöglichkeiten sind begrenzt auf "+DEMO_maxAuswahlen+".\nFür unbegrenzt große Datensätze können Sie den Veranstaltungsplaner registrieren.");
		}
		
		// The timing covers loading and the search but not result writing, because zeit is
		// finalised before schreibeErgebnis.
		zeit = System.currentTimeMillis();
		// A new Planer also clears the previous run's static solutions and counter.
		Planer p = new Planer();
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Starte Programm und Lade Daten");
		textAusgeben("#++++++++++++++++++++++++++++#");
		if( !p.ladeDaten() ) { fehlerMeldung("Dateien lesen fehlgeschlagen oder Fehler in den Daten!"); return; }
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben( p.gibInformationen() );
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Starte Verteilungsalgorithmus und Ergebnis anzeigen");
		textAusgeben("#++++++++++++++++++++++++++++#");
		// Fails only if none of the shuffled tries placed every participant.
		if(!teilnehmerVerteilen(p, p.gibTeilnehmer().size()*p.gibVeranstaltung().size(), p.gibTeilnehmer().size()) ) { fehlerMeldung("Es wurden keine Lösungen gefunden, Suche fehlgeschlagen!"); return; }
		ergebnis = gibOptimaleLoesung();
		zeit = System.currentTimeMillis()-zeit;
		if( !ergebnis.schreibeErgebnis() ) { fehlerMeldung("Ergebnis schreiben fehlgeschlagen!"); return; }
		textAusgeben(ergebnis.gibErgebnisInformationen());
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Im Ordner '"+DIR_ERGEBNIS+"' sind die Ergebnisse zu finden!");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Programm erfolgreich beendet");
		textAusgeben("#++++++++++++++++++++++++++++#");
		
		herunterScrollen();
	}
	
	/**
	 * The output depends on registriert, so pruefeRegistrierung must run before erzeugen calls
	 * this.
	 */
	public static void willkommen() {
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Willkommen im Veranstaltungsplaner");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Die N Teilnehmer dürfen aus M Veranstaltungen");
		textAusgeben("# insgesamt K auswählen, nach Priorität gelistet.");
		textAusgeben("# Das Programm findet eine optimale Verteilung.");
		textAusgeben("#++++++++++++++++++++++++++++#");
		if(registriert) {
			textAusgeben("Das Programm ist registriert!");
		} else {
			textAusgeben("Das Programm ist nicht registriert!");
			textAusgeben("Daher ist die Teilnehmerzahl begrenzt auf "+DEMO_maxTeilnehmer+".");
			textAusgeben("Die Anzahl der Veranstaltungen ist begrenzt auf "+DEMO_maxVeranstaltungen+".");
			textAusgeben("Die Auswahlmöglichkeiten pro Teilnehmer sind begrenzt auf "+DEMO_maxAuswahlen+".");
			textAusgeben("Für unbegrenzt große Datensätze müssen Sie das Programm registrieren.");
		}
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Klicken Sie auf 'Starten' um den Verteilungsalgorithmus laufen zu lassen.");
        textAusgeben("Im Ordner '"+DIR_DATEN+"' können Sie die Eingabedaten ansehen und im Ordner '"+DIR_ERGEBNIS+"' das Ergebnis der Berechnung.");
		textAusgeben("#++++++++++++++++++++++++++++#");
	}
	
	/**
	 * Replaces the log with fixed information text and scrolls to its end.
	 */
	public static void informationenAnzeigen() {
		textFeldLeeren();
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Beginn: INFORMATIONEN");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Veranstaltungsplaner v1.1 (29.8.16)");
		textAusgeben("Veranstaltungsplaner. Geschützt nach Deutschem Urheberrecht.");
		textAusgeben("Erstellt von Erika Mustermann im Jahr 2016.");
		textAusgeben("Email: kontakt@planer.example");
		textAusgeben("Webseite: www.planer.example");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Die N Teilnehmer wählen aus M Veranstaltungen jeweils K aus und können diese Wahl priorisieren.");
		textAusgeben("Jedem Teilnehmer wird dann, wenn möglich, eine Veranstaltung zugeordnet und dies geschieht möglichst optimal.");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Ende: INFORMATIONEN");
		textAusgeben("#++++++++++++++++++++++++++++#");
		herunterScrollen();
	}
	
	/**
	 * The help text names the folder and file constants, so renaming a constant changes what is
	 * shown here.
	 */
	public static void hilfeAnzeigen() {
		textFeldLeeren();
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Beginn: HILFE");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("# Die N Teilnehmer dürfen aus M Veranstaltungen insgesamt K auswählen, nach Priorität gelistet.");
		textAusgeben("# Das Programm ordnet jedem Teilnehmer eine Veranstaltung zu, so dass jeder eine möglichst hohe Priorität erhält.");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Zwei (2) Verzeichnisse werden genutzt: ");
  		textAusgeben("+> '"+DIR_DATEN+"': Enthält die Eingabedateien");
        textAusgeben("+> '"+DIR_ERGEBNIS+"': Enthält die Ergebnisse der Verteilung");
        textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Im Verzeichnis '"+DIR_DATEN+"' müssen sich fünf (5) Dateien befinden: ");
		textAusgeben("+> '"+FILE_VERANSTALTUNGEN+"' [M Zeilen]: Die Liste der Veranstaltungen (pro Zeile ein Name einer Veranstaltung)");
		textAusgeben("+> '"+FILE_ANZAHL+"' [M Zeilen]: Maximale Anzahl Teilnehmer pro Veranstaltung (pro Zeile eine Zahl, zur jeweiligen Veranstaltung zugehörig)");
		textAusgeben("+> '"+FILE_MOEGLICHKEITEN+"' [1 Zeile]: Enthält nur eine einzige Zahl, nämlich die maximale Anzahl der Auswahlmöglichkeiten pro Teilnehmer");
		textAusgeben("+> '"+FILE_TEILNEHMER+"' [N Zeilen]: Die Liste der Teilnehmer (pro Zeile ein Name oder Eintrag)");
		textAusgeben("+> '"+FILE_AUSWAHL+"' [N Zeilen, mit je K Zahlen]: Enthält pro Zeile so viele Zahlen (getrennt durch Leerzeichen), wie es Auswahlmöglichkeiten gibt und zeigt die Prioritäten der Teilnehmer. Die höchste Priorität kommt zuerst und bei M Veranstaltungen können Zahlen von 1 bis M genutzt werden und 0 bedeutet 'Beliebige Auswahl'. Beispielsweise würde eine Zeile '3 2 0' bedeuten, dass der entsprechende Teilnehmer als Liebstes die 3. Veranstaltung wählen würde (siehe Datei '"+FILE_VERANSTALTUNGEN+"') und falls das nicht geht die 2. Veranstaltung und falls das nicht geht, nimmt er irgendeine Veranstaltung, die noch nicht voll belegt ist.");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Im Verzeichnis '"+DIR_ERGEBNIS+"' werden folgende drei (3) Dateien erzeugt: ");
		textAusgeben("+> '"+FILE_VERTEILUNG+"': Zeigt die Teilnehmerliste an mit der jeweils zugeordneten Veranstaltung");
		textAusgeben("+> '"+FILE_AUSLASTUNG+"': Zeigt die Auslastung der Veranstaltungen an");
		textAusgeben("+> '"+FILE_ERGEBNIS+"': Zeigt zusammenfassende Informationen über die gestätigte Auswahl an");
		textAusgeben("+> Zusätzlich wird pro Veranstaltung eine eigene Datei mit Teilnehmerliste erzeugt");
		textAusgeben("#++++++++++++++++++++++++++++#");
        textAusgeben("Klicken Sie auf 'Starten' um den Verteilungsalgorithmus laufen zu lassen.");
        textAusgeben("Im Ordner '"+DIR_ERGEBNIS+"' können Sie dann das Ergebnis ansehen.");
        textAusgeben("#++++++++++++++++++++++++++++#");
        textAusgeben("+> Die 'Qualität' der Verteilung ist = 0 (perfekt), falls jeder Teilnehmer seine 1. Wahl erhalten hat. Falls z.B. zwei Teilnehmer ihre 2. Wahl erhalten haben oder ein Teilnehmer nur seine 3. Wahl, so ist die Qualität = 2, usw., gibt also die Summe der suboptimalen Wahlindizes an. Die Prozentzahl dahinter gibt einen ungefähren Richtwert an, wie optimal eine Verteilung im jeweiligen Fall sein kann und ist. Eine Qualität von 0@100% wäre also perfekt. Zusätzlich wird angegeben, wo das theoretische (meist nicht erreichbare) Limit für den aktuellen Datensatz liegt.");
        textAusgeben("#++++++++++++++++++++++++++++#");
        textAusgeben("+> Tipp: Wenn Sie einen Datensatz fertig erstellt haben und sichern möchten, kopieren Sie einfach den gesamten Ordner '"+DIR_DATEN+"' zur Absicherung in ein anderes Verzeichnis oder benennen den Ordner um. Wenn Sie diesen Datensatz zu einem späteren Zeitpunkt nutzen möchten, benennen Sie ihn einfach wieder mit dem Namen '"+DIR_DATEN+"' und Sie können die Analyse starten.");
        textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Ende: HILFE");
		textAusgeben("#++++++++++++++++++++++++++++#");
		herunterScrollen();
	}
	
	/**
	 * A valid key is written to the user folder so pruefeRegistrierung finds it on the next start,
	 * and the flag applies at once to the next run; a cancelled input dialog returns null and ends
	 * without a message.
	 */
	public static void registrieren() {
		textFeldLeeren();
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Beginn: REGISTRIEREN");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Wenn Sie den Veranstaltungsplaner registrierung möchten, dann");
		textAusgeben("schreiben Sie bitte eine Email an kontakt@planer.example");
		textAusgeben("#++++++++++++++++++++++++++++#");
		textAusgeben("Lizenz (Privat, Ehrenamtlich, Vereine): 20 Euro");
		textAusgeben("Lizenz (Beruflich/Kommerziell): 50 Euro pro Fachbereich/Abteilung/Geschäftsfeld");
		textAusgeben("#++++++++++++++++++++++++++++#");
		if(registriert) {
			textAusgeben("Ihr Veranstaltungsplaner ist bereits registriert!");
			textAusgeben("#++++++++++++++++++++++++++++#");
		}
		textAusgeben("Ende: REGISTRIEREN");
		textAusgeben("#++++++++++++++++++++++++++++#");
		if(registriert) { JOptionPane.showMessageDialog(null, "Ihr Veranstaltungsplaner ist bereits registriert!"); return; }
		String schluessel = JOptionPane.showInputDialog("Bitte geben Sie Ihren Registrierungsschlüssel ein: ");
		if(schluessel==null) { return; }
		if(schluesselKorrekt(schluessel)) {
			registriert = true;
			ArrayList<String> daten = new ArrayList<String>();
			daten.add(schluessel);
			dateiSchreiben(FILE_KEY, daten);
			JOptionPane.showMessageDialog(null, "Dankeschön, dass Sie Sich registriert haben!\nSie können den Veranstaltungsplaner nun uneingeschränkt nutzen!");
		} else {
			JOptionPane.showMessageDialog(null, "Der Schlüssel ist nicht korrekt!");
		}
		herunterScrollen();
	}
	
	public static void herunterScrollen() {
		// Sets a value past the maximum; the scroll bar's range model clamps it, which leaves the
		// view at the bottom.
		scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getModel().getMaximum()+scrollPane.getVerticalScrollBar().getModel().getExtent());
	}
	
	public static void textFeldLeeren() {
		textarea.setText("");
	}
	
	
	
	/**
	 * Registration is read first so the welcome text built inside erzeugen shows the right status.
	 */
	public static void main(String args[]) {
		pruefeRegistrierung();
		erzeugen();
	}

	// =========================================
	// ==========STATIC IO METHODEN=============
	// =========================================
	
	// Datei lesen: ein String pro Zeile
	public static ArrayList<String> dateiLesen(String dateiname) {
		// Returns null on any exception, such as a missing file, and an empty list for an empty
		// file, so callers tell the two apart by the null check; the local reader named r hides
		// the static Random r in this method.
		ArrayList<String> inhalt = new ArrayList<String>();
		String s = "";
		try {
			BufferedReader r = new BufferedReader(new FileReader(dateiname));
			while( (s=r.readLine())!=null ) { inhalt.add(s); }
			r.close();
		} catch(Exception e) { return null; }
		return inhalt;
	}
	
	// Datei schreiben: ein String wird eine Zeile (\n nicht noetig, wird automatisch angehaengt)
	public static boolean dateiSchreiben(String dateiname, ArrayList<String> s) {
		try {
			// Overwrites an existing file; an empty list still creates an empty file.
			PrintWriter p = new PrintWriter(new BufferedWriter(new FileWriter(dateiname)));
			if(s.size()>0) { for(int i=0; i<s.size(); i++) { p.println(s.get(i)); } }
			p.close();
			if(p.checkError()) { return false; } // PrintWriter meldet Schreibfehler nur hier
		} catch(Exception e) { return false; }
		return true;
	}
}
