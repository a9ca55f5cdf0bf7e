/*
 * Manages a grid of square map tiles around a view window: it takes tile size, source location and
 * grid bounds from a MapSet, sizes a TileGrid store and a TileSlotLoader, and fills
 * ImageLayoutCell arrays with tiles for a viewport offset. applyTileSource sets tileSource and the
 * tile sizes, so it has to run before setViewSize, fillTiles or loadTile; the constructor does
 * this. Positions are shifted by one tile before indexing, so offset (0,0) falls in column and row
 * 1. Tile loads synchronize on this layer, and getTile in paused mode reads only tiles already
 * stored.
 */
package unnamed;

public class TileLayer {
   private static TileLayer instance = null;
   public static String[] DEFAULT_NAMES = new String[8];
   public int totalHeight;
   /**
    * Set by applyTileSource to 16, 1 or 2 depending on the form of the source path.
    */
   private int sourceType;
   /**
    * After setViewSize this is the cell count, tilesPerSide squared; e.g. 5 tiles per side gives
    * 25.
    */
   protected int tileCount;
   public int totalWidth;
   public int offsetX;
   /**
    * Mirrors whether the loader was running when the source was applied; recycle also sets it.
    */
   boolean drawing;
   BitmapHolder fallbackImage;
   private int rowsPerTile;
   private TileSlotLoader tileCache;
   private boolean loading;
   private String fileSuffix;
   public int tileWidth;
   private int columns;
   /**
    * Computed only when wrapAround is set; see setViewSize.
    */
   private int prefetchMargin;
   protected boolean paused;
   private BitmapHolder emptyTile;
   public int tileHeight;
   public int offsetY;
   private int maxColumn;
   /**
    * Tile rows touched by the view, with -1 marking unused entries; setViewSize sizes this and
    * columnIndices to tilesPerSide + 1 entries.
    */
   public int[] rowIndices;
   private MapSet tileSource;
   public TileGrid tileStore;
   public int[] columnIndices;
   private String baseUrl;
   private int maxRow;
   private int cursor = 0;
   /**
    * Both keys are created by the first tile source and kept on later applyTileSource calls.
    */
   CachedBuffer loadListener = null;
   CachedBuffer errorListener = null;
   int pendingCount = 0;
   private ValueHolder3 lock;
   public int viewX;
   public int viewY;
   boolean wrapAround;

   private TileLayer() {
      this.lock = new ValueHolder3();
   }

   /**
    * applyTileSource ends by calling setViewSize, so the grid exists when the constructor returns.
    */
   public TileLayer(int viewX, int viewY, boolean wrapAround, boolean paused, MapSet source) {
      this();
      this.viewX = viewX;
      this.viewY = viewY;
      this.wrapAround = wrapAround;
      this.applyTileSource(wrapAround, paused, source);
   }

