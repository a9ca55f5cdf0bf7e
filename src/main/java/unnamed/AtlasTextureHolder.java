/*
 * Holds one MeshSegment created from a Counter and records its startPos and endPos as width and
 * height. It also keeps a map from caller keys to ViewBounds wrappers, each pairing this holder
 * with a TileBounds callback.
 */
package unnamed;

import java.util.HashMap;

public class AtlasTextureHolder extends LinkedItem {
	
	static final LogSink LOG = LogFactory.getLogger(AtlasTextureHolder.class);
	final int offsetX;
	public MeshSegment atlas;
	final int width;
	final int height;
	private HashMap callbacks;
	
	/**
	 * Calls acquire on the segment before handing it out. When atlas has been set to null, it logs
	 * at debug level and returns null.
	 */
	public MeshSegment getAtlas() {
		MeshSegment tex = null;
		if(this.atlas != null) {
			this.atlas.acquire();
			tex = this.atlas;
		} else {
			LOG.debug("Missing atlas texture", new Object[0]);
		}

		return tex;
	}

	public AtlasTextureHolder(Counter refs) {
		this.offsetX = 0;
		this.atlas = new MeshSegment(refs);
		this.width = this.atlas.startPos;
		this.height = this.atlas.endPos;
		this.callbacks = new HashMap();
	}
	
	public void putCallback(Object key, TileBounds callback) {
		// Putting a second callback under an equal key replaces the earlier wrapper.
		this.callbacks.put(key, new ViewBounds(this, callback));
	}
	
	public ViewBounds getCallback(Object key) {
		return (ViewBounds)this.callbacks.get(key);
	}
}
