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
        ProductCatalog.getInstance().findById(LicenseManager.defaultLicenseId());
        InputStream rs = null;

        try {
            ds = (TextStream) ConnectionFactory.openConnection(mapLayer.rootDirectory + "preparedMaps3.mf");
            ds.write("GET");
            MapDownloader.addMapEntries(mapLayer.rootDirectory, ds.read());
            rs = ds.openStream();
            dr.parse(rs);

            mapLayer.mapEntries = new MapFile[dr.size() - 1];
            mapLayer.setMapCount(mapLayer.mapEntries.length);

            for (int i = 0; i < mapLayer.mapEntries.length; i++) {
                String mapName = (String) dr.get("mapPath_" + (i + 1));

                if (mapName != null) {
                    DescriptorReader dr2 = new DescriptorReader();
                    rs.close();
                    ds.close();

                    String url = mapLayer.rootDirectory + "atlas/" + mapName + "/atlas.mf";

                    ds = (TextStream) ConnectionFactory.openConnection(url);

                    ds.write("GET");
                    MapDownloader.addMapEntries(url, ds.read());
                    rs = ds.openStream();
                    dr2.parse(rs);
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
        mapLayer.setToast((LoadingToast) null);

        if (error != null) {
            Log2.logThrowable(error);
        } else {
            MenuItemView mi = new MenuItemView("", AppStrings.AvailableStorageLabel + mapLayer.formatSize((int) mapLayer.freeSpace));
            mi.setStyle(-1);
            mapLayer.showView(mi);
            MapDownloader.appendLine(mapLayer, null, "px");
            if (AppPlatform.instance.supportsVectorMaps()) {
                MapDownloader.appendLine(mapLayer, AppStrings.VectorMapsLabel, "vt");
            }
        }
    }
}
