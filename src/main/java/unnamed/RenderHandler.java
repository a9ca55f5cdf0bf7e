package unnamed;

/**
 * Renders a tile by polling the queue handler for a finished result, and restarts that handler
 * whenever the requested tile cell or zoom changes.
 */
final class RenderHandler extends AbstractRenderer {
    final RenderQueue taskQueue;
    private int lastTileX  = -1;
    private int lastTileY = -1;
    private int lastZoom  = -1;

    public RenderHandler(RenderQueue queue) {
        super();
        taskQueue = queue;
        result.set(0, queue.placeholder);
    }

    @Override
    public synchronized void render(TileRequest tile) {
        // The zoom is turned into a scale factor, e.g. zoom 3 gives 8, so a fractional x of 0.5
        // maps to cell 4.
        int zoomLevel = 1 << tile.bounds.zoom;
        int cellX = (int)(tile.bounds.x * zoomLevel);
        int cellY = (int)(tile.bounds.y * zoomLevel);

        // Only a move to another cell or zoom resets the handler, so repeated renders of the same
        // tile keep its pending work.
        if (cellX != lastTileX || cellY != lastTileY || zoomLevel != lastZoom) {
            taskQueue.handler.reset(100L);
            lastTileX = cellX;
            lastTileY = cellY;
            lastZoom  = zoomLevel;
        }

        // A null poll leaves the shown result unchanged and sends no update notice.
        RenderResult dispatcher = (RenderResult)taskQueue.handler.poll();
        if (dispatcher != null) {
            state.apply(dispatcher.secondary);
            result.update(dispatcher.primary.snapshot());
            notifyUpdated();
        }
    }
}
