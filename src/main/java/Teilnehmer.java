import java.io.Serializable;
import java.util.ArrayList;

public class Teilnehmer implements Serializable
{
    private String              name;
    private ArrayList<Veranstaltung>
                                auswahl = null;
    private Veranstaltung       veranstaltung = null;

    public Teilnehmer(String name)
    {
        this.name = name;
        auswahl = new ArrayList<>();
    }

    /**
     *  Fügt der Wunschliste des Teilnehmers eine Veranstaltung hinzu.
     */
    public void auswahlEinfuegen(Veranstaltung v)
    {
        auswahl.add(v);
    }

    /**
     *  Liefert die Wunschliste des Teilnehmers.
     */
    public ArrayList<Veranstaltung> gibAuswahl()
    {
        // Returns the internal list itself, so changes made by the caller affect this participant.
        return auswahl;
    }

    /**
     *  Hat der Teilnehmer eine Veranstaltung gewählt?
     */
    public boolean hatGewaehlt()
    {
        return (veranstaltung != null);
    }

    /**
     *  Ordnet dem Teilnehmer eine Veranstaltung zu.
     */
    public void waehleAus(Veranstaltung v)
    {
        // Only this side is set; the event's participant list is not changed here.
        veranstaltung = v;
    }

    /**
     *  Löscht Auswahl
     */
    public void auswahlLoeschen()
    {
        veranstaltung = null;
    }

    /**
     *  Liefert die Position der zugeordneten Veranstaltung in der Wunschliste (ab 0).
     *  Ohne Zuordnung bzw. ohne Wunschliste 0, wenn die Veranstaltung nicht
     *  in der Wunschliste steht, den Wert von auswahlen.
     */
    public int gibPrioritaet(int auswahlen)
    {
        if (veranstaltung == null)
            return 0;
        if (auswahl == null)
            return 0;
        if (auswahl.size() <= 0)
            return 0;
        // Matches by name, not identity, and skips null entries. The index is 0-based, so 0 means
        // first choice but also no assignment.
        for (int i = 0; i < auswahl.size(); i++)
            if ( (auswahl.get(i) != null))
                if ( veranstaltung.gibName().equals(auswahl.get(i).gibName()))
                    return i;

        // The assigned event is not on the wish list, so it ranks after every choice as the value
        // auswahlen.
        return auswahlen;
    }
    /**
     *  Stellt den Teilnehmer als String dar.
     */
    public String toString()
    {
        String s = name;

        if (auswahl.size() > 0)
        {
            s += " (";

            for (int i = 0; i < auswahl.size(); i++)
                s += " " + auswahl.get(i).toString();

            s += ")";
        }

        return s;
    }

    /**
     *  Liefert eine Ergebniszeile: Name;Veranstaltung;Priorität (ab 1) bzw. Name;?;
     */
    public String gibErgebnis(int auswahlen)
    {
        String TRENNUNG = ";";
        
        String s = name + TRENNUNG;

        if (veranstaltung != null)
            s += veranstaltung.gibName() + TRENNUNG + (gibPrioritaet(auswahlen) + 1) + "";
        else
            s += "?" + TRENNUNG;

        return s;
    }

    public String gibName()
    {
        return name;
    }
}
