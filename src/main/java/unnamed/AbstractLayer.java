package unnamed;

/**
 * Base class for layers drawn into a map viewport.
 */
abstract class AbstractLayer {

    /**
     * Returns true when drawing is complete. The aborted flag signals that the draw was
     * interrupted.
     */
    protected abstract boolean drawLayer(boolean aborted, MapViewport viewport, int width, int height, int columns);

    protected abstract String getLayerName();
}
