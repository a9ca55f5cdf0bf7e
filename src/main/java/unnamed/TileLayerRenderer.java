/*
 * Renders one map tile by asking the tile source to decode it, with this object as the callback
 * for each decoded item list. For each list, onEvent asks the theme for drawables, and those
 * drawables call back into the visit methods. The visit methods add line geometry to per-level
 * layers of a fresh RenderContext, or pass other elements to the owning panel. State such as
 * scale, zoomOffset, tileJob and currentBucket is shared across these callbacks. That shared state
 * is only valid while loadTile is running, and it is reset after each item list.
 */
package unnamed;

public class TileLayerRenderer extends TileLoadTask implements Visitor2 {
	
    static final LogSink LOG = LogFactory.getLogger(TileLayerRenderer.class);
    /**
     * Each zoom level past 12 multiplies line scale by this value, so two levels multiply it by
     * 2.5.
     */
    protected static final double ZOOM_FACTOR = Math.sqrt(2.5);
    protected ReusableBuffer tileJob;
    protected Component tileSource;
    /**
     * Last visible line stroker of the current item list, which a following hidden outline line
     * links to.
     */
    protected LineStroker currentBucket;
    /**
     * Base level added to each style level, so lines from different layers land in separate render
     * levels.
     */
    protected int zoomOffset;
    protected RenderContext layers;

    private TileStatus loadState;

    
    protected TileRenderer2 theme;
    protected float scale = 1;
    private final ViewportPanel owner;

    public TileLayerRenderer(ViewportPanel layer) {
        super(layer.getSettings());
        this.owner = layer;
    }
    
    public void cancelTileSource() {
    	if (tileSource != null) {
    		tileSource.cancel();
    	}
    }

    /**
     * Returns false without rendering when there is no tile source, no theme, or rendering throws
     * anything but a NullPointerException. A NullPointerException is logged, and the tile is then
     * still finished and reported as loaded.
     */
    @Override
    public boolean loadTile(TileNode input) {
    	boolean result = false;
    	if (tileSource == null) {
    		LOG.trace("no tile source is set");
    		return false;
    	}
    	theme = owner.getRenderer();
        if (theme == null) {
        	LOG.trace("no theme is set");
        	return false;
        }
       	double latitude = WebMercator.yToLat(input.scaledY);
       	// The scale is kept at 1 or above, so zooms below 12 never shrink lines.
       	float renderScale = (float) Math.pow(ZOOM_FACTOR, input.zoomLevel - 12);
        if (renderScale < 1) {
            renderScale = 1;
        }
        float ccScale = renderScale;
        // line widths grow with zoom and shrink towards the equator
        renderScale = (0.4f + (0.6f * (float)Math.sin(Math.abs(latitude) * 0.017453292519943295))) * ccScale;
        this.scale = renderScale;
        
        layers = new RenderContext();
        input.taskHead = layers;
        // Starts as failed; onEventWith overwrites it while render runs, so the owner only sees
        // success if the source reports it.
        loadState = TileStatus.FAILED;
        try {
            tileSource.render(input, this);
        } 
        catch (NullPointerException e) {
        	LOG.debug("NPE {} {}", input, e.getMessage());
			e.printStackTrace();
		} 
        catch (Exception exception) {
        	LOG.debug("{} {}",input, exception.getMessage());
        	exception.printStackTrace();
        	return result;
        }
        finishLoad(this.loadState);
        result = true;
    	return result;
    }

    
  
    private void finishLoad(TileStatus status) {
    	boolean ok = (status == TileStatus.SUCCESS);
        owner.dispatchEvent(tile, ok);
        // The base class always receives SUCCESS, whatever status was passed to the owner.
        super.onEventWith(TileStatus.SUCCESS);
        clearCurrent();
    }

    @Override
    public void onEventWith(TileStatus status) {
        loadState = status;
    }
    
    /**
     * Clamps a layer index to 0..10: -2 becomes 0 and 12 becomes 10.
     */
    protected static int clampZoom(int zoom) {
        if (zoom < 0) {
            zoom = 0;
        } 
        else if (zoom >= 11) {
            zoom = 10;
        }
        return zoom;
    }

