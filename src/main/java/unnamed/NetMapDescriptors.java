/*
 * Lists the map and atlas descriptor files found under the path that MapProperties resolves,
 * reading that directory's @files listing and keeping both arrays in a lazily created single
 * instance. Whichever getter runs first fills both arrays, and reset drops the instance so that
 * the next getInstance starts unloaded.
 */
package unnamed;

import java.util.Vector;

public class NetMapDescriptors {
    private static NetMapDescriptors instance;

    private MapDescriptor[] mapDescriptors;
    private MapDescriptor[] atlasDescriptors;

    public MapDescriptor[] getMapDescriptors() throws Exception {
        // The fields are assigned only at the end of loadFrom, so if loading throws the field
        // stays null and the next call tries again.
        if (mapDescriptors == null) {
            load();
        }

        return mapDescriptors;
    }

    public MapDescriptor[] getAtlasDescriptors() throws Exception {
        if (atlasDescriptors == null) {
            load();
        }

        return atlasDescriptors;
    }

    public static NetMapDescriptors getInstance() {
        if (instance == null) {
            try {
                instance = new NetMapDescriptors();
            } catch (Exception exception) {
                Log2.writeError("Creating NetMapDescriptors()", exception);
                // Any failure is logged, then rethrown as a RuntimeException that carries its
                // message.
                throw new RuntimeException("NetMapDescriptors: " + exception.getMessage());
            }
        }

        return instance;
    }

    public static void reset() {
        instance = null;
    }

    private void load() throws Exception {
        loadFrom(MapProperties.getInstance().resolvePath(true));
    }

    private void loadFrom(String path) throws Exception {
        Vector entries = FileUtil.readList(path + "/@files", -1);
        int size = entries.size();
        ObjectArrayList atlases = new ObjectArrayList();
        ObjectArrayList maps = new ObjectArrayList();

        // Starts at 1, so the listing's first line is never taken as a file; entries that match
        // neither suffix are ignored.
        for (int i = 1; i < size; i++) {
            String entry = (String) entries.elementAt(i);
            String file = path + entry;

            if (entry.endsWith("map.mf")) {
                maps.append(new MapSet(file, false));
            } else if (entry.endsWith("atlas.mf")) {
                atlases.append(new MapFile(file));
            }
        }

        atlasDescriptors = MapDescriptor.fromList(atlases);
        mapDescriptors = MapDescriptor.fromList(maps);
    }
}
