/*
 * Supplies build and edition information through static helpers: a version summary, an edition
 * label, a properties block and an about dialog. The edition text is chosen by whether
 * LicenseManager reports ready. getChangelog parses a fixed text into a table of entries. An
 * expiration date is built once when the class loads.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;

public class VersionInfo {
    public static Date expirationDate;
    static {
        expirationDate = DateFormatter.createDate(2016, 4, 1, 23, 59, 0, 0);
    }

    public static String getVersionInfo() {
        String expiryDate = "expiration date: " + expirationDate;
        if (LicenseManager.getInstance().isReady()) {
        }

        // The edition label depends on LicenseManager's ready state at call time, so the text
        // changes when that state changes.
        return "version: 2.3.3 (" + (LicenseManager.getInstance().isReady() ? "ape@map Pro" : "Standard Version")
                + ")\nlanguage: German\n" + "build time: 14:52 MESZ 20 Mai 2015";
    }

    public static Hashtable getChangelog() {
        // Entries are separated by '*', and each one is split by StringUtil with separator 32.
        // Only entries that split into exactly two parts are kept.
        Tokenizer tokenizer = new Tokenizer("*2.3.3 - Navigation POIs mit Sprachausgabe bei der Track-Erstellung  \n Neues UI Design mit Vektor Icons  \n genaueres  H\u00f6henmodell (30m)  \n neues POI System mit Kategorien, phonetische Suche und Clusterings  \n manuelles Karten-Drehen in 2D Modus.                  *2.2.1 - Android 5 support, Bug fixes f\u00fcr POI's und SD-Dateisystem.                 *2.1.1 - Aktivierung der Koordinateneingabe bei POI's                  *2.1.0 - Neues POI Management  \n Bug fixes bei Darstellung Onlinekarten, Workaround f\u00fcr Sony SD Bug                  *2.0.0 - Neu Vektorkarten (zurzeit nur offline, sp\u00e4ter dann auch online) \n Separate Trackstatistik und Recordingstatistikansicht \n AustrianMap Support                 *1.9.0 - Einstellbarer Kartenmittelpunkt \n- Bug fixes beim Downloadmanager, Kalorienverbrauch und Trackrouting                 *1.8.0 - Bugfix-Version: bei machen Ger\u00e4ten gab es Probleme beim \u00d6ffnen von Karten.                 *1.7.5 - Vorladem\u00f6glichkeit f\u00fcr gesamte Kartenbereiche (zb. AT,...)   \n- Bessere H\u00f6henkorrektur bei der Funktion >>Mit SRTM H\u00f6hen adjustieren \n Vorladem\u00f6glichkeit f\u00fcr gesamte Kartenbereiche (zb. AT,...) \n  - Bugfix f\u00fcr Track routen \n Workaround                  *1.7.4 - Bugfix f\u00fcr Track (editieren,zeichnen,routen)                 - Workaround Version f\u00fcr KitKat (4.4) SD-Card Fehler (Betroffen sind nur Ger\u00e4te mit externer Speicherkarte unter Android Version 4.4).                 - Speed Filter unter Eigenschaften>>Tracks>>max. Speed, f\u00fcr Tracks die sehr viele GPS Ausrei\u00dfer/Fehler besitzen.                 *1.7.3 - Auslagern der NMS Funktion in ein eigenes Service", "*");
        Hashtable table = new Hashtable();

        while (tokenizer.hasMoreTokens()) {
            String entry = tokenizer.nextToken();
            String[] parts = StringUtil.split(entry, 32);
            if (parts.length == 2) {
                // The first part is the key and the second the value; a repeated key overwrites
                // the earlier value.
                table.put(parts[0], parts[1]);
            }
        }

        return table;
    }

    public static String getEditionName() {
        return LicenseManager.getInstance().isReady() ? "ape@map Pro 2.3.3" : "ape@map SV 2.3.3";
    }

    /**
     * Every line, the last included, ends with the given separator, so a caller can append further
     * lines directly.
     */
    public static String buildVersionProperties(String lineSeparator) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("apemap_version=").append("2.3.3").append(lineSeparator);
        buffer.append("apemap_language=").append("German").append(lineSeparator);
        buffer.append("apemap_build_time=").append("14:52 MESZ 20 Mai 2015").append(lineSeparator);
        return buffer.toString();
    }

    public static void showAboutDialog() {
        // The message is fixed attribution text followed by the current getVersionInfo output, so
        // it shows the edition at the moment the dialog opens.
        Dialogs.showMapMessage("ape@map Info", "(c) Example Software Ltd, all rights reserved\n\nThis software contains the OpenScienceMap library and map data of OpenStreetMap.\n" + getVersionInfo());
    }
}
