/*
 * Holds a fixed table of AssetPackage products as a lazily created singleton, attaches purchase
 * records to them and orders the unbought ones for a list display. applyPurchases fills each
 * product's archive from the records that purchaseUtil.parseMappings returns. sortForDisplay
 * treats a null archive as unbought, so purchases must be applied before sorting for owned
 * products to be left out. findById and folderNames both go by the folder field and pass over
 * products whose folder is null.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Singleton, das die verfügbaren {@link AssetPackage} kennt, ihnen die gekauften Daten zuordnet und sie für die Anzeige sortiert.
 */
public class ProductCatalog {
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static ProductCatalog instance;

	// Zum abspeichern des ProductListLoaders
	private ProductListScreen loader;

	/**
	 * Array order is the search order of findById, so the first entry with a matching folder wins.
	 */
	private AssetPackage[] products = new AssetPackage[] {
			new AssetPackage(InputDeviceIds.DEVICE_ID_1, "P01", "Trailview Pro", "Offline Karten mit Vorladen, alle Zoomstufen, 3D", "http://trailview.example/wiki/index.php/Produkt_Trailview_Vollversion", BoundingBox3.EMPTY, null),
			new AssetPackage(InputDeviceIds.DEVICE_ID_2, "P05", "Trailview Tourenservice", "mehr als 70.000 Touren ", "http://trailview.example/wiki/index.php/Produkt_Trailview_Tourenservice", BoundingBox3.EMPTY, null),
			new AssetPackage(InputDeviceIds.DEVICE_ID_9, "P07", "Kompass Komplett", "Kompass Wanderkarte von Deutschland, Österreich, Nord-Italien", "http://trailview.example/wiki/index.php/Produkt_Kompass_Karte_Komplett", BoundingBox3.EMPTY, InputDeviceIds.DEVICE_ID_5),
			new AssetPackage(InputDeviceIds.DEVICE_ID_6, "P08", "Kompass Deutschland", "Kompass Wanderkarte von Deutschland", "http://trailview.example/wiki/index.php/Produkt_Kompass_Karte_Deutschland", new BoundingBox3(5.24f, 47.1f, 18.0f, 55.0f), InputDeviceIds.DEVICE_ID_5),
			new AssetPackage(InputDeviceIds.DEVICE_ID_7, "P09", "Kompass Österreich", "Kompass Wanderkarte von Österreich", "http://trailview.example/wiki/index.php/Produkt_Kompass_Karte_Österreich", new BoundingBox3(9.249f, 46.328f, 18.0f, 48.983f), InputDeviceIds.DEVICE_ID_5),
			new AssetPackage(InputDeviceIds.DEVICE_ID_8, "P10", "Kompass Nord-Italien", "Kompass Wanderkarte von Nord-Italien", "http://trailview.example/wiki/index.php/Produkt_Kompass_Karte_Italien", new BoundingBox3(6.718f, 43.373f, 18.0f, 47.043f), InputDeviceIds.DEVICE_ID_5),
			new AssetPackage(InputDeviceIds.DEVICE_ID_11, "P11", AppStrings.SwissMapNorthWestName, AppStrings.SwissMapNorthWestDescription, "http://trailview.example/wiki/index.php/Produkt_SwissMap_NW", new BoundingBox3(5f, 46.78f, 8.32f, 48f), InputDeviceIds.DEVICE_ID_10),
			new AssetPackage(InputDeviceIds.DEVICE_ID_12, "P12", AppStrings.SwissMapNorthEastName, AppStrings.SwissMapNorthEastDescription, "http://trailview.example/wiki/index.php/Produkt_SwissMap_NE", new BoundingBox3(8.18f, 46.78f, 11f, 48f), InputDeviceIds.DEVICE_ID_10),
			new AssetPackage(InputDeviceIds.DEVICE_ID_13, "P13", AppStrings.SwissMapSouthEastName, AppStrings.SwissMapSouthEastDescription, "http://trailview.example/wiki/index.php/Produkt_SwissMap_SE", new BoundingBox3(8.18f, 45f, 11f, 46.92f), InputDeviceIds.DEVICE_ID_10),
			new AssetPackage(InputDeviceIds.DEVICE_ID_14, "P14", AppStrings.SwissMapSouthWestName, AppStrings.SwissMapSouthWestDescription, "http://trailview.example/wiki/index.php/Produkt_SwissMap_SW", new BoundingBox3(5f, 45f, 8.32f, 46.92f), InputDeviceIds.DEVICE_ID_10),
			new AssetPackage(InputDeviceIds.DEVICE_ID_16, "P15", AppStrings.AustrianMapName, AppStrings.AustrianMapDescription, "http://trailview.example/wiki/index.php/Produkt_AustrianMap", BoundingBox3.EMPTY, InputDeviceIds.DEVICE_ID_16) };

	private ProductCatalog() {
	}

	public AssetPackage[] getProducts() {
		return products;
	}

	/**
	 * Linear search by folder; returns null when nothing matches, including for a null pkgId,
	 * since equals(null) is false.
	 */
	public AssetPackage findById(String pkgId) {
		for (AssetPackage p : getProducts())
			if (p.folder != null && p.folder.equals(pkgId))
				return p;
		return null;
	}

