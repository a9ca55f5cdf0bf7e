/*
 * Downloads the prepared-maps manifest, then fetches the atlas manifest for every map it names and
 * builds a MapFile for each. The results go into mapLayer's fields. onComplete, which follows
 * work, turns them into menu rows or logs the error. One stream and connection pair is reused for
 * every request.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class PreparedMapsLoader extends ActionTask {

    final MapDownloader mapLayer;

    PreparedMapsLoader(MapDownloader mapLayer) {
        this.mapLayer = mapLayer;
    }

    @Override
    public void work() throws IOException {

        TextStream ds = null;
        DescriptorReader dr = new DescriptorReader();

        mapLayer.baseDirectory = mapLayer.getMapsDirectory();
        mapLayer.rootDirectory = "http://licenses.example/net/preparedmaps/";
        InputStream rs = null;

        try {
            ds = (TextStream) ConnectionFactory.openConnection(mapLayer.rootDirectory + "preparedMaps3.mf");
            ds.write("GET");
            MapDownloader.checkHttpStatus(mapLayer.rootDirectory, ds.read());
            rs = ds.openStream();
            dr.loadFrom(rs);

            // Allocates one slot fewer than the manifest has keys, filled from mapPath_1 upward. A
            // manifest with 5 keys gives 4 slots; a missing key leaves its slot null.
            mapLayer.mapEntries = new MapFile[dr.size() - 1];
            mapLayer.allocateRows(mapLayer.mapEntries.length);

            for (int i = 0; i < mapLayer.mapEntries.length; i++) {
                String mapName = (String) dr.get("mapPath_" + (i + 1));

                if (mapName != null) {
                    DescriptorReader dr2 = new DescriptorReader();
                    // The previous response is closed before rs and ds are reused, so only one
                    // request is open at a time; the finally block closes the last one.
                    rs.close();
                    ds.close();

                    String url = mapLayer.rootDirectory + "atlas/" + mapName + "/atlas.mf";

                    ds = (TextStream) ConnectionFactory.openConnection(url);

                    ds.write("GET");
                    // Each atlas response is status-checked before its body is parsed, so a
                    // failure aborts the remaining entries.
                    MapDownloader.checkHttpStatus(url, ds.read());
                    rs = ds.openStream();
                    dr2.loadFrom(rs);
                    mapLayer.mapEntries[i] = new MapFile(dr2);
                }
            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {
                }
            }

            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onComplete() {
        // The loading toast is cleared on both success and error.
        mapLayer.onAction((LoadingToast) null);

        if (error != null) {
            Log2.logThrowable(error);
        } else {
            // Adds a storage row first, then the "px" map entries; "vt" entries are added only
            // when the platform supports vector maps.
            MenuItemView mi = new MenuItemView("", AppStrings.AvailableStorageLabel + mapLayer.formatSize((int) mapLayer.availableMegabytes), -1);
            mapLayer.addItem(mi);
            mapLayer.addMapEntries(null, "px");
            if (AppPlatform.instance.supportsVectorMaps()) {
                mapLayer.addMapEntries(AppStrings.VectorMapsLabel, "vt");
            }
        }
    }
}
