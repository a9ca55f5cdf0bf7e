/*
 * Brings POIs from legacy .trk files into the app once, guarded by a settings flag.
 * checkLegacyImport posts a StaticInitRunnable to the Dispatcher only while the flag is unset.
 * importLegacyPois scans the location stored under "pois" for .trk files, collects their shapes
 * into one Event, posts each POI to the UiManager, renames each file to its base name with a "_"
 * prefix, then sets and saves the flag.
 */
package unnamed;

import fendelor.apps.common.ApplicationState;

import java.util.ArrayList;
import java.util.List;

public class LegacyPoiImporter {

	public static void checkLegacyImport() {
		try {
			ApplicationState settings = SessionManager.getSession().getSettings();
			if (!settings.getLegacyPoisAlreadyImportet()) {
				Log2.writeLine("#Begin Import legacy pois");
				Dispatcher.post(new StaticInitRunnable());
			}
		} catch (Exception e) {
			Log2.logException("#LegacyPoiImport1", e);
		}
	}
	
	public static int importLegacyPois() {
		int count = 0;
		try {   
			SessionManager.getSession().getSettings();
			String pois = SessionManager.getSession().getString("pois");
			
			FileCatalog trks = new FileCatalog(3, new String[]{pois});
			Event poiEvent = new Event();
			List<String[]> importedFiles = new ArrayList<String[]>();
			for (int i=0; i < trks.size(); i++) {
			    FileEntry trkFile = trks.getItem(i);
			    // Names starting with "_" belong to files already imported and renamed below.
			    if (trkFile != null && trkFile.getBaseName().toLowerCase().endsWith(".trk") && !trkFile.getBaseName().startsWith("_")) {
			    	String fileName = trkFile.path;
					Log2.writeLine("#Legacy PoiFile Found: \"" + fileName + "\"");
			    	Track trk = new Track(false, fileName, false);				
					trk.addShapes(poiEvent, false);
					// remember the file; it is marked as imported once all POIs are posted
					importedFiles.add(new String[]{fileName, "_" + trkFile.getBaseName()});
			    }
			}
			for (Poi poi : (Iterable<Poi>) poiEvent.getItems()) {
				Log2.writeLine("poi: " + poi.getLocation().getNode().toDisplayString() + ": " + poi.getName());
				UiManager.getInstance().postTo(poi, null);
				count++;	
			}
			Log2.writeLine("#Legacy Pois imported " + count);
			for (String[] imported : importedFiles) {
				FileUtil.rename(imported[0], imported[1]);
			}
			SessionManager.getSession().getSettings().setLegacyPoisAlreadyImportet(true).save();
			
		} catch (Exception e) {
			Log2.logException("#LegacyPoiImport2", e);
		}
		return count;
	}
}
