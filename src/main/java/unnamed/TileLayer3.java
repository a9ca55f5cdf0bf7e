package unnamed;

public abstract class TileLayer3 extends View2 {
    static final LogSink LOG = LogFactory.getLogger(TileLayer3.class);
    private ViewConfig tileSource;
    private int pendingCount = 0;
    private float alpha = 1.0f;
    private final Object lock=new Object();
    private final PolygonRasterizer painter = new TileBorderFiller(this);
    protected int baseIndex;
    protected int drawnCount;
    protected int currentZoom;
    protected float drawAlpha;
    /**
     * Incremented on each layout pass that uploads at least one tile; updateTiles hands it out as
     * the list version.
     */
    private int updateCount = 0;

    protected final DrawCommandList tiles = new DrawCommandList();

    protected void setTileSource(ViewConfig source) {
        tileSource = source;
    }

    public synchronized void setPendingCount(int zoomLevel) {
        pendingCount = zoomLevel;
    }

    @Override
    public synchronized void layout(RenderLayer state) {
        // A fully transparent layer releases its collected tiles and reports not ready, without
        // drawing.
        if (this.alpha == 0.0f) {
            tileSource.clearCollected(tiles);
            setReady(false);
            return;
        }

        boolean changed;
        synchronized (lock) {
            changed = tileSource.collectTiles(tiles);
        }

        if (tiles.size == 0) {
            setReady(false);
            return;
        }

        drawAlpha = this.alpha;
        currentZoom = pendingCount;
        int nodeCount = tiles.size;
        TileNode[] nodeArray = tiles.items;
        // Tiles are re-marked only when the collected set changed or the state is visible;
        // otherwise the previous active flags carry over.
        if (changed || state.isVisible()) {
            drawTiles(state.viewport, state.plane);
        }

        int updated = uploadTiles(nodeArray, baseIndex + nodeCount);
        if (updated > 0) {
            updateCount++;
            GL.setBlend(false);
        }
        drawnCount++;
        setReady(true);
    }

    @Override
    public void draw(RenderLayer state) {
    }

    public void clearTiles() {
        tiles.items = new TileNode[1];
        tiles.size = 0;
    }

    private static int uploadTiles(TileNode[] node, int len) {
        int processed = 0;
        for (int i = 0; i < len; i++) {
            TileNode tile = node[i];
            // Tiles in state 2 are uploaded directly and tiles in state 4 are skipped. Any other
            // tile uploads its parent and takes the parent's state. Failing that, it uses the
            // layer root when link bit 0x10 is set, or else the children named by link bits 0 to
            // 3.
            if (tile.active && tile.state != 4) {
                if (tile.state == 2) {
                    processed += uploadTile(tile);
                } else if (tile.parent != null) {
                    if (tile.parent.state == 2)
                        processed += uploadTile(tile.parent);
                    tile.state = tile.parent.state;
                } else if ((tile.linkMask & 0x10) != 0) {
                    TileNode parent = (TileNode) ((MapLayer) tile.layer.root).value;
                    if (parent.state == 2) processed += uploadTile(parent);

                } else {
                    for (int j = 0; j < 4; j++) {
                        if ((tile.linkMask & (1 << j)) == 0) continue;
                        TileNode child = (TileNode) tile.layer.getChildValue(j);
                        if (child != null && child.state == 2)
                            processed += uploadTile(child);
                    }
                    // Returns as soon as the running total is positive after a child scan, so any
                    // remaining tiles wait for a later pass.
                    if (processed > 0) return processed;
                }
            }
        }
        return processed;
    }

    private static int uploadTile(TileNode node) {
        int processed = 1;
        // Set to 4 before filling, so a failed fill is not retried. On failure the buffer is
        // recycled, the context cleared and 0 returned.
        node.state = 4;
        RenderContext renderCtx = node.asRenderContext();
        if (renderCtx != null) {
            int count = renderCtx.countElements();
            if (count > 0) {
                if (renderCtx.bufferPool == null) {
                    renderCtx.bufferPool = GlBufferPool.obtain(34962, count);
                }

                boolean success = AbstractLayerRenderer.fillBuffer(renderCtx, count, true);
                if (!success) {
                    LOG.warn("{} uploadTileData failed!", node);
                    renderCtx.bufferPool = GlBufferPool.recycle(renderCtx.bufferPool);
                    renderCtx.clear();
                    processed = 0;
                }
            }
        }

        return processed;
    }

    private void drawTiles(Viewport vp, float[] _mvp) {
        synchronized (lock) {
            TileNode[] result = tiles.items;
            // The first tile's zoom decides whether rasterizing happens at all. Only levels from 4
            // below to 2 above the viewport zoom qualify; for example, viewport 10 accepts 6 to
            // 12.
            byte level = result[0].zoomLevel;

            for (int i = 0; i < tiles.size; i++) {
                result[i].active = false;
            }

            if (level <= vp.zoomLevel + 2 && level >= vp.zoomLevel - 4) {
                baseIndex = 0;
                painter.rasterize(vp.tileX, vp.tileY, vp.scale, level, _mvp);
            }
        }

    }

    public boolean updateTiles(DrawCommandList other) {
        if (other == null)
            return false;

        if (tiles == null) {
            resetTiles(other);
            return false;
        }

        int otherVersion = other.version;
        synchronized (lock) {
            TileNode[] tilesItems = tiles.items;
            int tilesSize = tiles.size;

            other.clear();
            if (other.items.length != tilesItems.length)
                other.items = new TileNode[tilesItems.length];

            other.size = 0;
            for (int i = 0; i < tilesSize; i++) {
                TileNode node = tilesItems[i];
                // Only active tiles in state 4 are handed over.
                if (!node.active || node.state != 4) {
                    continue;
                }

                node.lock();
                other.items[other.size++] = node;
            }

            other.version = updateCount;
        }

        // True when the upload counter has moved since this list was last filled.
        return otherVersion != other.version;

    }

    public void resetTiles(DrawCommandList other) {
        other.clear();
    }

    /**
     * Keeps the smallest positive timestamp earlier than the last frame time minus 50 ms. It
     * recurses down through children while levels is 0 or below, stopping at -2, and follows root
     * values upward while levels is -1 or above.
     */
    protected long computeExpiry(TileNode node, int levels) {
        long currentTime = GlRenderer.lastFrameTime - 50L;

        if (levels <= 0) {
            for (int i = 0; i < 4; i++) {
                TileNode child = (TileNode) node.layer.getChildValue(i);
                if (child == null) {
                    continue;
                }

                long expiry = currentTime;
                if (child.timestamp > 0L && child.timestamp < currentTime) {
                    expiry = child.timestamp;
                }

                if (levels > -2 && (currentTime = computeExpiry(child, levels - 1)) < expiry) {
                    expiry = currentTime;
                }

                currentTime = expiry;
            }
        }

        if (levels >= -1 && ((node = (TileNode) node.layer.getRootValue()) != null)) {
            if (node.timestamp > 0L && node.timestamp < currentTime) {
                currentTime = node.timestamp;
            }

            if (levels >= 0) {
                node = (TileNode) node.layer.getRootValue();
                if (node != null && node.timestamp > 0L && node.timestamp < currentTime) {
                    currentTime = node.timestamp;
                }
            }
        }

        return currentTime;
    }
}
