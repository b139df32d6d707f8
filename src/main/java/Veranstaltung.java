import java.io.Serializable;
import java.util.ArrayList;

public class Veranstaltung implements Serializable
{
    private String                    name = "";
    private int                       maxTeilnehmer = 0;
    private ArrayList<Teilnehmer>                  
                                      teilnehmer = null;

    /**
     *  Erzeugt eine neue Veranstaltung.
     */
    public Veranstaltung(String name, int maxTeilnehmer)
    {
        this.name           = name;
        this.maxTeilnehmer  = maxTeilnehmer;
        teilnehmer          = new ArrayList<>();
    }

    /**
     *  Fügt einen neuen Teilnehmer hinzu, sofern noch freie Plätze vorhanden sind.
     *  @returns true wenn eingetragen, sonst false (keine freien Plätze mehr)
     */
    public boolean teilnehmerHinzufuegen(Teilnehmer t)
    {
        // A maximum of 0 or less accepts nobody. The same participant can be added twice, as
        // duplicates are not checked.
        if (teilnehmer.size() >= maxTeilnehmer) return false;

        teilnehmer.add(t);
        return true;
    }

    /**
     *  Löscht den letzten Veranstaltungsteilnehmer
     */
    public boolean loescheLetztenTeilnehmer()
    {
        if (teilnehmer == null) return false;
        if (teilnehmer.size() <= 0) return false;

        // Removes participants in reverse order of adding. The participant's own assignment stays
        // set.
        teilnehmer.remove(teilnehmer.size() - 1);
        return true;
    }

    /**
     *  Erzeugt eine String-Darstellung der Veranstaltung
     */
    public String toString()
    {
        return ( name + " (max=" + maxTeilnehmer + ")");
    }

    /**
     *  Liefert den Namen der Veranstaltung zurück
     */
    public String gibName()
    {
        return name;
    }

    /**
     *  Liefert den Dateinamen der Veranstaltung zurück
     */
    public String gibDateiname()
    {
        String s =  name;
        s = s.replaceAll("%", "");
        s = s.replaceAll("\"", "");
        // replaceAll takes a regex, so $ must be escaped, while % and " match literally. "A$B%"
        // becomes "AB".
        s = s.replaceAll("\\$", "");        
        return s;
    }

    
    /**
     *  Liefert die Anzahl der Teilnehmer zurück.
     */
    public Integer gibTeilnehmerAnzahl()
    {
        return teilnehmer.size();
    }

    /**
     *  Liefert maximale Anzahl der Teilnehmer zurück.
     */
    public Integer gibMaximaleTeilnehmerAnzahl()
    {
        return maxTeilnehmer;
    }

    /**
     *  Sind alle Plätze der Veranstaltung belegt?
     */
    public boolean istVoll()
    {
        // Uses the same limit as teilnehmerHinzufuegen, so an event with maximum 0 counts as full
        // while empty.
        return teilnehmer.size() >= maxTeilnehmer;
    }


    /**
     *  Hat die Veranstaltung keine Teilnehmer?
     */
    public boolean istLeer()
    {
        return teilnehmer.size() <= 0;
    }

    /**
     *  Liefert eine Ergebniszeile: Name;Teilnehmer;Maximum;Auslastung in Prozent
     */
    public String gibErgebnis()
    {
        String TRENNUNG = ";";
        
        return name + TRENNUNG + teilnehmer.size() + 
                TRENNUNG + maxTeilnehmer +
                TRENNUNG + (int) (100. * teilnehmer.size() / Math.max(1, maxTeilnehmer)) ;
    }

    /**
     *  Liefert die Teilnehmerliste
     */
    public ArrayList<Teilnehmer> gibTeilnehmerliste()
    {
        // This is the live list, and adding through it skips the capacity check.
        return teilnehmer;
    }

}
