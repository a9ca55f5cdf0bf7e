package unnamed;

/**
 * Abstract base that wires the camera, layer list, event sources and task queue; subclasses supply
 * posting, repainting, sizing and release.
 */
public abstract class Context3 implements Identifiable2 {

	static final LogSink LOG = LogFactory.getLogger(Context3.class);

	/** The prebuilt events. */
	public static Placeholder defaultEvents = new Placeholder(), firstEvents = new Placeholder(),
			pendingEvents = new Placeholder();

	/** The view-model. */
	private final MapCamera store;

	/** The command-dispatcher. */
	private final FlingAnimation dispatcher;

	/** The world-layers. */
	private final LayerList layers;

	/** The event-source. */
	public final EventSource layerPainter, frameScheduler;

	/** The task-queue. */
	private final TaskExecutor taskQueue;

	/** The dirty-cache. */
	private final Viewport dirtyRegion;

	/** The base-layer. */
	private BaseComponent baseLayer;

	/** The root-layer. */
	protected final GestureHandler2 rootLayer;

	/** The first-frame flag. */
	protected boolean firstFrame = true;

	/** Set while an animation moves the camera; each frame then asks for the next. */
	protected boolean animating;

	/**
	 * Inits a new view with given {@link MapCamera}.<br>
	 * A new {@link MapCamera} will be initialized if store==null.
	 * 
	 * @param store
	 *            the view-model.
	 */
	public Context3(MapCamera store) {
		// new model if none given
		if (store != null) {
			this.store = store;
		} else {
			// A null store gets a fresh MapCamera, so getStore never returns null.
			this.store = new MapCamera();
		}

		// These collaborators receive this before the constructor finishes, so they must not call
		// subclass methods while being built.
		dispatcher = new FlingAnimation(this);

		layers = new LayerList(this);

		layerPainter = new RendererDispatcher(this);
		frameScheduler = new TypedHandler(this);
		taskQueue = new TaskExecutor(4, this);

		dirtyRegion = new Viewport();

		// root layer
		rootLayer = new GestureHandler2(this);
		// The root layer sits at index 0; setBaseLayer inserts at index 1, directly above it.
		layers.insertLayer(0, rootLayer);
	}

	/**
	 * Inits a new view.
	 */
	public Context3() {
		this(null);
	}

	/**
	 * Creates an {@link OverlayLayer} for this object.
	 * 
	 * @param op
	 *            the graphic-procedor.
	 */
	public ViewportPanel createTileLayer(final AbstractOverlay op) {
		ViewportPanel l = new OverlayLayer(this);

		l.setOverlay(op);

		// The new overlay also becomes the base layer, which setTheme later feeds.
		setBaseLayer(l);

		return l;
	}

	/**
	 * Sets a new base-layer.
	 * 
	 * @param layer
	 *            the layer.
	 */
	public BaseComponent setBaseLayer(BaseComponent layer) {
		layers.insertLayer(1, layer);
		baseLayer = layer;
		return layer;
	}

	/**
	 * Sets the theme loaded from the supplied {@link StreamSource}.
	 * 
	 * @param source
	 *            the source.
	 */
	public void setStyle(final StreamSource source) {
		// A source can only be loaded once some base layer exists; otherwise this throws without
		// touching the layers.
		if (baseLayer != null) {
			setTheme(MapFileLoader.loadFromSource(source));
		} else {
			LOG.trace("No base layer set");

			throw new IllegalStateException();
		}
	}

	/**
	 * Sets the {@link TileRenderer2} theme.
	 * 
	 * @param theme
	 *            the theme.
	 */
	public void setTheme(TileRenderer2 theme) {
		if (theme == null) {
			throw new IllegalArgumentException("Theme cannot be null.");
		}

		// A missing base layer is only logged; the clear colour and full invalidation still
		// happen. Only ViewportPanel base layers receive the theme.
		if (baseLayer == null) {
			LOG.error("No base layer set.");
		} else if (baseLayer instanceof ViewportPanel) {
			((ViewportPanel) baseLayer).setRenderer(theme);
		}

		GlRenderer.setClearColor(theme.getIndex());

		invalidateAll();
	}