    /**
     * Any source already running is cancelled before being replaced.
     */
    public void setTileSource(Component source) {
        cancelTileSource();
        tileSource = source;
    }

    
    /**
     * Allows subclasses to modify the ItemList4 of a tile before it is
     * rendered. Returns NULL to filter the tile and prevent rendering.
     * This base implementation does nothing.
     */
    protected ItemList4 prepareTile(ItemList4 items) {
        return items;
    }

    /**
     * Handles one decoded item list; it is skipped when there is no tile, the worker is pausing,
     * the tile has flag 8, or the owner handled it itself.
     */
    @Override
    public void onEvent(ReusableBuffer task) {
        if (tile == null) {
        	return;
        }
        if (this.isPaused()) {
        	return;
        }
        if (tile.hasFlag(8)) {
        	return;
        }
        
        if (owner.handleRouteTap(tile, layers, task)) {
            return;
        }

        ItemList4 tileData = prepareTile(task.log);
        if (tileData == null) {
            return;
        }
        tileJob = task;

        // Point elements go to the styles' point hook, lines and areas to their line hook.
        if (task.mode == PrimitiveType.POINT) {
            runPreLayers(theme.createSprites(task.mode, tileData, tile.zoomLevel));
        } else {
            // Layers get separate level ranges: layer 3 with 4 frames per layer starts at level
            // 12.
            zoomOffset = clampZoom(task.layer) * theme.getFrameCount();
            runPostLayers(theme.createSprites(task.mode, tileData, tile.zoomLevel));
        }
        clearCurrent();
    }
    
    protected void runPreLayers(Drawable3[] layers) {
        if (layers == null) {
        	return;
        }

        for (Drawable3 layer: layers) {
            layer.visit(this);
        }
    }

    protected void runPostLayers(Drawable3[] layers) {
        if (layers == null) {
        	return;
        }

        for (Drawable3 layer: layers) {
            layer.accept(this);
        }
    }

    protected void clearCurrent() {
        currentBucket = null;
        tileJob = null;
    }

    /**
     * Lines without dashes go to a base stroker per level, and the first style seen for a level
     * wins. The clip margin lets strokes reach 4 units past each tile edge. Dashed lines go to a
     * text-layer builder, whose width is the style's miter limit, scaled by zoom only when the
     * line is not dashed.
     */
    @Override
    public void visit(LineData lineData, int zoom) {
        int level = zoom + zoomOffset;
        if (lineData.dashCount == 0) {
            // A hidden line draws as an outline of the previous visible line, so it is dropped
            // when no visible line came before it in the same item list.
            if (lineData.hidden && currentBucket == null) {
                LOG.debug("missing line for outline! "
                        + tileJob.log + " lvl:" + zoom + " layer:" + tileJob.layer);
                return;
            }
            LineStroker stroker = layers.getBaseLayer(level);
            if (stroker.style == null) {
               stroker.style = lineData;
               stroker.scale = lineData.dashed ? 1 : scale;
               stroker.setClip(-4, Tile.defaultSize + 4);
            }
            if (lineData.hidden) {
                stroker.link(currentBucket);
            } 
            else {
                stroker.addGeometry(tileJob);
                currentBucket = stroker;
            }
        } 
        else {
            PolylineBuilder polyBuilder = layers.getTextLayer(level);
            if (polyBuilder.vertices == null) {
                polyBuilder.vertices = lineData;
                final float width = lineData.miterLimit;
                polyBuilder.scale = lineData.dashed ? width : width * scale;
            }
            polyBuilder.add(tileJob);
        }
    }

    @Override
    public void visit(LabelItem2 labels, int zoom) {
        // Labels are placed in the line layer at the same offset level and encoded from the
        // current item's points and contours.
        zoom += zoomOffset;
        GeometryWriter writer = layers.getLineLayer(zoom);
        writer.output = labels;
        writer.encodeStrip(tileJob.points, tileJob.contours);
    }

    @Override
    public void visit(ItemWrapper item) {
        owner.dispatchRequest(tile, layers, tileJob, item, 0);
    }

    @Override
    public void visit(TextDrawable label) {
        owner.dispatchRequest(tile, layers, tileJob, label, 0);
    }
    
    
    @Override
    public void visit(GridSettings grid, int zoom) {
    }
    
    /**
     * Unlike items and text, which always pass level 0, colour quads are passed on with their
     * style zoom.
     */
    @Override
    public void visit(ColorQuad quad, int zoom) {
        owner.dispatchRequest(tile, layers, tileJob, quad, zoom);
    }


}
