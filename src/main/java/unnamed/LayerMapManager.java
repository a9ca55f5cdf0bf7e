/*
 * Limits a MultiMapManager over one map directory to the maps that its layer accepts. The
 * constructor checks that the directory can be read before it stores the layer, and acceptMap
 * passes every decision to the layer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The map files of one directory as a MapTileLayer sees them: the layer decides which maps are
 * queried.
 */
class LayerMapManager extends MultiMapManager {
	private final MapTileLayer layer;

	LayerMapManager(MapTileLayer layer, String path, String filter) throws IOException {
		super(path, filter == null ? "" : filter);
		// The path may carry a file prefix, which is stripped before the check. A missing or
		// unreadable directory makes construction fail with IOException, after the superclass
		// constructor has already run.
		File dir = new File(FilePathUtil.stripFilePrefix(path));
		if (!dir.isDirectory() || !dir.canRead())
			throw new IOException("cannot read map directory: " + path);
		this.layer = layer;
	}

	@Override
	protected boolean acceptMap(String mapName, boolean isActive) {
		return layer.acceptMap(mapName, isActive);
	}
}
