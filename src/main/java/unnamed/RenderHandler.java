/*
 * Renders map layers by asking the task queue's handler for new data when the view moves or zooms,
 * and applies any finished result on a layout pass.
 */
package unnamed;

final class RenderHandler extends AbstractLayerRenderer {
    final TaskQueue taskQueue;
    private int lastTileX  = -1;
    private int lastTileY = -1;
    private int lastZoom  = -1;

    public RenderHandler(TaskQueue queue) {
        super();
        taskQueue = queue;
        cache.getStyledLayer(0, queue.lineData);
    }

    @Override
    public synchronized void layout(RenderLayer tile) {
        // The tile position is scaled by 2^zoom into cells, so zoom 3 and tileX 2.5 give cellX 20;
        // only a changed cell or zoom calls schedule(100L).
        int zoomLevel = 1 << tile.viewport.zoomLevel;
        int cellX = (int)(tile.viewport.tileX * zoomLevel);
        int cellY = (int)(tile.viewport.tileY * zoomLevel);

        if (cellX != lastTileX || cellY != lastTileY || zoomLevel != lastZoom) {
            taskQueue.handler.schedule(100L);
            lastTileX = cellX;
            lastTileY = cellY;
            lastZoom  = zoomLevel;
        }

        ProviderPair dispatcher = (ProviderPair)taskQueue.handler.takeResult();
        if (dispatcher != null) {
            position.copyFrom(dispatcher.secondary);
            cache.setPrimaryLayers(dispatcher.primary.getPrimaryLayers());
            updateBuffers();
        }
    }
}
