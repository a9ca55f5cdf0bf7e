/*
 * Base for map views that share one viewport held in static fields: the screen size, the map
 * extent, the anchor (the view's top-left corner in map coordinates) and the offsets are the same
 * for every instance. Each constructed canvas registers itself in a shared Vector. setBounds
 * resizes the viewport and calls onResize on each registered canvas. moveTo turns a requested
 * centre into an anchor plus an overhang offset, and setAnchor pushes the result to anchored,
 * ready peers through syncPeers. getScreenX/Y and getViewLeft/Top read the stored values back.
 */
package unnamed;

import java.util.Vector;

public abstract class MapCanvas implements Drawable2 {
	public static boolean enabled = true;

	protected TrackSelectionListener host;

	public static int width;
	public static int height;
	static boolean wrapEnabled;
	public static int halfWidth;
	public static int halfHeight;
	/**
	 * Half the difference between the longer and the shorter screen side, set by setBounds; e.g.
	 * 240x320 gives (320-240)/2 = 40.
	 */
	protected static int borderOffset;

	/**
	 * Written only by setAnchor and shared by all instances; the view's left and top edges in map
	 * coordinates when no offset applies.
	 */
	protected static int anchorX;
	protected static int anchorY;

	/**
	 * Negative when moveTo finds the view hanging past the map's left or top edge, or a scroll
	 * shift when scrollStep is set; zero otherwise.
	 */
	protected static int offsetX;
	protected static int offsetY;

	public static int clipCode; // left ^ top of the view, set by moveTo
	public static boolean clippedX;
	public static boolean clippedY;
	public static MapSet currentMap;
	/**
	 * Never smaller than the screen, because setBounds takes the larger of the map size and the
	 * screen size.
	 */
	protected static int maxX;
	protected static int maxY;
	protected static float scaleFactor;
	public static int gridStep = 6;
	static boolean smoothing;
	protected boolean visible;

	public static int scrollStep;

	/**
	 * Created on first use by the first constructor or by setBounds; releaseAll empties it and
	 * sets it to null.
	 */
	protected static Vector instances;
	/**
	 * The anchor and offsets this canvas last received from syncPeers, compared there so that
	 * peers already up to date are skipped.
	 */
	protected int lastAnchorX;
	protected int lastAnchorY;
	protected int lastOffsetY;
	private int indicatorFlag;
	protected int lastOffsetX;

	public static boolean paused;

	protected int zoomFactor = 1; // 1 means no zoom
	public static boolean hasClip = true;

	/**
	 * Creates the registry if needed; the contains check keeps a canvas from being listed twice.
	 */
	protected MapCanvas(TrackSelectionListener parent) {
		host = parent;
		if (instances == null) {
			instances = new Vector();
		}

		if (!instances.contains((Object)this)) {
			instances.addElement((Object)this);
		}
	}

	/**
	 * setBounds creates the registry before the contains call runs; with 0,0 it keeps the screen
	 * size and only takes maxX/maxY from the map. This canvas is registered after that call, so
	 * its own onResize is not called here.
	 */
	protected MapCanvas(TrackSelectionListener parent, MapSet map) {
		host = parent;
		setBounds(0, 0, map);

		if (!instances.contains((Object)this)) {
			instances.addElement((Object)this);
		}
	}

	public boolean canHandle(GraphicsCanvas event, boolean activate) {
		return false;
	}

	protected float getScale() {
		return 1;
	}

	protected GraphicsCanvas filterEvent(GraphicsCanvas event) {
		return event;
	}

	public boolean isAnchored() {
		return false;
	}

	public boolean isSyncable() {
		return false;
	}

	public void onResize() {
	}

	/**
	 * Unlike setBounds, this leaves borderOffset and maxX/maxY unchanged and notifies no instance.
	 * gridStep is the shorter side divided by 50, at least 6; e.g. 480x800 gives max(6, 9) = 9.
	 */
	public static void setSize(int w, int h) {
		height = h;
		width = w;
		// the centre follows the new size (a split view halves the map's height)
		halfWidth = w / 2;
		halfHeight = h / 2;
		gridStep = Math.max(6, Math.min(w, h) / 50);
	}

	@Override
	public void moveTo(int width, int height) {
		// The two arguments are a new screen size, not a position.
		setSize(width, height);
	}

	public TrackSelectionListener getHost() {
		return host;
	}

	public static void setBounds(int width, int height, MapSet map) {
		if (instances == null) {
			instances = new Vector();
		}

		// A zero width or height keeps the current screen size, so a caller can refresh only the
		// map extent.
		if (width != 0 && height != 0) {
			MapCanvas.width = width;
			MapCanvas.height = height;
			halfWidth = MapCanvas.width / 2;
			halfHeight = MapCanvas.height / 2;
			borderOffset = MapCanvas.height > MapCanvas.width
					? (MapCanvas.height - MapCanvas.width) / 2 : (MapCanvas.width - MapCanvas.height) / 2;
		}

		if (map != null) {
			// e.g. a 200-pixel-high map on a 320-pixel-high screen gives maxY = 320.
			maxY = map.mapHeight < MapCanvas.height
					? MapCanvas.height : map.mapHeight;
			maxX = map.mapWidth < MapCanvas.width
					? MapCanvas.width : map.mapWidth;
		}

		int size = instances.size();

		for(int i = 0; i < size; ++i) {
			MapCanvas canvas = (MapCanvas)instances.elementAt(i);
			if (canvas != null) {
				canvas.onResize();
			}
		}
	}

