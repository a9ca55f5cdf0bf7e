/*
 * Picks an overlay reader by file extension, compared without regard to case, and reports which
 * names one of these readers handles.
 */
package unnamed;

/**
 * Which overlay files can be loaded, and the reader of each: OverlayLoader reads the INI overlay
 * format (".ovl"), ShapefileReader a shapefile (".shp", with its ".dbf" table and ".prop.mf"
 * descriptor beside it), PlacemarkParser an XML file of user objects (".xml").
 */
public class MapLoaderFactory {

	public static boolean isSupportedFile(String name) {
		if (name == null)
			return false;
		// Lower-cased so that ".SHP" or ".Ovl" match as well; a null name is refused before this.
		name = name.toLowerCase();
		return name.endsWith(".ovl") || name.endsWith(".shp") || name.endsWith(".xml");
	}

	/** The reader of an overlay file, its colours resolved against the given styles. */
	public static Provider open(Lookup styles, String file) throws Exception {
		String name = file.toLowerCase();
		if (name.endsWith(".shp"))
			return new ShapefileReader(styles, file, null);
		if (name.endsWith(".xml"))
			return new PlacemarkParser(styles, file, null);
		// Any name not ending in .shp or .xml falls through to OverlayLoader, because open does
		// not call isSupportedFile itself.
		return new OverlayLoader(styles, file, null);
	}
}