   /**
    * Recomputes the grid for a new view size, rebuilding the store and loader when the grid is too
    * small or a rebuild is requested, and recomputes the padded total area.
    */
   public void setViewSize(int viewX, int viewY, boolean rebuild) {
      this.viewX = viewX;
      this.viewY = viewY;
      // The current listener is captured first so a newly built TileGrid can be given it back.
      TileListener listener = this.tileStore != null ? this.tileStore.listener : null;
      // Only square tiles are supported; other sizes throw with a user-facing message after the
      // view size fields have already been updated.
      if(this.tileHeight != this.tileWidth) {
         throw new IllegalArgumentException(AppStrings.CurrentMapDisplayUnsupportedMessage);
      } else {
         // side becomes the ceiling of the larger view dimension over the tile size; e.g. a
         // 480x800 view with 256-pixel tiles gives 800/256 = 3 remainder 32, so 4, and
         // tilesPerSide 5.
         int side = this.viewY > this.viewX?this.viewY:this.viewX;
         if(side % this.tileHeight != 0) {
            side = side / this.tileHeight + 1;
         } else {
            side /= this.tileHeight;
         }

         int tilesPerSide = side + 1;
         int screenColumns = MapCanvas.width / this.tileWidth;
         if(MapCanvas.width % this.tileWidth != 0) {
            ++screenColumns;
         }

         int screenRows = MapCanvas.height / this.tileHeight;
         if(MapCanvas.height % this.tileHeight != 0) {
            ++screenRows;
         }

         // A rebuild happens when the grid holds fewer cells than tilesPerSide squared or one is
         // requested; a smaller view keeps the larger grid.
         if(this.tileCount < tilesPerSide * tilesPerSide || rebuild) {
            this.tileCount = tilesPerSide;
            this.rowIndices = new int[this.tileCount + 1];
            this.columnIndices = new int[this.tileCount + 1];
            // The store gets (n+1)^2 capacity while tileCount becomes n^2 two lines later; e.g. n
            // = 5 gives capacity 36 and tileCount 25.
            this.tileStore = new TileGrid(this, (this.tileCount + 1) * (this.tileCount + 1), this.tileCount, this.tileCount);
            this.tileStore.listener = listener;
            this.tileCount *= this.tileCount;
            // The loader is kept when its slot count already matches the new cell count.
            if(this.tileCache == null || this.tileCache.getSlotCount() != this.tileCount) {
               this.tileCache = new TileSlotLoader(this, this.tileCount);
            }
         }

         if(this.tileCache != null) {
            // Repeat mode is on unless the source is a package.
            this.tileCache.setRepeat(!this.tileSource.isPackage());
         }

         // Margins are half the spare space between the view and one tile, or two tiles when the
         // view is at least a tile wide; prefetchMargin is a third of their sum, capped by each.
         // E.g. tile 256 and view 480x480 give margins (512-480)/2 = 16 each, so prefetchMargin
         // 32/3 = 10.
         if(this.wrapAround) {
            int marginY;
            if(this.tileHeight > this.viewY) {
               marginY = (this.tileHeight - this.viewY) / 2;
            } else {
               marginY = (this.tileHeight * 2 - this.viewY) / 2;
            }

            int marginX;
            if(this.tileWidth > this.viewX) {
               marginX = (this.tileWidth - this.viewX) / 2;
            } else {
               marginX = (this.tileWidth * 2 - this.viewX) / 2;
            }

            this.prefetchMargin = (marginY + marginX) / 3;
            if(this.prefetchMargin > marginY) {
               this.prefetchMargin = marginY;
            }

            if(this.prefetchMargin > marginX) {
               this.prefetchMargin = marginX;
            }
         }

         // A map narrower than the view uses the view width; otherwise two tile widths are added
         // to the map width, and the height follows the same rule.
         if(this.tileSource.mapWidth < this.viewX) {
            this.totalWidth = this.viewX;
         } else {
            this.totalWidth = this.tileSource.mapWidth + this.tileWidth * 2;
         }

         if(this.tileSource.mapHeight < this.viewY) {
            this.totalHeight = this.viewY;
         } else {
            this.totalHeight = this.tileSource.mapHeight + this.tileHeight * 2;
         }

         this.tileStore.setPaused(this.paused);
      }
   }