	/**
	 * Posts an event into the task-queue.
	 * 
	 * @param event
	 *            the event.
	 */
	public void postTask(final Runnable event) {
		taskQueue.submit(event);
	}

	/**
	 * Posts the event for immediate action.
	 * 
	 * @param event
	 *            the event.
	 */
	public abstract boolean postNow(final Runnable event);

	/**
	 * Posts an event, after given delay.
	 * 
	 * @param event
	 *            the event.
	 * @param delay
	 *            the delay.
	 */
	public abstract boolean postDelayed(final Runnable event, final long delay);

	/**
	 * Requests a repaint.
	 * 
	 * @param drawNextFrame
	 *            the flag.
	 */
	public abstract void requestRepaint(final boolean drawNextFrame);

	/**
	 * Starts or ends an animation and asks for the next frame.
	 * 
	 * @param running
	 *            the flag.
	 */
	public void setRunning(boolean running) {
		animating = running;
		onDrawFrame();
	}

	/**
	 * Asks for the next frame to be drawn.
	 */
	public abstract void onDrawFrame();

	/**
	 * Invalidates all previous framebuffers.
	 */
	public void invalidateAll() {
		// Forces the next dispatchDirty to fire firstEvents whatever the dirty state is.
		firstFrame = true;

		// redraw map
		requestRepaint(true);
	}

	/**
	 * Moves the map to the given position.
	 * 
	 * @param dirty
	 *            the position.
	 */
	public void setViewpoint(final Viewport dirty) {
		store.applyState(dirty);

		// redraw map
		requestRepaint(true);
	}

	/**
	 * Copies the current position into the given one; true when it differed.
	 * 
	 * @param coords
	 *            the dirty-cache.
	 */
	public boolean readViewPoint(Viewport coords) {
		return store.applyPosition(coords);
	}

	/**
	 * Gets a snapshot of the current position.
	 * 
	 * @return the snapshot.
	 */
	public Viewport getViewpoint() {
		Viewport dc = new Viewport();

		// Same applyPosition call as readViewPoint, but into a new Viewport the caller owns.
		store.applyPosition(dc);

		return dc;
	}

	/**
	 * Gets the width of the view in pixels.
	 * 
	 * @return the width.
	 */
	public abstract int getWidth();

	/**
	 * Gets the height of the view in pixels.
	 * 
	 * @return the height.
	 */
	public abstract int getHeight();

	/**
	 * Gets the view-model.
	 * 
	 * @return the model.
	 */
	public MapCamera getStore() {
		return store;
	}

	/**
	 * Gets the world-layers.
	 * 
	 * @return the layers.
	 */
	public LayerList getLayers() {
		return layers;
	}

	/**
	 * Gets the dispatcher.
	 * 
	 * @return the dispatcher.
	 */
	public FlingAnimation getDispatcher() {
		return dispatcher;
	}

	/**
	 * Dispatch the dirtyEvent.
	 */
	protected void dispatchDirty() {
		// query visible dirty region
		Viewport dc = dirtyRegion;
		// Non-short-circuit OR with false: applyPosition always runs and result equals its return
		// value.
		boolean result = false
				| store.applyPosition(dc);

		// dispatch a repaint-event
		if (firstFrame) {
			// firstFrame outranks a pending dirty region; defaultEvents fire only when neither
			// holds. The same dirtyRegion instance is passed every frame, so listeners must copy
			// it to keep it.
			frameScheduler.fireEvent(firstEvents, dc);
		} else if (result) {
			frameScheduler.fireEvent(pendingEvents, dc);
		} else {
			frameScheduler.fireEvent(defaultEvents, dc);
		}

		// Cleared after firing, so only one frame per construction or invalidateAll gets
		// firstEvents.
		firstFrame = false;
	}

	/**
	 * Dispatch given event.
	 * 
	 * @param evt
	 *            the event.
	 * @param pos
	 *            the position.
	 */
	public boolean dispatchEvent(final Strategies evt, final MetricSource pos) {
		return layers.intercept(evt, pos);
	}

	/**
	 * Releases held resources.
	 */
	public abstract void releaseResources();
}
