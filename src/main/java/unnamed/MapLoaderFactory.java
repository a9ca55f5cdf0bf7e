package unnamed;

/**
 * Which overlay files can be loaded: OverlayLoader reads the INI overlay format (".ovl").
 */
public class MapLoaderFactory {

	public static boolean isSupportedFile(String name) {
		return name != null && name.toLowerCase().endsWith(".ovl");
	}
}