   /**
    * Takes tile geometry and location from the source, clears old tiles, then rebuilds through
    * setViewSize with a rebuild forced when the tile size changed.
    */
   void applyTileSource(boolean wrapAround, boolean paused, MapSet source) {
      if(paused) {
         this.emptyTile = null;
         this.fallbackImage = null;
      }

      this.paused = paused;
      this.wrapAround = wrapAround;
      TextLayout mapData = source.getMapData();
      String name = mapData.sourceText;
      String path = source.getPath(true);
      int baseline = mapData.baseline;
      int scaleX = mapData.scaleX;
      int scaleY = mapData.scaleY;
      // Grid bounds are the map's tile extents plus two.
      int maxColumn = mapData.maxWidth + 2;
      int maxRow = mapData.maxHeight + 2;
      boolean sizeChanged = false;
      if(this.tileHeight != scaleY || this.tileWidth != scaleX) {
         sizeChanged = true;
      }

      this.tileHeight = scaleY;
      this.tileWidth = scaleX;
      // Tiles from the previous source are cleared before the new location is set.
      this.clearTiles();
      // The path decides the type: a path that stripVersionSuffix accepts, or a plain path, gives
      // 16; one containing .bk gives 1 with the base cut before .bk; one containing .pk gives 2
      // with the full path as base.
      String strippedPath = MapProperties.stripVersionSuffix(path);
      if(strippedPath != null) {
         this.sourceType = 16;
         this.baseUrl = strippedPath;
      } else if(path.indexOf(".bk") != -1) {
         this.sourceType = 1;
         this.baseUrl = path.substring(0, path.indexOf(".bk"));
      } else if(path.indexOf(".pk") != -1) {
         this.sourceType = 2;
         this.baseUrl = path;
      } else {
         this.sourceType = 16;
         this.baseUrl = path;
      }

      // The base is made to end with a slash and the file suffix with an underscore.
      this.baseUrl = this.baseUrl.endsWith("/")?this.baseUrl:this.baseUrl + "/";
      this.fileSuffix = path.endsWith("_")?name:name + "_";
      this.cursor = source.getMapData().cursor;
      this.emptyTile = null;
      this.fallbackImage = null;
      this.rowsPerTile = baseline * 5;
      this.columns = baseline;
      SessionManager.noOp();
      this.maxColumn = maxColumn;
      this.maxRow = maxRow;
      if(this.tileCache != null && this.tileCache.running) {
         this.drawing = true;
      } else {
         this.drawing = false;
      }

      this.tileSource = source;
      this.setViewSize(this.viewX, this.viewY, sizeChanged);
      // Keys are created once, so a later source reuses the keys made by the first one.
      if(this.loadListener == null) {
         this.loadListener = this.tileSource.createTileKey();
      }

      if(this.errorListener == null) {
         this.errorListener = this.tileSource.createTileKey();
      }

   }

   /**
    * Empties the store and the loader's slots; both are still null during the first
    * applyTileSource, hence the checks.
    */
   public void clearTiles() {
      if(this.tileStore != null) {
         this.tileStore.clear();
      }

      if(this.tileCache != null) {
         this.tileCache.clearSlots();
      }

   }

   /**
    * Clears like clearTiles, sets drawing when a loader exists, and resets the static instance
    * field.
    */
   public void recycle() {
      if(this.tileStore != null) {
         this.tileStore.clear();
      }

      if(this.tileCache != null) {
         this.tileCache.clearSlots();
         this.drawing = true;
      }

      instance = null;
   }

   @Override
   public void finalize() throws Throwable {
      super.finalize();
      this.recycle();
   }

   public boolean isEmpty() {
      return this.maxColumn == 0 && this.maxRow == 0;
   }

   /**
    * The argument means resume: true unpauses and drops the cached empty tile, false pauses; the
    * store gets the new state and the previous paused state is returned.
    */
   public boolean setPaused(boolean resume) {
      boolean wasPaused = this.paused;
      this.paused = !resume;
      if(resume) {
         this.emptyTile = null;
      }

      this.tileStore.setPaused(this.paused);
      return wasPaused;
   }

   /**
    * With a nonzero tileCount this rechecks the last recorded offset through hasMissingTileAt;
    * otherwise it scans every column and row pair in the index arrays, skipping -1 entries, and
    * stops at the first pair absent from the store.
    */
   public boolean hasMissingTiles() {
      boolean missing = false;
      if(this.tileCount != 0) {
         missing = this.hasMissingTileAt(this.offsetX, this.offsetY);
      } else {
         for(int i = 0; i < this.columnIndices.length; ++i) {
            int column = this.columnIndices[i];
            if(column != -1) {
               for(int j = 0; j < this.rowIndices.length; ++j) {
                  int row = this.rowIndices[j];
                  if(row != -1 && !this.tileStore.contains(column, row)) {
                     missing = true;
                     break;
                  }
               }
            }

            if(missing) {
               break;
            }
         }
      }

      return missing;
   }

