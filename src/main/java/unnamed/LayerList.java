/*
 * Keeps an ordered list of BaseComponent layers in a CopyOnWriteArrayList and exposes it through
 * the AbstractList add, get, remove and set methods, which delegate to insertLayer, getLayer,
 * removeLayer and setLayerAt. Those three mutators register or unregister each layer that is a
 * ResultListener2 with the host's frameScheduler, or a StateVisitor with its layerPainter, and
 * mark the list dirty. getRenderers and intercept rebuild two cached arrays on first use after a
 * change: one with the layers in reverse order for event handling, and one with the non-null views
 * in list order.
 */
package unnamed;

import java.util.AbstractList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LayerList extends AbstractList {

	/**
	 * Set by every mutation and cleared only at the end of rebuild. While it is true,
	 * orderedLayers and renderArray may not match layers.
	 */
	private boolean dirty;
	private BaseComponent[] orderedLayers;
	private final CopyOnWriteArrayList layers;
	private View2[] renderArray;
	private final Context3 host;

	@Override
	public void add(int location, Object object) {
		insertLayer(location, (BaseComponent) object);
	}

	@Override
	public Object get(int location) {
		return getLayer(location);
	}

	@Override
	public Object remove(int location) {
		return removeLayer(location);
	}

	@Override
	public Object set(int location, Object object) {
		return setLayerAt(location, (BaseComponent) object);
	}

	LayerList(Context3 views) {
		host = views;
		layers = new CopyOnWriteArrayList();
	}

	/**
	 * @param position
	 *            the index of the layer
	 * @return the layer at index
	 */
	public synchronized BaseComponent getLayer(final int position) {
		return (BaseComponent) layers.get(position);
	}

	/**
	 * @return the number of layers
	 */
	@Override
	public synchronized int size() {
		return layers.size();
	}

	/**
	 * @param position
	 * @param newLayer
	 */
	public synchronized void insertLayer(final int position,
			final BaseComponent newLayer) {
		// The duplicate check runs before any listener is registered, so a rejected layer is never
		// added to the scheduler or the painter.
		if (layers.contains(newLayer))
			throw new IllegalArgumentException("layer added twice");
		if (newLayer instanceof ResultListener2)
			host.frameScheduler
					.addListener((ResultListener2) newLayer);
		if (newLayer instanceof StateVisitor)
			host.layerPainter.addListener((StateVisitor) newLayer);
		layers.add(position, newLayer);
		dirty = true;
	}

	/**
	 * @param position
	 * @return the removed layer
	 */
	public synchronized BaseComponent removeLayer(final int position) {
		dirty = true;
		BaseComponent oldLayer = (BaseComponent) layers.remove(position);
		if (oldLayer instanceof ResultListener2)
			host.frameScheduler
					.removeListener((ResultListener2) oldLayer);
		if (oldLayer instanceof StateVisitor)
			host.layerPainter.removeListener((StateVisitor) oldLayer);
		return oldLayer;
	}

	/**
	 * @param position
	 * @param newLayer
	 * @return the replaced layer
	 */
	public synchronized BaseComponent setLayerAt(final int position,
			final BaseComponent newLayer) {
		// The layer already at the target position also counts as present, so replacing a layer
		// with itself throws.
		if (layers.contains(newLayer))
			throw new IllegalArgumentException("layer added twice");
		dirty = true;
		BaseComponent oldLayer = (BaseComponent) layers.set(position, newLayer);
		if (oldLayer instanceof ResultListener2)
			host.frameScheduler
					.removeListener((ResultListener2) oldLayer);
		if (oldLayer instanceof StateVisitor)
			host.layerPainter.removeListener((StateVisitor) oldLayer);
		if (newLayer instanceof ResultListener2)
			host.frameScheduler
					.addListener((ResultListener2) newLayer);
		if (newLayer instanceof StateVisitor)
			host.layerPainter.addListener((StateVisitor) newLayer);
		return oldLayer;
	}

	public View2[] getRenderers() {
		if (dirty)
			rebuild();
		return renderArray;
	}

	/**
	 * Offers the event to the layers, topmost first.
	 * 
	 * @param st
	 * @param event
	 * @return true if a layer handled the event
	 */
	boolean intercept(final Strategies st, final MetricSource event) {
		if (dirty)
			rebuild();
		// The field is read once into a local, so the loop walks a single array even if a later
		// rebuild replaces orderedLayers.
		final BaseComponent[] copy = orderedLayers;
		final int n = copy.length;
		BaseComponent comp;
		// The first Matcher whose test returns true ends the loop. Layers that come later in the
		// array, meaning those added earlier, never see the event.
		for (int i = 0; i < n; ++i)
			if (((comp = copy[i]) instanceof Matcher)
					&& ((Matcher) comp).test(st,event))
				return true;
		return false;
	}

	private synchronized void rebuild() {
		int nem = 0;
		orderedLayers = new BaseComponent[layers.size()];
		int n = layers.size();
		for (int i = 0; i < n; ++i) {
			BaseComponent layer = ((BaseComponent) layers.get(i));
			if (layer.getView() != null)
				++nem;
			// Reverses the order so the last layer comes first. For n = 3, i = 0 goes to index 2
			// and i = 2 goes to index 0.
			orderedLayers[(n - i) - 1] = layer;
		}
		renderArray = new View2[nem];
		n = layers.size();
		int viewPos = 0;
		for (int i = 0; i < n; ++i) {
			View2 v = ((BaseComponent) layers.get(i)).getView();
			// The views keep list order. For layers [A, B, C] where only A and C have views, nem
			// is 2 and renderArray is [A's view, C's view].
			if (v != null)
				renderArray[viewPos++] = v;
		}
		dirty = false;
	}
}
