package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Objekt wird mit einem Karten-Namen verknuepft, dessen Karte geoeffnet werden
 * soll. Ziel ueber Erben sind eigener Objekte, die via load oeffnbar sind
 */
public abstract class MapLoadable
{

	/**
	 * Name der Karte, die Kartendatei aus der Liste heraus zu finden
	 */
	protected String mapPath;

	/**
	 * Setzt den Pfad der Karte
	 * 
	 * @param path Pfad zur Karte
	 */
	protected void setMapPath(String path)
	{
		// The stored path always goes through platform resolution, never the raw string.
		this.mapPath = AppPlatform.instance.resolvePath(path);
	}

	public abstract String getName();

	/**
	 * Methode zum Einlesen der MapBean-Inhalte
	 * 
	 * @param virgin Objekt ist neu - daten uebernehmen (auch im Fehlerfall)
	 * @param store DescriptorReader
	 */
	protected void loadFromRecord(boolean virgin, DescriptorReader store, String name) throws Exception
	{
		try
		{
			/* Dateiname ist maßgeblich */
			String fileName = store.getString("MapPath");

			/* Datei wurde angegeben? -> Als Name uebernehmen */
			if (fileName.length() > 0 && (mapPath == null || mapPath.length() == 0))
			{
				/* Infos aktualisieren */
				this.setMapPath(fileName);
			}
		}
		catch (RuntimeException e)
		{
			throw new Exception("LoadableObject(\"" + name + "\") " + e.getMessage());
		}
	}

	/**
	 * Methode zum Einlesen der MapBean-Inhalte aus einem Stream
	 * 
	 * @param virgin Objekt ist neu - daten uebernehmen (auch im Fehlerfall)
	 * @param inputStream InputStream
	 */
	public void loadFromStream(boolean virgin, InputStream inputStream, String name) throws Exception
	{
		/* MapBean-Informationen als Record-Set parsen */
		DescriptorReader store = new DescriptorReader(20);

		/* Records aus dem Stream laden */
		store.loadFrom(inputStream);

		/* Inhalt abarbeiten */
		this.loadFromRecord(virgin, store, name);
	}

	/**
	 * Methode zum Einlesen der MapBean-Inhalte ueber Pfad
	 * 
	 * @param virgin Objekt ist neu - daten uebernehmen (auch im Fehlerfall)
	 * @param mapPath Pfad zur Datei, aus der das Objekt geladen werden soll
	 */
	public void loadFromPath(boolean virgin, String mapPath) throws Exception
	{
		// Only the path is null-checked here; a null stream or array is handed on to the reader.
		if (mapPath == null)
			throw new LoadException(AppStrings.ErrorLoadFileNameNullMessage);

		/* MapBean-Informationen als Record-Set parsen */
		DescriptorReader store = FileUtil.readDescriptor(mapPath);

		/* Inhalt abarbeiten */
		this.loadFromRecord(virgin, store, mapPath);
	}

	/**
	 * Methode zum Einlesen der MapBean-Inhalte aus einem Byte-Array
	 * 
	 * @param virgin Objekt ist neu - daten uebernehmen (auch im Fehlerfall)
	 * @param array Daten
	 */
	public void loadFromBytes(boolean virgin, byte[] array, String name) throws Exception
	{
		/* Streams als Parameter parsen */
		this.loadFromStream(virgin, new ByteArrayInputStream(array), name);
	}

	/**
	 * Liefert die Objektbeschreibung als text zurueck
	 * 
	 * @param extended Export fuer Backups!
	 * @return Text, der die MapBean-Struktur repraesentiert
	 */
	public String toText(boolean extended)
	{
		// A null path is written as the text null, and extended is ignored.
		return "MapPath=" + this.mapPath + "\n";
	}

	/**
	 * Liefert die Objektbeschreibung als Bytes zurueck
	 * 
	 * @param extended Export fuer Backups!
	 * @return Bytes, die die MapBean-Struktur repraesentieren
	 */
	public byte[] toBytes(boolean extended)
	{
		/* Latin-1 - sonst Standard-Zeichensatz */
		byte[] buffer;

		try
		{
			// Latin-1 keeps one byte per character; if that encoding is unavailable the platform
			// default is used.
			buffer = toText(extended).getBytes("ISO8859_1");
		}
		catch (Exception ex)
		{
			buffer = toText(extended).getBytes();
		}

		return buffer;
	}

	/**
	 * Erzeugt eine Hashtable, ueber die die Karten-Datenobjekte den Namen zugeordnet werden koennen
	 * 
	 * @param mappings Liste der Path-Mappings
	 * @return Hashtable
	 */
	public static Hashtable indexByName(MapLoadable[] mappings)
	{
		// A null array yields null rather than an empty table.
		Hashtable map = null;

		if (mappings != null)
		{
			map = new Hashtable();

			/* Alle Daten uebernehmen, auch mehrfach-deklarierte (neuere ueberschreiben frueher) */
			for (int index = 0; index < mappings.length; index++)
			{
				/* Element aufnehmen -> Index */
				map.put(mappings[index].getName().toLowerCase(), mappings[index]);
			}
		}

		return map;
	}
}