   // Returns true when a tile needed for the given position is not loaded yet.
   public boolean isTileReady(int x, int y, boolean fullCheck) {
      boolean missing = false;
      // While paused nothing is reported missing.
      if(!this.paused) {
         if(this.tileCount != 0) {
            missing = this.hasMissingTileAt(x, y);
         } else {
            // The one-tile shift matches the indexing in hasMissingTileAt and fillTiles.
            x += this.tileWidth;
            y += this.tileHeight;
            if(fullCheck) {
               this.updateTileIndices(x, y, 0);
               missing = this.hasMissingTiles();
            } else {
               // The quick check covers the tile under the top-left corner plus the neighbors
               // right, below and diagonal when the view crosses their edge; e.g. tile 256,
               // shifted x 300 and view width 480 give right = 44 + 480 = 524 > 256, so column + 1
               // is also checked if below maxColumn.
               int column = x / this.tileWidth;
               int row = y / this.tileHeight;
               // Positions outside the padded total area are reported as not missing.
               if(x >= 0 && y >= 0 && x < this.totalWidth && y < this.totalHeight) {
                  int right = x % this.tileWidth + this.viewX;
                  int bottom = y % this.tileHeight + this.viewY;
                  boolean spansColumns = right > this.tileWidth && column < this.maxColumn;
                  boolean spansRows = bottom > this.tileHeight && row < this.maxRow;
                  if(!this.tileStore.contains(column, row) || spansColumns && !this.tileStore.contains(column + 1, row) || spansRows && !this.tileStore.contains(column, row + 1) || spansColumns && spansRows && !this.tileStore.contains(column + 1, row + 1)) {
                     missing = true;
                  }
               }
            }
         }
      }

      return missing;
   }

   /**
    * Fills columnIndices and rowIndices with the distinct columns and rows touched by the view
    * widened by margin, sampling every quarter tile and then the far edge. Square views are first
    * narrowed by MapCanvas.borderOffset on one axis.
    */
   private void updateTileIndices(int x, int y, int margin) {
      boolean portrait = true;
      int right = x + this.viewX;
      int bottom = y + this.viewY;
      int stepX = this.tileWidth / 4;
      int stepY = this.tileHeight / 4;
      if(this.viewX == this.viewY) {
         int sensorMode = NetworkState.getSensorMode();
         boolean baseMode;
         if(sensorMode != 0 && sensorMode != 3) {
            baseMode = false;
         } else {
            baseMode = true;
         }

         if(MapCanvas.width >= MapCanvas.height) {
            portrait = false;
         }

         // Portrait with sensor mode 0 or 3, or landscape with any other mode, trims the
         // horizontal axis; the other combinations trim the vertical one.
         if(portrait && baseMode || !portrait && !baseMode) {
            x += MapCanvas.borderOffset;
            right -= MapCanvas.borderOffset;
         } else {
            y += MapCanvas.borderOffset;
            bottom -= MapCanvas.borderOffset;
         }
      }

      int left = x - margin;
      right += margin;
      int top = y - margin;
      bottom += margin;

      // Both arrays are reset in one loop over columnIndices, relying on setViewSize giving them
      // equal lengths.
      for(int i = 0; i < this.columnIndices.length; ++i) {
         this.columnIndices[i] = -1;
         this.rowIndices[i] = -1;
      }

      int lastColumn = -1;
      int columnCount = 0;
      // E.g. tile 256, left 0 and right 600: steps of 64 yield columns 0, 1 and 2, and the edge
      // 600/256 = 2 adds nothing new.
      for(; left < right; left += stepX) {
         int column = left / this.tileWidth;
         if(column != lastColumn) {
            this.columnIndices[columnCount] = column;
            ++columnCount;
         }

         lastColumn = column;
      }

      // The right edge's column is added when sampling stopped short of it.
      int endColumn = right / this.tileWidth;
      if(endColumn != lastColumn) {
         this.columnIndices[columnCount] = endColumn;
      }

      int lastRow = -1;
      int rowCount = 0;
      for(; top < bottom; top += stepY) {
         int row = top / this.tileHeight;
         if(row != lastRow) {
            this.rowIndices[rowCount] = row;
            ++rowCount;
         }

         lastRow = row;
      }

      int endRow = bottom / this.tileHeight;
      if(endRow != lastRow) {
         this.rowIndices[rowCount] = endRow;
      }

   }

