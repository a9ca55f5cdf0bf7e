/*
 * Draws the map features held by a set of track buffers onto a canvas. Each sample item is given
 * an overlay object, kept in the item's parent field and tied to the current viewport. An item
 * whose overlay belongs to another viewport gets a new one. Each overlay is drawn at most once per
 * pass, even when several buffers hold the same item.
 */
package unnamed;

import java.util.Hashtable;

public class FeatureRenderer {
	private Hashtable rendered;

	public FeatureRenderer() {
		this.rendered = new Hashtable();
	}

	public void renderAll(final GraphicsCanvas canvas2, final MapViewport mapAtlas, final int offsetX, final int offsetY, final TrackBuffer[] tiles) {
		// The set of drawn overlays covers only the current pass. Clearing it lets every overlay
		// draw again on the next call.
		this.rendered.clear();
		for (int length = tiles.length, i = 0; i < length; ++i) {
			final TrackBuffer tileImage = tiles[i];
			if (tileImage != null) {
				final ObjectArrayList samples = tileImage.samples;
				if (samples != null) {
					for (int size = samples.size(), k = 0; k < size; ++k) {
						final Record renderer = getOrCreateRenderer((BaseItem) samples.get(k), mapAtlas);
						// Overlays are the keys and "#USED" is only a marker value. A second
						// buffer that holds the same item finds its overlay already present and
						// skips it.
						if (renderer != null && this.rendered.get(renderer) == null) {
							renderer.draw(canvas2, offsetX, offsetY);
							this.rendered.put(renderer, "#USED");
						}
					}
				}
			}
		}
	}

	private static Record getOrCreateRenderer(final BaseItem baseItem, final MapViewport mapAtlas) {
		Record parent = null;
		if (baseItem != null) {
			// A cached overlay is reused only if it was built for this same viewport. Otherwise a
			// new overlay is picked by the item's runtime type, checked in this order, and stored
			// back in the item. An item of none of these types gets null and is not drawn.
			if (baseItem.parent != null && baseItem.parent.getAtlas() == mapAtlas) {
				parent = baseItem.parent;
			} else if (baseItem instanceof StatusItem) {
				baseItem.parent = new PathOverlay((StatusItem) baseItem, mapAtlas);
				parent = baseItem.parent;
			} else if (baseItem instanceof IntRangeItem) {
				baseItem.parent = new RouteOverlay((IntRangeItem) baseItem, mapAtlas);
				parent = baseItem.parent;
			} else if (baseItem instanceof ExtendedPoint) {
				baseItem.parent = new PlacemarkOverlay((ExtendedPoint) baseItem, mapAtlas);
				parent = baseItem.parent;
			} else if (baseItem instanceof DefaultHolder) {
				baseItem.parent = new RouteOverlay2((DefaultHolder) baseItem, mapAtlas);
				parent = baseItem.parent;
			} else if (baseItem instanceof CoordinateEntry) {
				baseItem.parent = new PointOverlay((CoordinateEntry) baseItem, mapAtlas);
				parent = baseItem.parent;
			}
		}
		return parent;
	}
}
