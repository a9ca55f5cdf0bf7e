/*
 * A worker-pool view that renders through TileLayerRenderer workers and passes events to two
 * listener chains. Swapping the overlay or renderer first drains pending work and resets settings,
 * then installs the new one and interrupts the workers. Event listeners receive a request until
 * one returns true, and all of them see completed events. Tap listeners are asked in turn until
 * one handles a route tap, and all of them hear route changes.
 */
package unnamed;

public class ViewportPanel extends AbstractWorkerPool {

  protected AbstractOverlay overlay;

  private TileRenderer2 renderer;

  private EventList tapListeners = new EventList();
  private EventList eventListeners = new EventList();

  static final LogSink log = LogFactory.getLogger(ViewportPanel.class);

  public ViewportPanel(Context3 target, int width, int height, int viewportHint) {
    this(target, new ViewConfig(target, width, height, viewportHint), new InputController());
  }

  public ViewportPanel(Context3 target, ViewConfig config, InputController controller) {
    super(target, config, controller);
    startWorkers(defaultWorkerCount());
  }

  @Override
  protected TileLoadTask createWorker() {
    return new TileLayerRenderer(this);
  }

  /**
   * The old overlay is refreshed and dropped before the new one is built. On failure the panel is
   * left with no overlay and returns false, and the error is logged only at debug level. On
   * success each worker gets its own view from createView and the model is invalidated.
   */
  public boolean setOverlay(AbstractOverlay overlay) {
    boolean result = false;
    drain(true);
    this.settings.reset();
    if (this.overlay != null) {
      this.overlay.refresh();
      this.overlay = null;
    }
    FileOpenResult status = overlay.buildContent();
    if (status != FileOpenResult.SUCCESS) {
      log.debug(status.getErrorMessage());
    } else {
      this.overlay = overlay;
      for (TileLoadTask worker : this.workers) {
        ((TileLayerRenderer) worker).setTileSource(overlay.createView());
      }
      this.model.invalidateAll();
      interruptWorkers();
      result = true;
    }
    return result;
  }

  /**
   * Unlike setOverlay, nothing is invalidated here; the context gets the renderer's index before
   * the workers are interrupted.
   */
  public void setRenderer(TileRenderer2 renderer) {
    drain(true);
    this.settings.reset();
    this.renderer = renderer;
    getContext().setPendingCount(renderer.getIndex());
    interruptWorkers();
  }

  public TileRenderer2 getRenderer() {
    return this.renderer;
  }

  public void addEventListener(EventHandler handler) {
    this.eventListeners.append(new ChainNode(handler));
  }

  /**
   * Stops at the first handler whose onRequest returns true, so handlers later in the chain do not
   * see that request.
   */
  public void dispatchRequest(
      TileNode event, RenderContext context, ReusableBuffer action, Drawable3 poi, int type) {
    for (ChainNode iterator = (ChainNode) this.eventListeners.getHead();
        iterator != null;
        iterator = (ChainNode) iterator.next) {
      if (((EventHandler) iterator.key)
          .onRequest(
              event,
              context,
              action,
              poi,
              type)) break;
    }
  }

  public boolean handleRouteTap(
      TileNode click, RenderContext bounds, ReusableBuffer currentTransform) {
    for (ChainNode iterator = (ChainNode) this.tapListeners.getHead();
        iterator != null;
        iterator = (ChainNode) iterator.next) {
      if (((MapEventListener) iterator.key).handleRouteTap(click, bounds, currentTransform))
        return true;
    }
    return false;
  }

  public void dispatchEvent(TileNode event, boolean notifyLayers) {
    for (ChainNode iterator = (ChainNode) this.eventListeners.getHead();
        iterator != null;
        iterator = (ChainNode) iterator.next) {
      ((EventHandler) iterator.key).onCompleted(event, notifyLayers);
    }
    for (ChainNode node = (ChainNode) this.tapListeners.getHead();
        node != null;
        node = (ChainNode) node.next) {
      ((MapEventListener) node.key).onRouteChanged(event, notifyLayers);
    }
  }
}
