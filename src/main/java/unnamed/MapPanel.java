/*
 * Shows a tiled map, moves it in response to drag and key input, and marks a target with an arrow
 * or arc plus a distance label. Moves enter through setAnchor, which stores the pan position and
 * calls run. run either fetches tile cells straight away through panWithLock, or marks a preload
 * and hands itself to AppController.postToUi so that a second run does the fetch. canHandle,
 * drawTiles and drawScaled then paint the shared tiles array, rearranged for the current sensor
 * orientation, with a grey grid standing in for any cell that has no image. The busy flag keeps a
 * new move from starting until panWithLock, run or moveTo clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapPanel extends MapCanvas implements TileListener, Runnable, StringCallback3
{
    /**
     * Static, so every panel shares one queue: panWithLock calls begin(this) when a preloaded tile
     * is ready and always calls end(this) when it finishes, and canHandle holds the queue for a
     * canvas with tryAcquire/end around its painting.
     */
    private static final ListenerList renderQueue = new ListenerList();

    /** The vector view's map (VectorMapView.requestItem), kept apart from the 2D renderer's currentMap. */
    public static MapSet mapRegion;

    /**
     * Set to true by handleDirection for each of the four direction codes it accepts; nothing in
     * this class sets it back to false.
     */
    public boolean handled;

    /**
     * True while panWithLock has entered the render queue for a preload. isSyncable reports it,
     * panStep drops incremental drags while it is set, and nextFrameStep leaves lastFrameTime
     * unchanged.
     */
    private boolean rendering;

    /**
     * Cells last produced by tileMap.fillTiles. While null, canHandle paints the overlay or a
     * black fill instead of tiles; reset and a ready preload set it back to null.
     */
    private ImageLayoutCell[] tiles;

    /**
     * Requested anchor in map pixels, written by setAnchor. panWithLock keeps a new value only
     * when the view still fits inside the tile layer's total size, and refresh does nothing unless
     * both panX and panY are positive.
     */
    public int panX;

    /**
     * Chooses between MapSymbols.drawArc (true) and the drawn polyline arrow with a distance label
     * (false) in drawTargetArrow.
     */
    private boolean useArrowImage;

    /**
     * Last key direction given to handleDirection, or -1 after an unrecognised code.
     */
    private int moveDirection;

    /**
     * Painted in place of the tiles whenever no cells exist yet.
     */
    private Hittable overlay;

    /**
     * While true, canHandle returns false without painting until every cell has an image, and then
     * clears it.
     */
    public boolean tilesPending;

    /**
     * Holds the "map next" setting, kept current by accept. It enables hook 4 in run and
     * flushNextMap.
     */
    private boolean mapNextEnabled;

    /**
     * Gates moves: setAnchor and handleDirection do nothing while it is set. It is cleared by the
     * finally in panWithLock, by run, by both exits of moveTo(int,int) and by isHit.
     */
    boolean busy;

    /**
     * Once panWithLock accepts a position through the clipCode match, this stays true so later
     * pans skip the check. Only setMap clears it.
     */
    private boolean lockClip;

    /**
     * Marks the second pass of run's two-pass load: run sets it and posts itself, the posted run
     * calls panWithLock with it set, and run then clears it.
     */
    private boolean preloading;

    /**
     * Supplies tile cells and readiness checks. It is created once in the constructor, and setMap
     * reconfigures the same instance through applyTileSource.
     */
    private TileLayer tileMap;

    /**
     * Target in map pixels. drawTargetArrow only runs when both targetX and targetY are greater
     * than zero.
     */
    private int targetY;

    /**
     * When true, the target marker is drawn even while the target lies inside the visible area.
     */
    private boolean alwaysShowTarget;

    private int targetX;

    /**
     * Time of the last key step, used by nextFrameStep to tell held-key repeats from a fresh
     * press.
     */
    private long lastFrameTime;

    private boolean needsNextMap;

    /**
     * Key step size in pixels: reset to 2 after a gap of more than one second, then grown by 2 per
     * step up to 32.
     */
    private int speedFactor;

    public int panY;

    /**
     * Scratch pair reused for every arrow point so scaleCoords can convert it in place.
     */
    private int[] arrowPoint = new int[2];

    private float[] arrowPointF = new float[2];

    private int mapScale = 1;

    private boolean smoothScroll = true;

    /**
     * Offscreen bitmap that drawTiles paints into when no target is given. It is recreated
     * whenever its size differs from width/scale by height/scale.
     */
    private BitmapHolder tileBuffer = null;

    /**
     * Software zoom scratch in drawScaled: rowBuffer holds one source row widened scale times, and
     * columnBuffer holds the unscaled source row.
     */
    private int[] rowBuffer = null;

    private int[] columnBuffer = null;

    /**
     * Fed one distance sample per labelled frame by formatAngle; setTarget resets it so the speed
     * figure starts fresh for each target.
     */
    private VelocityTracker timer = new VelocityTracker();

    /**
     * Previous drag point, where -1 means none. The first panStep then seeds it with the current
     * point, which gives a zero delta instead of a jump from a stale point.
     */
    private int lastX = -1;

    private int lastY = -1;

    private AffineTransform rotation90 = new AffineTransform();

    private AffineTransform rotation180;

    private AffineTransform rotation270;

    /**
     * Layout data of currentMap: scaleX/scaleY decide square handling, fontScale/pixelScale scale
     * pixel positions, and maxWidth/maxHeight decide wrap. reset sets it to null.
     */
    public TextLayout mapData;

    /**
     * Builds the tile layer sized for the view, registers itself as the callback for the "map
     * next" setting and loads that setting, then allocates a full-screen tile buffer. When the
     * map's scaleX equals its scaleY, the tile view becomes a square of the longer screen side: a
     * 480x800 screen gives an 800x800 view and turns wrapEnabled on.
     */
    public MapPanel(TrackSelectionListener context, MapSet map, Hittable overlay)
    {
        super(context, map);

        this.rotation90.rotateAbout((float) Math.toRadians(90), this.width / 2, this.height / 2);
        this.rotation180 = new AffineTransform();
        this.rotation180.rotateAbout((float) Math.toRadians(180), this.width / 2, this.height / 2);
        this.rotation270 = new AffineTransform();
        this.rotation270.rotateAbout((float) Math.toRadians(270), this.width / 2, this.height / 2);

        this.currentMap = map;
        this.mapData = this.currentMap.getMapData();
        int w = this.width;
        int h = this.height;

        // Registers "map next" with default "false" and this object as the callback. The accept
        // call that follows copies the stored value into mapNextEnabled straight away.
        PropertyStore.getInstance().setItemPolicy("map next", "false", new DescriptorInfo(16, 2, 2, AppStrings.AutoMapSwitchLabel, AppStrings.AutoMapSwitchDescription, DescriptorInfo.NO_MATCHER, this));
        this.accept("map next");

        this.overlay = overlay;

        if (this.mapData.scaleX == this.mapData.scaleY)
        {
            if (h > w)
            {
                w = h;
            } else
            {
                h = w;
            }

            this.wrapEnabled = true;
        } else
        {
            this.wrapEnabled = false;
        }

        // Starts in sensor mode 0, the case in which panStep inverts drag deltas and
        // handleDirection keeps key directions unchanged.
        NetworkState.setSensorMode(0);

        // Wrap is on when the map declares any maximum width or height. The layer's second flag is
        // true only when wrap is on and "map blocking" is off.
        boolean wrap = (this.mapData.maxWidth != 0) || (this.mapData.maxHeight != 0);
        this.tileMap = new TileLayer(w, h, wrap, !PropertyStore.getInstance().getBoolean("map blocking") && wrap, map);
        this.tileMap.setListener(this);
        // paused is true whenever the layer reports tiles. While paused, painting uses orientation
        // 0 and draws cell images; otherwise cells are rearranged for the orientation and only
        // placeholders are drawn.
        this.paused = (this.tileMap.tileCount != 0);
        this.tileBuffer = BitmapHolder.create(this.width, this.height, false);
    }

    @Override
    public void detach()
    {
        this.tileMap.recycle();
    }

    @Override
    public void finalize()
    {
        super.finalize();

        this.detach();
        if ((this.tileBuffer != null) && (this.tileBuffer.bitmap != null) && (this.tileBuffer.bitmap.isRecycled()))
        {
            this.tileBuffer.recycleLater();
        }

        this.tileBuffer = null;
        this.columnBuffer = null;
        this.rowBuffer = null;
    }

    /**
     * Switches to another map. reset runs first because it sets currentMap and mapData to null,
     * recycles the layer and restores zoom 1, so the new map must be assigned after it. Bounds and
     * view size are then recomputed as in the constructor, the same layer gets the new tile
     * source, and the sensor mode becomes orientation. When pos is given, the view is anchored so
     * that pos sits at the screen centre.
     */
    public synchronized void setMap(MapSet map, int orientation, GeoPoint2 pos)
    {
        this.lockClip = false;
        this.reset();
        this.currentMap = map;
        this.mapData = this.currentMap.getMapData();

        // Bounds never fall below the screen: a map 300 pixels tall on an 800-pixel screen gives
        // maxY 800.
        this.maxY = (map.mapHeight < this.height) ? this.height : map.mapHeight;
        this.maxX = (map.mapWidth < this.width) ? this.width : map.mapWidth;

        if (this.mapData.scaleX == this.mapData.scaleY)
        {
            if (this.height > this.width)
            {
                this.tileMap.viewX = this.height;
                this.tileMap.viewY = this.height;
            } else
            {
                this.tileMap.viewX = this.width;
                this.tileMap.viewY = this.width;
            }

            this.wrapEnabled = true;
        } else
        {
            this.wrapEnabled = false;
            this.tileMap.viewX = this.width;
            this.tileMap.viewY = this.height;
        }

        NetworkState.setSensorMode(orientation);
        boolean wrap = (this.mapData.maxWidth != 0) || (this.mapData.maxHeight != 0);
        this.tileMap.applyTileSource(wrap, !PropertyStore.getInstance().getBoolean("map blocking") && wrap, map);
        this.tileMap.setListener(this);
        this.paused = (this.tileMap.tileCount != 0);

        if (pos != null)
        {
            // toPixel gives raw map pixels, which are scaled by fontScale and pixelScale.
            // Subtracting half the screen size makes the point the centre, and super.setAnchor is
            // called directly, so neither the busy gate nor the tile fetch here takes part.
            int[] p = this.currentMap.toPixel(pos);
            int pX = (int) (p[0] * this.mapData.fontScale);
            int pY = (int) (p[1] * this.mapData.pixelScale);

            super.setAnchor(pX - MapCanvas.halfWidth, pY - MapCanvas.halfHeight);
        }
    }

    @Override
    public synchronized void moveTo(int x, int y)
    {
        if ((this.currentMap == null) || ((this.width == x) && (this.height == y)))
        {
            return;
        }

        this.mapData = this.currentMap.getMapData();

        // Read before setBounds so the same screen position can be restored with moveIfPossible
        // once the new size is in place.
        int dX = this.getScreenX();
        int dY = this.getScreenY();

        this.setBounds(x, y, this.currentMap);

        if (this.mapData.scaleX == this.mapData.scaleY)
        {
            if (this.height > this.width)
            {
                this.tileMap.viewX = this.height;
                this.tileMap.viewY = this.height;
            } else
            {
                this.tileMap.viewX = this.width;
                this.tileMap.viewY = this.width;
            }

            this.wrapEnabled = true;
        } else
        {
            this.wrapEnabled = false;
            this.tileMap.viewX = this.width;
            this.tileMap.viewY = this.height;
        }

        // Rejects a non-square tile area that is smaller than the view on either axis: 600x400
        // tiles in an 800x800 view throws. busy is cleared by hand because the throw happens
        // before the try, so the finally below never runs for it.
        if ((this.tileMap.totalHeight != this.tileMap.totalWidth) && ((this.tileMap.totalHeight < this.tileMap.viewY) || (this.tileMap.totalWidth < this.tileMap.viewX)))
        {
            this.busy = false;

            throw new IllegalArgumentException(AppStrings.CurrentMapDisplayUnsupportedMessage);
        }

        try
        {
            // The final false is passed through to TileLayer.setViewSize, and the saved position
            // is then applied again at the new size.
            this.tileMap.setViewSize(this.tileMap.viewX, this.tileMap.viewY, false);

            this.moveIfPossible(dX, dY);
        } catch (Exception ex)
        {
            Log2.logException(AppStrings.ErrorMapPaintFailedMessage, ex);
        } finally
        {
            this.busy = false;
        }
    }

    /**
     * Drops every cached tile and anchors again at the same spot so that all cells are fetched
     * again. onTimer is an empty hook in this class.
     */
    public void refresh()
    {
        if ((this.tileMap == null) || (this.panX <= 0) || (this.panY <= 0))
            return;
        this.tileMap.clearTiles();
        this.setAnchor(this.panX, this.panY);
        this.onTimer(1);
    }

    public void halt()
    {
        this.onTimer(1);
    }

    @Override
    public synchronized void accept(String key)
    {
        if (key.equals("map rotation"))
        {
            NetworkState.setInTransit(PropertyStore.getInstance().getInt(key) != 0);
        } else if (key.equals("map blocking"))
        {
            this.tileMap.setPaused(PropertyStore.getInstance().getBoolean(key));
        } else if (key.equals("map next"))
        {
            this.mapNextEnabled = PropertyStore.getInstance().getBoolean(key);
        }
    }

    public void panTo(int lat, int lon, boolean wait) throws InterruptedException
    {
        // When wait is set, flushLoads is called on the tile layer after the move attempts.
        this.scaleAxis(lat, lon);

        if (wait) this.tileMap.flushLoads();
    }

    public void scaleAxis(int lat, int lon) throws InterruptedException
    {
        // Tries the inherited moveTo up to 40 times with 50 ms sleeps, roughly two seconds at
        // most, and stops at the first success. An interrupt during a sleep propagates to the
        // caller.
        for (int i = 0; (i < 40) && (!this.moveTo(lat, lon, true));i++)
        {
            Thread.sleep(50);
        }
    }

    @Override
    public int[] computeOffsets(GeoPoint2 pos)
    {
        // Returns the unscaled pixel array from toPixel and moves the view to its scaled position.
        // It returns null, and does not move, when pos, the map or its layout data is missing.
        int[] r = null;

        if ((pos != null) && (this.currentMap != null) && (this.mapData != null))
        {
            r = this.currentMap.toPixel(pos);
            this.moveTo((int) (r[0] * this.mapData.fontScale), (int) (r[1] * this.mapData.pixelScale), false);
        }

        return r;
    }

    public boolean moveIfPossible(int x, int y)
    {
        return this.moveTo(x, y, false);
    }

    public void panBy(int x, int y)
    {
        this.onPan(x, y, false);
    }

    @Override
    public void onPan(int x, int y, boolean centered)
    {
        this.setTarget(x, y, centered, false);
    }

    public void setTarget(int x, int y, boolean centered, boolean useArrowImage)
    {
        // Stores the target and arrow style, and resets the velocity tracker so the speed part of
        // the label starts again for the new target.
        this.targetX = x;
        this.targetY = y;
        this.alwaysShowTarget = centered;
        this.useArrowImage = useArrowImage;
        this.timer.reset();
    }

    public boolean hasTileAt(int x, int y)
    {
        // Reports false whenever the layer wraps around. Otherwise it clamps like panWithLock:
        // with width 480, totalWidth 1000 and x 600, right is 1080, which is at least 1000, so x
        // falls back to panX. With wrapEnabled, borderOffset is then taken off x in portrait or
        // off y in landscape, floored at 0, before the layer is asked without its third flag.
        boolean r = false;

        if (!this.tileMap.wrapAround)
        {
            int w = this.panX;
            int h = this.panY;
            int right = this.width + x;
            int bottom = this.height + y;

            if (right >= this.tileMap.totalWidth)
            {
                x = w;
            }

            if (bottom >= this.tileMap.totalHeight)
            {
                y = h;
            }

            if (this.wrapEnabled)
            {
                if (this.height > this.width)
                {
                    x = ((x > this.borderOffset) ? x - this.borderOffset : 0);
                } else
                {
                    y = ((y > this.borderOffset) ? y - this.borderOffset : 0);
                }
            }

            r = this.tileMap.isTileReady(this.offsetX + x, this.offsetY + y, false);
        }

        return r;
    }

    @Override
    public boolean setAnchor(final int x, final int y)
    {
        boolean result = true;

        // Only one move runs at a time: a call made while busy returns false without storing
        // anything. Otherwise run executes synchronously on this thread, and panWithLock or run
        // clears busy afterwards.
        if (!this.busy)
        {
            this.busy = true;
            this.panX = x;
            this.panY = y;
            this.run();
        } else
        {
            result = false;
        }

        return result;
    }

    /**
     * Fetches tile cells for a pan position under the object lock. Work is only done once lockClip
     * is set or when x XOR y equals clipCode. The finally always ends the render-queue entry and
     * clears rendering and busy, even when begin was never called.
     */
    private void panWithLock(int x, int y)
    {
        try
        {
            synchronized (this)
            {
                if ((this.lockClip) || ((x ^ y) == this.clipCode))
                {
                    this.lockClip = true;
                    int right = this.width + x;
                    int bottom = this.height + y;
                    int newX;
                    int newY;
                    int left;
                    int top;

                    // Each axis is accepted only if the view would end inside the tile layer: with
                    // width 480 and totalWidth 2000, x 1600 gives right 2080, so panX keeps its
                    // old value.
                    if (right < this.tileMap.totalWidth)
                    {
                        this.panX = x;
                    }

                    if (bottom < this.tileMap.totalHeight)
                    {
                        this.panY = y;
                    }

                    if (this.wrapEnabled)
                    {
                        if (this.height > this.width)
                        {
                            newX = this.panX - this.borderOffset;
                            newY = this.panY;

                            // With no scroll step and a negative offset, the tile origin starts at
                            // 0 instead of being pulled back by borderOffset.
                            if ((this.scrollStep == 0) && (this.offsetX < 0))
                            {
                                newX = 0;
                            }
                        } else
                        {
                            newX = this.panX;
                            newY = this.panY - this.borderOffset;

                            if ((this.scrollStep == 0) && (this.offsetY < 0))
                            {
                                newY = 0;
                            }
                        }
                    } else
                    {
                        newX = this.panX;
                        newY = this.panY;
                    }

                    // On the second pass of run, a ready tile puts this panel in the render queue
                    // and drops the old cells, so fillTiles builds a fresh array instead of
                    // reusing stale cells.
                    if (this.preloading)
                    {
                        if (this.tileMap.isTileReady(this.offsetX + newX, this.offsetY + newY, true))
                        {
                            MapPanel.renderQueue.begin(this);
                            this.rendering = true;
                            this.tiles = null;
                        }
                    }

                    left = this.offsetX + newX;
                    top = this.offsetY + newY;
                    // The previous array is passed in so fillTiles can reuse it; the result
                    // becomes the cells that every paint method reads.
                    this.tiles = this.tileMap.fillTiles(this.offsetX + newX, this.offsetY + newY, this.tiles, false);
                    this.rendering = false;
                }
            }

            // Runs outside the lock with panX and panY as they stand after any rejected axis.
            super.setAnchor(this.panX, this.panY);
        } catch (Exception ex)
        {
            throw ex;
        } finally
        {
            MapPanel.renderQueue.end(this);
            this.rendering = false;
            this.busy = false;
        }
    }

    public synchronized void reset()
    {
        // Clears all map state, recycles the tile layer and restores zoom 1. setMap depends on
        // this leaving currentMap null until it assigns the new map.
        this.offsetX = 0;
        this.offsetY = 0;
        this.tiles = null;
        this.mapData = null;
        this.currentMap = null;

        if (this.tileMap != null)
        {
            this.tileMap.recycle();
        }

        SessionManager.noOp();
        this.setZoom(1);
        this.clearBuffers();
    }

    public synchronized boolean hasTiles()
    {
        return (this.tiles != null);
    }

    public void onTimer(int arg0)
    {
    }

    @Override
    public boolean isSyncable()
    {
        return this.rendering;
    }

    public boolean isReady2()
    {
        // True once the tile layer reports no missing tiles.
        return !this.tileMap.hasMissingTiles();
    }

    public int computeStep(int x, int y)
    {
        // Key-repeat move: nextFrameStep supplies a step that grows while the key is held, and
        // handleDirection turns x into a direction code.
        return this.handleDirection(x, y, this.nextFrameStep());
    }

    private boolean panStep(int x, int y, boolean incremental)
    {
        // Drag handler shared by contains and isHit. It returns true whenever it gets as far as
        // the move, even if the move fails, and exceptions from the move are ignored.
        boolean moved = false;

        if (this.lastX < 0)
        {
            this.lastX = x;
        }

        if (this.lastY < 0)
        {
            this.lastY = y;
        }

        // Incremental calls are dropped while busy or rendering, or when GeoMath.squaredDistance
        // reports 16 or less. lastX and lastY are not updated then, so small moves add up until
        // they pass the threshold.
        if ((incremental) && ((this.busy) || (this.rendering) || (16 >= GeoMath.squaredDistance(this.lastX, this.lastY, x, y))))
        {
            return moved;
        }

        // Each step moves at most a tenth of the longer side: an 800x480 screen limits it to 80
        // pixels. When that tenth is 0, the limit is 100.
        int panLimit = ((this.height > this.width) ? this.height / 10 : this.width / 10);

        if (panLimit == 0)
        {
            panLimit = 100;
        }

        int dX = this.getScreenX();
        int dY = this.getScreenY();
        int dx;
        int dy;

        // Mode 0 inverts both deltas, mode 3 keeps them, and modes 5 and 6 swap the axes with
        // opposite signs. Any other mode yields no movement.
        switch (NetworkState.getSensorMode())
        {
            case 0:
                dx = (x - this.lastX) * -1;
                dy = (y - this.lastY) * -1;

                break;

            case 3:
                dx = (x - this.lastX) * 1;
                dy = (y - this.lastY) * 1;

                break;

            case 5:
                dx = (y - this.lastY) * -1;
                dy = (x - this.lastX) * 1;

                break;

            case 6:
                dx = (y - this.lastY) * 1;
                dy = (x - this.lastX) * -1;

                break;

            default:
                dx = 0;
                dy = 0;
        }

        // Deltas are divided by zoom and then clamped. Worked example in mode 0 at zoom 2 with
        // limit 80, dragging from (100,100) to (300,150): dx is -200/2 = -100, clamped to -80, and
        // dy is -50/2 = -25.
        int factor = this.getZoom();
        dx /= factor;
        dy /= factor;
        dX += ((dx > panLimit) ? panLimit : ((dx < -panLimit) ? -panLimit : dx));
        dY += ((dy > panLimit) ? panLimit : ((dy < -panLimit) ? -panLimit : dy));
        this.lastX = x;
        this.lastY = y;

        try
        {
            this.moveIfPossible(dX, dY);
        } catch (Exception ex)
        {
        }

        moved = true;

        return moved;
    }

    @Override
    public boolean contains(int x, int y)
    {
        return this.panStep(x, y, true);
    }

    @Override
    public boolean isHit(int x, int y)
    {
        // Clears busy first so that this forced step is never refused by the gate. It does not
        // skip small moves either.
        this.busy = false;

        return this.panStep(x, y, false);
    }

    @Override
    public boolean isVisibleAt(int x, int y)
    {
        // Forgets the previous drag point so the next panStep seeds it again instead of jumping.
        this.lastX = -1;
        this.lastY = -1;

        return true;
    }

    public void onMapFile(MapFile info)
    {
    }

    public int handleDirection(int direction, int y, int dimension)
    {
        // Returns -1 when busy or when dimension is -1, 0 for an unknown direction code, and 1
        // after trying the move. Exceptions from the move are ignored.
        int commandResult = -1;

        if (!this.busy)
        {
            this.moveDirection = direction;

            if (dimension != -1)
            {
                int dirSensor = NetworkState.getSensorMode();
                int dX = this.getScreenX();
                int dY = this.getScreenY();
                int interim;

                this.moveDirection = direction;

                // map the key direction onto the current screen orientation
                switch (direction)
                {
                    // Mode 3 swaps opposite codes (1 and 6, 2 and 5); mode 5 cycles 1→2→6→5→1;
                    // mode 6 cycles 1→5→6→2→1. For example, code 1 in mode 3 becomes 6 and adds
                    // the step to Y.
                    case 1:
                        switch (dirSensor)
                        {
                            case 3:
                                interim = 6;

                                break;

                            case 5:
                                interim = 2;

                                break;

                            case 6:
                                interim = 5;

                                break;

                            default:
                                interim = direction;

                                break;
                        }

                        this.handled = true;

                        break;

                    case 2:
                        switch (dirSensor)
                        {
                            case 3:
                                interim = 5;

                                break;

                            case 5:
                                interim = 6;

                                break;

                            case 6:
                                interim = 1;

                                break;

                            default:
                                interim = direction;

                                break;
                        }

                        this.handled = true;

                        break;

                    case 5:
                        switch (dirSensor)
                        {
                            case 3:
                                interim = 2;

                                break;

                            case 5:
                                interim = 1;

                                break;

                            case 6:
                                interim = 6;

                                break;

                            default:
                                interim = direction;

                                break;
                        }

                        this.handled = true;

                        break;

                    case 6:
                        switch (dirSensor)
                        {
                            case 3:
                                interim = 1;

                                break;

                            case 5:
                                interim = 5;

                                break;

                            case 6:
                                interim = 2;

                                break;

                            default:
                                interim = direction;

                                break;
                        }

                        this.handled = true;

                        break;

                    default:
                        this.moveDirection = -1;

                        return 0;
                }

                // Code 1 subtracts dimension from Y, 2 subtracts it from X, 5 adds it to X and 6
                // adds it to Y, starting from the current screen position.
                switch (interim)
                {
                    case 1:
                        dY -= dimension;

                        break;

                    case 2:
                        dX -= dimension;

                        break;

                    case 5:
                        dX += dimension;

                        break;

                    case 6:
                        dY += dimension;

                        break;

                    default:
                        return 0;
                }

                try
                {
                    this.moveIfPossible(dX, dY);
                } catch (Exception ex)
                {
                }

                commandResult = 1;
            }
        }

        return commandResult;
    }

    @Override
    public void onUpdate()
    {
        this.run();
    }

    @Override
    public void run()
    {
        try
        {
            if ((!this.smoothScroll) || (this.preloading) || (!this.hasTileAt(this.panX, this.panY)))
            {
                this.panWithLock(this.panX, this.panY);
                this.busy = false;

                if (this.smoothScroll)
                {
                    if (this.preloading)
                    {
                        this.onTimer(3);
                    } else
                    {
                        this.onTimer(1);
                    }
                }

                this.preloading = false;
            } else
            {
                this.preloading = true;
                this.onTimer(2);
                AppController.postToUi(this);
            }

            // Hook 4 needs an earlier run that armed needsNextMap, so a clipped or non-positive
            // pan fires it once. Repeated clipped runs stay quiet until an unclipped run arms it
            // again.
            if ((this.smoothScroll) && (this.mapNextEnabled) && ((this.clippedX) || (this.clippedY) || (this.panX <= 0) || (this.panY <= 0)))
            {
                this.flushNextMap();
            } else
            {
                this.needsNextMap = true;
            }
        } catch (Exception ex)
        {
            this.busy = false;
            Log2.logException(AppStrings.ErrorMapPaintFailedMessage, ex);
        }
    }

    public void flushNextMap()
    {
        // Fires hook 4 at most once per arming and only while the "map next" setting is on.
        if (this.needsNextMap && (this.mapNextEnabled))
        {
            this.onTimer(4);
            this.needsNextMap = false;
        }
    }

    @Override
    public GeoPoint2 getOverlay()
    {
        if ((this.mapData != null) && ((this.mapData.fontScale != 0) || (this.mapData.pixelScale != 0)) && (this.currentMap != null))
        {
            return this.currentMap.pixelToPoint(this.getScreenX(), this.getScreenY());
        } else
        {
            return null;
        }
    }

    /**
     * Paints the cells into a bitmap at 1/scale of the screen size and returns it. It returns null
     * on a fast redraw while cells exist but tiles are still missing. With width 480 and scale 2,
     * the buffer is 240 wide and each cell is translated by dX = -120.
     */
    public BitmapHolder drawTiles(int scale, int angle, boolean fastRedraw, BitmapHolder graphics, final boolean ignoreClip)
    {
        int dirSensor = NetworkState.getSensorMode();
        int tileWidth = this.width / scale;
        int tileHeight = this.height / scale;
        int dX = -((this.width - tileWidth) / 2);
        int dY = -((this.height - tileHeight) / 2);
        ImageLayoutCell[] items =  this.tiles;
        ImageLayoutCell image;

        if ((fastRedraw) && (items != null) && (this.tileMap.hasMissingTiles()))
        {
            return null;
        }

        if (graphics == null)
        {
            if ((tileBuffer == null) || (tileBuffer.getWidth() != tileWidth) || (tileBuffer.getHeight() != tileHeight))
            {
                tileBuffer = BitmapHolder.create(tileWidth, tileHeight, false);
            }

            graphics = tileBuffer;
        }

        GraphicsCanvas canvas = graphics.getCanvas();
        int oldColor = canvas.getColor();
        // Perspective is applied only at zoom 1 while AppController.busyFlag is set, and is
        // restored at the end unless a rotation went through the GraphicsSurface.
        boolean needsDraw = (AppController.busyFlag) && (this.getZoom() == 1);
        GraphicsSurface ns = null;
        boolean needsTransform = false;

        if (needsDraw)
        {
            GraphicsUtil.applyPerspective(canvas);
        }

        if ((!ignoreClip) && (canvas instanceof GraphicsSurface))
        {
            // A non-zero angle rotates the surface by 360 - angle and forces orientation 0, so
            // cells are laid out unrotated. The surface is hidden again at the end.
            if (angle != 0)
            {
                ns = (GraphicsSurface) canvas;
                ns.setVisible(true);
                ns.setScale((float) (360 - angle));
                dirSensor = 0;
                needsTransform = true;
            } else
            {
                ns = (GraphicsSurface) canvas;
            }
        }

        if (items != null)
        {
            if ((!this.paused) && ((dirSensor != 0) || (this.wrapEnabled)))
            {
                ImageLayoutCell.arrange(items, this.width, this.height, this.borderOffset, dirSensor, this.wrapEnabled);
            }

            for (int i = 0; i < items.length; i++)
            {
                image = items[i];

                if (image != null)
                {
                    if (scale != 1)
                    {
                        canvas.translate(dX - canvas.getOffsetX(), dY - canvas.getOffsetY());
                    }

                    // Cell images are drawn only while paused. A cell without an image gets the
                    // grey placeholder grid, and the colour is restored afterwards.
                    if (image.image != null)
                    {
                        if (this.paused)
                        {
                            canvas.drawImageAligned(image.image, image.xPosition, image.yPosition, 0);
                        }
                    } else
                    {
                        this.drawTile(canvas, image, dirSensor);
                        canvas.setColor2(oldColor);
                    }
                }
            }
        }

        if ((ns == null) || (!needsTransform))
        {
            if (needsDraw)
            {
                GraphicsUtil.restoreTransform(canvas);
            }
        } else
        {
            ns.setVisible(false);
        }

        return graphics;
    }

    private int nextFrameStep()
    {
        // Worked example: the first press after more than a second returns 2, and presses within a
        // second of each other return 4, 6 and so on up to 32. The gap is measured from the last
        // call that was not made during rendering.
        long now = System.currentTimeMillis();

        if (now - this.lastFrameTime > 1000)
        {
            this.speedFactor = 2;
        } else if (this.speedFactor < 32)
        {
            this.speedFactor += 2;
        }

        if (!this.isSyncable())
        {
            this.lastFrameTime = now;
        }

        return this.speedFactor;
    }

    private synchronized void clearBuffers()
    {
        // Drops all three buffers, but only when a tile buffer exists.
        if (this.tileBuffer != null)
        {
            this.tileBuffer = null;
            this.columnBuffer = null;
            this.rowBuffer = null;
        }
    }

    private void drawScaled(GraphicsCanvas graphics, int scale)
    {
        // Software zoom: tiles are rendered at 1/scale size and then enlarged by repeating pixels.
        // A GraphicsSurface is instead handed the whole buffer through drawRegion.
        BitmapHolder buffer = this.drawTiles(scale, 0, false, null, true);

        if (buffer != null)
        {
            if (graphics instanceof GraphicsSurface)
            {
                ((GraphicsSurface) graphics).drawRegion(buffer, 0, 0, this.width, this.height, true);
            } else
            {
                int tileWidth = buffer.getWidth();
                int rowWidth = tileWidth * scale;
                int tileHeight = buffer.getHeight();

                // Both scratch arrays are reallocated together whenever the zoomed row width or
                // the source width changes.
                if ((this.rowBuffer == null) || (this.rowBuffer.length != rowWidth) || (this.columnBuffer.length != tileWidth))
                {
                    this.columnBuffer = new int[tileWidth];
                    this.rowBuffer = new int[rowWidth];
                }

                int k = 0;
                int target = 0;

                // Each source pixel is repeated scale times across, and each widened row is drawn
                // scale times down: with a 240-wide buffer at scale 2, rows are 480 wide and
                // source row j fills target rows 2j and 2j+1.
                for (int j = 0;j < tileHeight;j++)
                {
                    buffer.getPixels(this.columnBuffer, 0, tileWidth, 0, j, tileWidth, 1);

                    for (int i = 0, l = 0;i < tileWidth;i++)
                    {
                        int color = this.columnBuffer[i];

                        for (k = 0;k < scale;k++)
                        {
                            this.rowBuffer[l + k] = color;
                        }

                        l += scale;
                    }

                    for (int i = 0; i < scale; i++)
                    {
                        graphics.drawPixels(this.rowBuffer, 0, rowWidth, 0, target + i, rowWidth, 1, false);
                    }

                    target += scale;
                }
            }
        }
    }

    public void drawBorders(GraphicsCanvas canvas)
    {
        int dirSensor = NetworkState.getSensorMode();

        // White bars of borderOffset thickness are drawn only for modes 5 and 6 without wrap: top
        // and bottom in portrait, left and right in landscape.
        if ((!this.wrapEnabled) && ((dirSensor == 6) || (dirSensor == 5)))
        {
            canvas.setColor2(0xffffff);

            if (this.width < this.height)
            {
                canvas.fillRect(0, 0, this.width, this.borderOffset);
                canvas.fillRect(0, this.height - this.borderOffset - 1, this.width, this.height);
            } else
            {
                canvas.fillRect(0, 0, this.borderOffset, this.height);
                canvas.fillRect(this.width - this.borderOffset, 0, this.width, this.height);
            }
        }
    }

    private void drawTile(GraphicsCanvas canvas, ImageLayoutCell image, int dirSensor)
    {
        // Placeholder for a cell without an image. In modes 5 and 6 the cell is rotated, so width
        // and height swap.
        int tileHeight = image.height;
        int tileWidth = image.width;

        if ((dirSensor == 5) || (dirSensor == 6))
        {
            tileHeight = image.width;
            tileWidth = image.height;
        }

        this.drawRect(canvas, image.xPosition, image.yPosition, tileWidth, tileHeight);

        // Grid spacing is 1/25 of the longer side: 32 pixels on an 800x480 screen. Lines start at
        // the cell's top and left edges and stop within half a step of the far edge.
        int step = ((this.height > this.width) ? this.height / 25 : this.width / 25);
        int bottom = image.yPosition + tileHeight;
        int right = image.xPosition + tileWidth;
        int yLimit = bottom - step / 2;

        for (int y = image.yPosition; y < yLimit; y += step)
        {
            canvas.drawLine(image.xPosition, y, right, y);
        }

        int xLimit = right - step / 2;

        for (int x = image.xPosition; x < xLimit; x += step)
        {
            canvas.drawLine(x, image.yPosition, x, bottom);
        }
    }

    private void drawRect(GraphicsCanvas canvas, int x, int y, int width, int height)
    {
        // Leaves the canvas colour set to the darker grey for the caller's grid lines.
        canvas.setColor2(0xFFDDDDDD);
        canvas.fillRect(x, y, width, height);
        canvas.setColor2(0xFFB0B0B0);
    }

    @Override
    public boolean contains(GraphicsCanvas canvas)
    {
        // Full paint with reverse set, so paused images are drawn without a visibility test.
        return this.canHandle(canvas, true);
    }

    @Override
    public boolean canHandle(GraphicsCanvas canvas, final boolean reverse)
    {
        // Gives up only when the render queue refuses this canvas and the clip does not start at
        // the top.
        if ((!MapPanel.renderQueue.tryAcquire(canvas)) && (canvas.getClipTop() != 0))
        {
            return false;
        }

        boolean result = true;
        int dirSensor = NetworkState.getSensorMode();
        int oldColor = canvas.getColor();
        boolean hardwareAccelerated = canvas instanceof GraphicsSurface;
        boolean tileAvailable;

        try
        {
            ImageLayoutCell[] items = this.tiles;
            tileAvailable = (items != null);
            int zoomLevel = this.getZoom();

            if (tileAvailable)
            {
                // While tiles are pending, painting is refused until every cell has an image. The
                // finally still restores the colour and ends the queue entry.
                if (this.tilesPending)
                {
                    for (int i = 0; i < items.length; i++)
                    {
                        ImageLayoutCell image = items[i];

                        if ((image == null) || (image.image == null))
                        {
                            return false;
                        }
                    }

                    this.tilesPending = false;
                }

                // When paused, orientation is forced to 0, and a zoom above 1 on a GraphicsSurface
                // is drawn at zoom 1 instead of through drawScaled.
                if (this.paused)
                {
                    dirSensor = 0;

                    if (hardwareAccelerated && (zoomLevel > 1))
                    {
                        zoomLevel = 1;
                        dirSensor = 0;
                    }
                } else
                {
                    if ((dirSensor != 0) || (this.wrapEnabled))
                    {
                        ImageLayoutCell.arrange(items, this.width, this.height, this.borderOffset, dirSensor, this.wrapEnabled);
                    }
                }

                if (zoomLevel == 1)
                {
                    // Tracks the smallest cell yPosition. When the topmost cell starts below 0,
                    // the band above it is filled as placeholder, so a top cell at y 40 gives a
                    // 40-pixel strip.
                    int tileHeight = Integer.MAX_VALUE;
                    int length = items.length;

                    for (int i = 0; i < length; i++)
                    {
                        ImageLayoutCell image = items[i];

                        if (image != null)
                        {
                            if (image.yPosition < tileHeight)
                            {
                                tileHeight = image.yPosition;
                            }

                            if ((image.width > 0) && (image.height > 0))
                            {
                                if (image.image != null)
                                {
                                    // Images are drawn only when paused on a GraphicsSurface, and
                                    // only if reverse is set or the image's area is visible.
                                    if ((this.paused) && (hardwareAccelerated) && ((reverse) || (canvas.isAreaVisible(image.xPosition, image.yPosition, image.image.getWidth(), image.image.getHeight()))))
                                    {
                                        canvas.drawImageAligned(image.image, image.xPosition, image.yPosition, 0);
                                    }
                                } else
                                {
                                    this.drawTile(canvas, image, dirSensor);
                                    canvas.setColor2(oldColor);
                                }
                            }
                        }
                    }

                    if ((tileHeight > 0) && (tileHeight != Integer.MAX_VALUE))
                    {
                        this.drawRect(canvas, 0, 0, this.width, tileHeight);
                    }
                } else
                {
                    this.drawScaled(canvas, zoomLevel);
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();

            throw ex;
        } finally
        {
            canvas.setColor2(oldColor);
            MapPanel.renderQueue.end(canvas);
        }

        if (!tileAvailable)
        {
            if (this.overlay != null)
            {
                // The overlay is painted with its active flag forced on, and afterwards the flag
                // is set to whatever isReady reported before.
                boolean opaque = this.overlay.isReady();
                this.overlay.setActive(true);
                this.overlay.contains(canvas);
                this.overlay.setActive(opaque);
            } else
            {
                canvas.setColor2(0);
                canvas.fillRect(0, 0, this.tileMap.viewX, this.tileMap.viewY);
            }

            canvas.setColor2(oldColor);

            return result;
        }

        // A clip not starting at the left edge gets tiles only, without the end marker or target
        // arrow.
        if (canvas.getClipLeft() != 0)
        {
            return result;
        }

        int centerX = super.halfWidth;
        int centerY = super.halfHeight;

        // With a scroll step, the centre's Y is shifted by the offset along the axis that
        // orientation maps to the screen vertical. Unknown modes keep the plain half size.
        if (this.scrollStep != 0)
        {
            switch (dirSensor)
            {
                case 0:
                    centerX = super.halfWidth;
                    centerY = super.halfHeight - this.offsetY;

                    break;

                case 3:
                    centerX = super.halfWidth;
                    centerY = super.halfHeight + this.offsetY;

                    break;

                case 5:
                    centerX = super.halfWidth;
                    centerY = super.halfHeight - this.offsetX;

                    break;

                case 6:
                    centerX = super.halfWidth;
                    centerY = super.halfHeight + this.offsetX;

                    break;
            }
        }

        canvas.setColor2(0xFF0000FF);

        // Clipped on X draws a vertical line through the centre; otherwise a horizontal one. The
        // label is drawn 7 pixels right of and below the centre.
        if ((this.clippedX) || (this.clippedY))
        {
            if (this.clippedX)
            {
                canvas.drawLine(centerX, 0, centerX, this.height);
            } else
            {
                canvas.drawLine(0, centerY, this.width, centerY);
            }

            canvas.drawTextAligned("Ende", centerX + 7, centerY + 7, Graphics.LEFT | Graphics.TOP);
        }

        if ((this.targetX > 0) && (this.targetY > 0))
        {
            this.drawTargetArrow(canvas, centerX, centerY, hardwareAccelerated);
        }

        canvas.setColor2(oldColor);

        return result;
    }

    private String formatAngle(double distance)
    {
        // Records distance with a time argument of 0 and returns "," plus the formatted speed, or
        // an empty string when the tracker reports no positive speed.
        this.timer.addSample(distance, 0L);

        double speed = this.timer.getVelocity();

        return ((speed > 0.0) ? "," + StringUtil.formatDouble(speed) : "");
    }

    private void drawTargetArrow(GraphicsCanvas canvas, int centerX, int centerY, boolean glEnabled)
    {
        // target position relative to the visible area

        int targetX = this.targetX - this.getViewLeft();
        int targetY = this.targetY - this.getViewTop();

        // The marker appears only when the target lies outside the width by height area or
        // alwaysShowTarget is set.
        if ((targetX < 0) || (targetX > this.width) || (targetY < 0) || (targetY > this.height) || (this.alwaysShowTarget))
        {
            float factor = this.getZoom();

            if (this.useArrowImage)
            {
                canvas.setColor2(MapSymbols.outlineColor);
                this.arrowPoint[0] = targetX;
                this.arrowPoint[1] = targetY;

                if (!glEnabled)
                {
                    // Without GL the point is converted in place by scaleCoords; with GL it is
                    // passed through unchanged.
                    this.scaleCoords(this.arrowPoint);
                }

                MapSymbols.drawArc(canvas, centerX, centerY, this.arrowPoint[0], this.arrowPoint[1], (int) (MapSymbols.trackPenSize / factor));
            } else
            {
                // Determine direction and distance between center of map clip and destination.

                float dX = (float) (targetX - centerX);
                float dY = (float) (targetY - centerY);
                double distance = Math.sqrt(dX * dX + dY * dY);
                // Arrow length is the smaller of 48% of the width over zoom and two thirds of the
                // distance. At width 480 and zoom 1, the limit is 230.4: a target 600 pixels away
                // gives length 230.4, while one 120 pixels away gives 80, which is under 100 and
                // draws nothing.
                float limit = (float) (this.width * 0.48) / factor;
                float typicalSize = (float) Math.min(limit, 0.6669999957084656 * distance);

                if ((distance > 0.0) && (typicalSize > 100.0F / factor))
                {
                    dX /= (float) distance;
                    dY /= (float) distance;

                    float pX;
                    float pY;

                    // arrow outline: center, tip and both barbs

                    final float arrowWidth = 0.1f * limit;

                    // point 1

                    pX = centerX;
                    pY = centerY;

                    // Six points for one polyline: centre, tip, first barb, tip, second barb, tip,
                    // so both barbs are stroked from the tip.
                    int[] ps = new int[12];

                    ps[0] = (int) pX;
                    ps[1] = (int) pY;

                    // point 2

                    pX = centerX + typicalSize * dX;
                    pY = centerY + typicalSize * dY;

                    this.arrowPoint[0] = (int) pX;
                    this.arrowPoint[1] = (int) pY;

                    if (!glEnabled)
                    {
                        this.scaleCoords(this.arrowPoint);
                    }

                    pX = this.arrowPoint[0];
                    pY = this.arrowPoint[1];

                    ps[2] = (int) pX;
                    ps[3] = (int) pY;
                    ps[6] = (int) pX;
                    ps[7] = (int) pY;
                    ps[10] = (int) pX;
                    ps[11] = (int) pY;

                    // Bearing value of tip point.

                    int bearing = GeoMath.computeBearing(centerX, centerY, ps[2], ps[3]);

                    // point 3

                    pX = (typicalSize - arrowWidth) * dX + -dY * arrowWidth + centerX;
                    pY = (typicalSize - arrowWidth) * dY + dX * arrowWidth + centerY;

                    this.arrowPoint[0] = (int) pX;
                    this.arrowPoint[1] = (int) pY;

                    if (!glEnabled)
                    {
                        this.scaleCoords(this.arrowPoint);
                    }

                    pX = this.arrowPoint[0];
                    pY = this.arrowPoint[1];

                    ps[4] = (int) pX;
                    ps[5] = (int) pY;

                    // point 4

                    pX = (typicalSize - arrowWidth) * dX - -dY * arrowWidth + centerX;
                    pY = (typicalSize - arrowWidth) * dY - arrowWidth * dX + centerY;

                    this.arrowPoint[0] = (int) pX;
                    this.arrowPoint[1] = (int) pY;

                    if (!glEnabled)
                    {
                        this.scaleCoords(this.arrowPoint);
                    }

                    pX = this.arrowPoint[0];
                    pY = this.arrowPoint[1];

                    ps[8] = (int) pX;
                    ps[9] = (int) pY;

                    MapSymbols.drawPolyline(canvas, ps, ps.length / 2, MapSymbols.outlineColor, (int) (MapSymbols.trackPenSize / factor));

                    if (this.currentMap != null)
                    {
                        GeoPoint2 actual = this.getOverlay();
                        GeoPoint2 destination = this.currentMap.pixelToPoint(this.targetX, this.targetY);

                        if ((actual != null) && (destination != null))
                        {
                            double distance2 = actual.distanceTo(destination);
                            // The distance divided by 100 is rounded by GeoMath.roundTo and then
                            // divided by 10, keeping one decimal: 12345 becomes 123 and then 12.3.
                            double km = GeoMath.roundTo(distance2 / 100) / 10d;
                            int degrees = GeoMath.roundTo(actual.bearingTo(destination));
                            String speed = this.formatAngle(distance2);
                            StringBuffer dBuffer = new StringBuffer();

                            dBuffer.append(km);
                            dBuffer.append(" ");
                            dBuffer.append(AppStrings.KilometerUnit);
                            dBuffer.append(" ");
                            dBuffer.append(degrees);
                            dBuffer.append("\u00b0");
                            dBuffer.append(speed);

                            StringBuffer cB = new StringBuffer();

                            cB.append(AppStrings.DistanceColonLabel);
                            cB.append(" ");
                            cB.append(dBuffer);
                            SessionManager.getSession().getStatusBar().setText(cB.toString(), 1);

                            // keep the label text upright

                            if ((90 < bearing) && (bearing < 270))
                            {
                                bearing += 180;

                                pX = -dY * 0.1F + 0.1F * dX;
                                pY = dX * 0.1F + dY * 0.1F;
                            } else
                            {
                                pX = 0.1F * dX - -dY * 0.1F;
                                pY = dY * 0.1F - dX * 0.1F;
                            }

                            this.arrowPoint[0] = (int) (pX * limit + centerX);
                            this.arrowPoint[1] = (int) (pY * limit + centerY);

                            if (!glEnabled)
                            {
                                this.scaleCoords(this.arrowPoint);
                            }

                            // Text size follows screen size and zoom: (480 + 800) / 50 gives 25 at
                            // zoom 1.
                            int textSize = (int) ((this.width + this.height) / (50f * factor));

                            GraphicsUtil.drawTextAligned(canvas, dBuffer.toString(), textSize, this.arrowPoint[0], this.arrowPoint[1], bearing, 3);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        // Fixed label for this view.
        return "Map";
    }

    @Override
    public boolean isAnchored()
    {
        return true;
    }
}