	/**
	 * Does nothing if the registry was never created; the next constructor or setBounds call makes
	 * a new one.
	 */
	public static void releaseAll() {
		if (instances != null) {
			instances.removeAllElements();
			instances = null;
			currentMap = null;
		}

	}

	/**
	 * Requires the registry to exist; true as soon as one canvas has zoomFactor above 1.
	 */
	public static boolean anyZoomed() {
		int size = instances.size();

		for (int i = 0; i < size; i++) {
			if (((MapCanvas)instances.elementAt(i)).isZoomed()) {
				return true;
			}
		}

		return false;	
	}

	/**
	 * Each other canvas that is ready and anchored, and whose recorded values differ from the
	 * shared ones, first gets those values recorded and then applyAnchor. applyAnchor reaches
	 * syncPeers again through setAnchor, but by then the canvases already updated compare equal,
	 * so the chain stops.
	 */
	protected synchronized void syncPeers() {
		int count = 0;
		if (instances != null) {
			count = instances.size();
		}
		// Syncing runs only when this is false, that is unless a registry entry exists and the
		// controller's canvas is active and locked.
		final boolean isEnabled = (count != 0 && AppController.instance != null && AppController.instance.canvas.isActive()) ? AppController.instance.canvas.isLocked() : false;
		if (!isEnabled) {
			MapCanvas canvas;
			for (int i = 0; i < count; i++) {
				canvas = (MapCanvas)instances.elementAt(i);
				if (canvas != this && canvas.isReady() && canvas.isAnchored() && (anchorX != canvas.lastAnchorX || anchorY != canvas.lastAnchorY || offsetX != canvas.lastOffsetX || offsetY != canvas.lastOffsetY)) {
					canvas.lastAnchorX = anchorX;
					canvas.lastAnchorY = anchorY;
					canvas.lastOffsetX = offsetX;
					canvas.lastOffsetY = offsetY;
					canvas.applyAnchor();
				}
			}
		}
	}

	public GeoPoint2 getOverlay() {
		return null;
	}
	
	public int[] computeOffsets(GeoPoint2 overlay) {
		return null;
	}