   /**
    * Records the offset, shifts it by one tile, then walks each tile column and row overlapping
    * the view and returns true at the first one absent from the store. E.g. tile 256, x 100 and
    * view width 480: shifted x 356 starts at tile 256 and stops before 836, covering columns 1 to
    * 3.
    */
   private boolean hasMissingTileAt(int x, int y) {
      this.offsetX = x;
      this.offsetY = y;
      x += this.tileWidth;
      y += this.tileHeight;
      int tileX = this.tileWidth * (x / this.tileWidth);
      int startY = this.tileHeight * (y / this.tileHeight);
      int right = x + this.viewX;
      int bottom = y + this.viewY;
      int screenX = tileX - x;

      int screenStartY;
      for(screenStartY = startY - y; tileX < right; tileX += this.tileWidth) {
         int column = tileX / this.tileWidth;
         int rowCounter = 0;

         for(int screenY = screenStartY, tileY = startY; tileY < bottom; ++rowCounter) {
            int row = tileY / this.tileHeight;
            if(!this.tileStore.contains(column, row)) {
               return true;
            }

            screenY += this.tileHeight;
            tileY += this.tileHeight;
         }

         screenX += this.tileWidth;
      }

      return false;
   }

   /**
    * Fills cells for the view at offset x, y, reusing the given array when its length equals
    * tileCount, and returns the array used. Cells are laid out column by column, each with its
    * tile position, its screen position minus the border offset, and an image from getTile.
    */
   public ImageLayoutCell[] fillTiles(int x, int y, ImageLayoutCell[] cells, boolean refresh) {
      this.offsetX = x;
      this.offsetY = y;
      int borderX = 0;
      int borderY = 0;
      // Portrait screens subtract the border from x positions, landscape screens from y positions.
      if(MapCanvas.width < MapCanvas.height) {
         borderX = MapCanvas.borderOffset;
      } else {
         borderY = MapCanvas.borderOffset;
      }

      x += this.tileWidth;
      y += this.tileHeight;
      int tileX = this.tileWidth * (x / this.tileWidth);
      int startY = this.tileHeight * (y / this.tileHeight);
      int right = x + this.viewX;
      int bottom = y + this.viewY;
      // Screen positions start at or left of zero, at the distance from the shifted offset back to
      // its tile's start; e.g. shifted x 356 with tile 256 gives -100.
      int screenX = tileX - x;
      int screenStartY = startY - y;
      ImageLayoutCell[] result = cells;
      if(cells == null || cells.length != this.tileCount) {
         result = new ImageLayoutCell[this.tileCount];
      }

      // Loader slots are cleared before this pass reserves new ones.
      this.tileCache.clearSlots();
      int reserved = 0;
      int index = 0;

      while(tileX < right) {
         int column = tileX / this.tileWidth;
         int screenY = screenStartY;

         // index stops at tileCount, so a view needing more cells than the grid holds leaves the
         // extra tiles out.
         for(int tileY = startY; tileY < bottom && index < this.tileCount; ++index) {
            int row = tileY / this.tileHeight;
            ImageLayoutCell cell = result[index];
            if(cell == null) {
               cell = new ImageLayoutCell();
               result[index] = cell;
            }

            cell.col = column;
            cell.row = row;
            cell.xPosition = screenX - borderX;
            cell.yPosition = screenY - borderY;
            cell.width = this.tileWidth;
            cell.height = this.tileHeight;
            cell.image = this.getTile(column, row);
            // Missing or mutable images get the store's fill and a loader slot; the summed results
            // of reserveSlot decide below whether the loader starts.
            if(cell.image == null || cell.image.isMutable()) {
               this.tileStore.fill(cell);
               reserved += this.tileCache.reserveSlot(cell.col, cell.row);
            }

            screenY += this.tileHeight;
            tileY += this.tileHeight;
         }

         screenX += this.tileWidth;
         tileX += this.tileWidth;
      }

      // Entries past the last filled index are nulled so a reused array keeps no cells from an
      // earlier pass.
      for(int i = 0; i < this.tileCount; ++i) {
         if(i >= index) {
            result[i] = null;
         }
      }

      // A nonzero reservation count starts the loader; otherwise waiters are woken.
      if(reserved != 0) {
         this.tileCache.start();
      } else {
         this.tileCache.wakeWaiters();
      }

      return result;
   }