	/**
	 * Each call replaces the stored loader with a fresh ProductListScreen initialized with the
	 * purchase source and filters.
	 */
	public void load(InputDeviceIds purchaseUtil, MapFilter[] filters) {
		loader = new ProductListScreen();
		loader.initialize(purchaseUtil, filters);
	}

	public void reset() {
	}

	public void applyPurchases(InputDeviceIds purchaseUtil) {
		BinaryResource[] purchases = purchaseUtil.parseMappings(null);
		// A null result leaves every existing archive as it was; otherwise every product's archive
		// is overwritten, possibly with null.
		if (purchases != null) {
			// Erst mal Tabelle aufbauen, um schnell zu suchen
			Hashtable ht = new Hashtable();
			// For duplicate keys the last purchase with that key is kept.
			for (int i = 0; i < purchases.length; i++)
				ht.put(AssetPackage.cacheKeyOf(purchases[i]), purchases[i]);
			// Dann durch Liste der Produkte gehen und neuen Status ranshängen
			for (AssetPackage p : getProducts()) {
				// The key built with true is tried first and the one built with false only as a
				// fallback; a product matching neither gets null.
				p.archive = (BinaryResource) ht.get(p.cacheKey(true));
				if (p.archive == null)
					p.archive = (BinaryResource) ht.get(p.cacheKey(false));
			}
		}
	}

	public static ProductCatalog getInstance() {
		if (instance == null)
			instance = new ProductCatalog();
		return instance;
	}

	/**
	 * Keeps input order and skips null entries and null folders; e.g. [A with folder "a", null, B
	 * with null folder] gives ["a"].
	 */
	public static String[] folderNames(AssetPackage[] assets) {
		ObjectArrayList a = new ObjectArrayList();
		for (int i = 0; i < assets.length; i++) {
			AssetPackage t = assets[i];
			if (t != null && t.folder != null)
				a.append(t);
		}
		String[] folders = new String[a.size()];
		for (int i = 0; i < folders.length; i++)
			folders[i] = ((AssetPackage) a.get(i)).folder;
		return folders;
	}

	/**
	 * Sortiert die noch nicht gekauften Produkte für die Anzeige. Zuerst kommen die Produkte, die einen der Filter matchen und den Referenzpunkt enthalten, dann ein
	 * eigener Abschnitt mit den übrigen passenden Produkten und am Ende die Produkte, die keinen Filter matchen.
	 * 
	 * @param products
	 *            Liste von Produkten, die sortiert werden sollte.
	 * @param filters
	 *            Filter für lokalisierte Produkte.
	 * @return Sortiertes Produktarray, mit eingefügten Titeln
	 */
	public static AssetPackage[] sortForDisplay(AssetPackage[] products, MapFilter[] filters, GeoPoint2 refPoint, boolean auto) {
		// Final order: the unlock title, near matching products, then the buffer (a blank title
		// without full access, the also-bought title, far matching products), then non-matching
		// products; only products with a null archive appear. Example: A and B match, refPoint
		// lies inside A's qualifier but outside B's, C matches no filter: the result is [title, A,
		// blank, also-bought title, B, C]. Header entries sit in the returned array next to the
		// products, so callers must tell them apart.
		ObjectArrayList l = new ObjectArrayList();
		// Das ist ein kleiner Listen-Header
		l.append(new TitledEntry(AppStrings.UnlockLabel, ""));
		ObjectArrayList buffer = new ObjectArrayList();
		// Ohne Vollversion zusätzlich ein leerer Eintrag
		if (!AppPlatform.instance.hasFullAccess())
			buffer.append(new TitledEntry("", ""));
		buffer.append(new TitledEntry(AppStrings.CustomersAlsoBoughtLabel, ""));
		ObjectArrayList unmatched = new ObjectArrayList();
		for (int i = 0; i < products.length; i++) {
			AssetPackage p = products[i];
			boolean match = matchesFilters(p.fallbackData, filters);
			if (p.archive == null) {
				// Far only when refPoint and qualifier are both set and the qualifier does not
				// contain refPoint; without a refPoint every matching product counts as near.
				boolean isFar = refPoint != null && p.qualifier != null && !p.qualifier.contains(refPoint);
				if (match)
					if (!isFar)
						l.append(p);
					else
						buffer.append(p);
				else
					unmatched.append(p);
			}
		}
		for (int i = 0; i < buffer.size(); i++)
			l.append(buffer.get(i));
		for (int i = 0; i < unmatched.size(); i++)
			l.append(unmatched.get(i));
		AssetPackage[] array = new AssetPackage[l.size()];
		for (int i = 0; i < l.size(); i++)
			array[i] = (AssetPackage) l.get(i);
		return array;
	}

	/**
	 * True at the first non-null filter whose contentId agrees with name over name.length bytes
	 * from offset 0, as StringUtil.regionMatches decides; a null filters array or no hit gives
	 * false.
	 */
	private static boolean matchesFilters(byte[] name, MapFilter[] filters) {
		if (filters != null)
			for (int j = 0; j < filters.length; j++)
				if (filters[j] != null && StringUtil.regionMatches(name, 0, filters[j].contentId, 0, name.length))
					return true;
		return false;
	}
}