	/**
	 * The centre is clamped to [0, maxX] x [0, maxY], and clippedX/Y record whether it went past
	 * the maximum. The view's top-left corner is then the centre minus half the screen. By the
	 * return the left edge is never negative, so the result is always setAnchor's.
	 */
	public synchronized boolean moveTo(final int centerX, final int centerY, boolean updateClip) {
		int out_x = centerX;
		int out_y = centerY;
		if (out_x < 0) {
			out_x = 0;
		}
		if (out_y < 0) {
			out_y = 0;
		}
		clippedX = ((out_x) > maxX ? true : false);
		clippedY = ((out_y) > maxY ? true : false);
		if (clippedX) {
			out_x = maxX;
		}
		if (clippedY) {
			out_y = maxY;
		}
		int within_x = out_x - halfWidth;
		int within_y = out_y - halfHeight;
		final int within_right = (out_x + halfWidth);
		final int within_bottom = (out_y + halfHeight);
		int border = 0;
		int border_y = 0;
		int view_w = maxX;
		int view_h = maxY;
		int view_map_w = width;
		int view_map_h = height;
		// With wrapping, the usable extent on the longer screen axis shrinks by borderOffset, and
		// a negative offset on that axis is reduced by the same amount.
		if (wrapEnabled) {
			if (height > width) {
				view_w = maxX - borderOffset;
				border = borderOffset;
			} else {
				view_h = maxY - borderOffset;
				border_y = borderOffset;
			}
		}

		if (within_x >= 0 && within_y >= 0 && within_right <= view_w && within_bottom <= view_h) {
			// view bbox lies in the bbox of the map
			if (scrollStep != 0) {
				// Modes 0 and 3 shift the view vertically and 5 and 6 horizontally, by scrollStep
				// in opposite directions; any other mode gives no shift.
				switch (NetworkState.getSensorMode()) {
				case 0:
					offsetX = 0;
					offsetY = -scrollStep;
					break;
				case 3:
					offsetX = 0;
					offsetY = scrollStep;
					break;
				case 5:
					offsetX = -scrollStep;
					offsetY = 0;
					break;
				case 6:
					offsetX = scrollStep;
					offsetY = 0;
					break;
				default:
					offsetX = 0;
					offsetY = 0;
				}
			} else {
				offsetX = 0;
				offsetY = 0;
			}
		} else if (within_x < 0 && within_y < 0) {
			offsetX = within_x - border;
			offsetY = within_y - border_y;
			within_y = 0;
			within_x = 0;
		} else if (within_x < 0) {
			offsetX = within_x - border;
			offsetY = 0;
			within_x = 0;
		} else if (within_y < 0) {
			offsetY = within_y - border_y;
			offsetX = 0;
			within_y = 0;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
		if (updateClip) {
			// Uses the clamped edges, so an axis that hangs past the map contributes 0.
			clipCode = within_x ^ within_y;
		}
		return ((within_x == -1) || !setAnchor(within_x, within_y)) ? false
				: true;
	}

	/**
	 * Gives back the clamped centre: with the example above, 0 + 160 + (-60) = 100, and on a tall
	 * screen with wrapping borderOffset is added back to cancel the border moveTo subtracted.
	 */
	public int getScreenX() {
		return (offsetX == 0 ? anchorX + halfWidth
				: (offsetX < 0 && (height > width) && wrapEnabled) ? 
						(anchorX + halfWidth + offsetX + borderOffset) : (anchorX + halfWidth + offsetX));
	}

	/**
	 * Mirror of getScreenX, except that borderOffset is added back on a wide screen with wrapping.
	 */
	public int getScreenY() {
		return (offsetY == 0 ? anchorY + halfHeight
				: (offsetY < 0 && (height < width) && wrapEnabled) ? (anchorY
						+ halfHeight + offsetY + borderOffset)
						: (anchorY + halfHeight + offsetY));
	}

	/**
	 * Exceptions from setAnchor are logged and not passed on, so one failing peer does not stop
	 * the caller's sync loop.
	 */
	public synchronized void applyAnchor() {
		try {
			setAnchor(anchorX, anchorY);
		} catch (Exception e) {
			Log2.writeError(
					"setAnchor faild X:" + anchorX + ", Y:" + anchorY, e);
		}
	}

	public synchronized boolean setAnchor(int x, int y) {
		anchorX = x;
		anchorY = y;
		syncPeers();
		return true;
	}

	/**
	 * For a negative offset, borderOffset is added on a tall screen whether or not wrapping is on.
	 */
	public static int getViewLeft() {
		return offsetX == 0 ? anchorX
				: offsetX < 0 ? (height > width ? anchorX + offsetX
						+ borderOffset : anchorX + offsetX) : anchorX
						+ offsetX;
	}

	/**
	 * For a negative offset, borderOffset is added when the screen is not tall, the opposite of
	 * getViewLeft.
	 */
	public static int getViewTop() {
		return offsetY == 0 ? anchorY
				: offsetY < 0 ? (height > width ? anchorY + offsetY : anchorY
						+ offsetY + borderOffset) : anchorY + offsetY;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}

	@Override
	public boolean isVisibleAt(int a, int b) {
		return false;
	}

	@Override
	public boolean isHit(int x, int y) {
		return false;
	}

	public boolean contains(int a, int b) {
		return false;
	}

	@Override
	public void setActive(boolean visible) { 
		// This flag is also readiness: isReady returns it, and syncPeers updates only ready peers.
		this.visible = visible;
	}

	@Override
	public boolean isReady() {
		return visible;
	}

	public void setZoom(int zoom_inc) {
		// Values of 16 or more are ignored and the previous factor is kept.
		if (zoom_inc < 16)
		zoomFactor = zoom_inc;
	}

	public int getZoom() {
		return zoomFactor;
	}

	public boolean isZoomed() {
		return zoomFactor > 1;
	}

	/**
	 * When zoomed, scales the point in place (ibuf[0] = x, ibuf[1] = y) about the screen centre.
	 * Returns true only if indicatorFlag was set, and clears it.
	 */
	public boolean scaleCoords(int[] ibuf) {
		final int in_x = ibuf[0];
		final int in_y = ibuf[1];
		boolean ret = true;
		if (zoomFactor > 1) {
			ibuf[0] = scaleAxis(ibuf[0], width);
			ibuf[1] = scaleAxis(ibuf[1], height);
		}
		if (indicatorFlag != 0) {
			indicatorFlag = 0;
		} else {
			ret = false;
		}
		return ret;
	}

	public void onPan(int x, int y, boolean direction) {
	}

	public void onAttach() {
	}

	/**
	 * Scales the distance from the middle of the side; e.g. zoom 2, side 320, value 200 gives
	 * 2*(200-160)+160 = 240.
	 */
	private int scaleAxis(int value, int sideLength) {
		if (zoomFactor > 1) {
			int offset = sideLength / 2;
			value = zoomFactor * (value - offset) + offset;
		}
		return value;
	}

	/**
	 * Removing the last canvas also drops currentMap.
	 */
	public void detach() {
		if (instances != null) {
			instances.removeElement(this);
			if (instances.isEmpty()) {
				currentMap = null;
			}
		}
	}

	@Override
	public void finalize() {
		try {
			super.finalize();
			detach();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets a checked throwable escape undeclared; the RuntimeException
		// return type only lets callers write throw.
		throw (T) thrown;
	}
}
