/*
 * Derives a tour's package path and sheet info from a path, and shows the tour only while a
 * licence is stored.
 */
package unnamed;

/**
 * Index of a tour package (.pk): the package path and the sheet info read from its name.
 * A tour is shown only while the tour service is licensed.
 */
public class TourIndex {
	public String tour;
	public MapSheetInfo layerInfo;

	public TourIndex(String tocPath) {
		int idx = tocPath.indexOf(".pk");
		// Keeps the path up to and including the .pk extension and drops anything after it. For
		// example, "a.pk/toc" gives "a.pk", and a path without .pk is kept whole.
		this.tour = idx != -1 ? tocPath.substring(0, idx + 3) : tocPath;
		this.layerInfo = new MapSheetInfo(this.tour, "");
	}

	public TourIndex(String path, String zone) {
		this.tour = path;
		this.layerInfo = new MapSheetInfo(path, zone);
	}

	/** true only when a licence for the tour service is stored */
	public boolean isValid() {
		LicenseManager manager = LicenseManager.getInstance();
		return manager != null && manager.hasDevice2();
	}
}
