package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Draws the items of a ScreenView as symbols. createParticles takes the items from the view and
 * projects them once; each frame the items inside the map extents are placed relative to the map
 * position, those lower on the screen drawn last, each with its own symbol or the default one.
 */
public class PolylineLayer extends AbstractLayerRenderer {

	/** One item with its projected position and its place on the screen in the last frame. */
	static final class Particle {
		ServiceEntry item;
		boolean visible;
		boolean changes;
		float x, y;
		double px, py;
		float dy;
	}

	/** Visible items first, ordered from the top of the screen to the bottom. */
	static final Comparator BY_DEPTH = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			Particle a = (Particle) o1;
			Particle b = (Particle) o2;
			if (a.visible && b.visible) {
				if (a.dy > b.dy)
					return -1;
				if (a.dy < b.dy)
					return 1;
			} else if (a.visible) {
				return -1;
			} else if (b.visible) {
				return 1;
			}
			return 0;
		}
	};

	private final ScreenView owner;
	private final AnchoredPosition defaultSymbol;
	private final ShapeBatchRenderer symbolLayer = new ShapeBatchRenderer();
	private Particle[] items;
	private boolean changed;

	public PolylineLayer(ScreenView owner, AnchoredPosition defaultSymbol) {
		this.owner = owner;
		this.defaultSymbol = defaultSymbol;
	}

	/**
	 * Takes the view's items 0..size-1 anew; an index for which the view makes no item is left out.
	 */
	public void createParticles(int size) {
		Particle[] list = new Particle[size];
		int count = 0;
		for (int i = 0; i < size; i++) {
			ServiceEntry item = owner.createPage(i);
			if (item == null)
				continue;
			Particle it = new Particle();
			it.item = item;
			// pre-project the point: x is the longitude, y the latitude
			it.px = WebMercator.lonToX(item.getInfo().x);
			it.py = WebMercator.latToY(item.getInfo().y);
			list[count++] = it;
		}
		synchronized (this) {
			changed = true;
			items = Arrays.copyOf(list, count);
		}
	}

	@Override
	public synchronized void layout(RenderLayer v) {
		if (!v.isVisible() && !changed)
			return;
		changed = false;

		Viewport pos = v.viewport;
		double mx = pos.tileX;
		double my = pos.tileY;
		double scale = Coordinate3D.defaultSize * pos.scale;
		// half the world width: an item further away is taken from the neighbouring world copy
		long flip = (long) scale >> 1;

		if (items == null) {
			if (cache.getSecondaryLayers() != null) {
				cache.clear();
				updateBuffers();
			}
			return;
		}

		double angle = Math.toRadians(pos.rotation);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);

		int numVisible = 0;
		for (Particle it : items) {
			it.changes = false;
			it.x = (float) ((it.px - mx) * scale);
			it.y = (float) ((it.py - my) * scale);
			if (it.x > flip)
				it.x -= (flip << 1);
			else if (it.x < -flip)
				it.x += (flip << 1);

			if (!GeometryUtil.pointInPolygon(it.x, it.y, v.plane, 8, 0)) {
				if (it.visible)
					it.changes = true;
				continue;
			}
			it.dy = sin * it.x + cos * it.y;
			it.visible = true;
			numVisible++;
		}

		cache.clear();
		if (numVisible == 0) {
			updateBuffers();
			return;
		}

		// the symbols are placed relative to this position
		position.copyFrom(pos);
		position.rotation = -position.rotation;

		Arrays.sort(items, BY_DEPTH);
		for (Particle it : items) {
			if (!it.visible)
				continue;
			if (it.changes) {
				it.visible = false;
				continue;
			}
			AnchoredPosition symbol = it.item.getConnection();
			if (symbol == null)
				symbol = defaultSymbol;
			StrokeStyle s = (StrokeStyle) StrokeStyle.pool.obtain();
			s.configureShape(it.x, it.y, symbol.getItem(), true);
			s.clip = symbol.getAnchorPoint();
			symbolLayer.queueSymbol(s);
		}
		cache.setSecondaryLayers(symbolLayer);
		updateBuffers();
	}
}