   public void setListener(TileListener listener) {
      this.tileStore.listener = listener;
   }

   /**
    * Returns a stored tile or loads one through a TileImageMaker. A maker is created only when the
    * tile is absent and both column and row are positive; otherwise the stored value is returned,
    * which may be null.
    */
   BitmapHolder loadTile(int column, int row, boolean blocking, CachedBuffer listener) {
      TileImageMaker maker = null;
      synchronized(this) {
         if(!this.tileStore.contains(column, row) && column > 0 && row > 0) {
            maker = new TileImageMaker(this.tileSource, column, row);
         }
      }

      BitmapHolder tile = null;
      if(maker != null) {
         try {
            maker.load(listener, blocking);
            // A blocking load that did not finish returns null without storing anything.
            if(blocking && !maker.isReady()) {
               return null;
            }

            synchronized(this) {
               // Another thread may have stored the tile while this one loaded, so the stored copy
               // is returned instead.
               if(this.tileStore.contains(column, row)) {
                  return this.tileStore.get(column, row);
               }

               // Under the lock the result is chosen: the maker's image, a shared fallback if
               // reading it throws, a white canvas on load state 404, the fallback when both grid
               // bounds exceed 2, or else null; the choice is stored in every case.
               this.loading = true;
               this.tileStore.markLoading(column, row);
               if(maker.isReady()) {
                  try {
                     tile = maker.getImage();
                  } catch (Exception e) {
                     Log2.logDebug("CONTEXT ERR2 = " + listener);
                     if(this.fallbackImage == null) {
                        this.fallbackImage = MapImageFactory.createMapCanvas(this.tileWidth, this.tileHeight);
                     }

                     tile = this.fallbackImage;
                  }
               } else if(maker.getLoadState() == 404) {
                  tile = MapImageFactory.createWhiteCanvas(this.tileWidth, this.tileHeight);
               } else if(this.maxColumn > 2 && this.maxRow > 2) {
                  if(this.fallbackImage == null) {
                     this.fallbackImage = MapImageFactory.createMapCanvas(this.tileWidth, this.tileHeight);
                  }

                  tile = this.fallbackImage;
               }

               this.tileStore.put(column, row, tile);
            }
         } catch (TileLoadException e) {
            // A TileLoadException updates the session flags instead of propagating, and the method
            // returns the tile variable as it stands.
            SessionManager.getSession().updateFlags(true);
         } catch (Exception e) {
            // Other exceptions are logged unless they are interruptions, then rethrown unchanged.
            if(!(e instanceof InterruptedException)) {
               Log2.writeError("load Image Err", e);
            }

            throw sneakyThrow(e);
         } finally {
            // The maker's image is released and the loading flag reset on every path, early
            // returns included.
            maker.releaseImage();
            this.loading = false;
         }
      } else {
         tile = this.tileStore.get(column, row);
      }

      return tile;
   }

   /**
    * Marks the store busy while waiting for the loader to finish its loads.
    */
   public void flushLoads() {
      this.tileStore.busy = true;
      this.tileCache.waitForLoad();
      this.tileStore.busy = false;
   }

   /**
    * Paused mode reads the store only. Otherwise, if the loader is idle but holds this tile, it
    * waits for a load in progress, then reads the store and falls back to a non-blocking loadTile.
    */
   private BitmapHolder getTile(int column, int row) {
      BitmapHolder tile;
      if(this.paused) {
         tile = null;
         if(this.tileStore.contains(column, row)) {
            tile = this.tileStore.get(column, row);
         }
      } else {
         if(!this.tileCache.running && this.tileCache.containsTile(column, row)) {
            this.tileCache.waitIfLoading();
         }

         if(this.tileStore.contains(column, row)) {
            tile = this.tileStore.get(column, row);
         } else {
            tile = this.loadTile(column, row, false, this.loadListener);
         }
      }

      return tile;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type parameter is erased, so the original throwable propagates as is; the
      // RuntimeException return type lets callers write throw in front of the call.
      throw (T) thrown;
   }
}
