/*
 * Tile bookkeeping for one layer. updatePosition rasterizes the view through TileRangeLoader,
 * which calls createTile for each covered tile, then swaps the sorted result in as currentTiles
 * and passes the new jobs, weighted by distance, to jobQueue. Loader threads take the jobs with
 * takeTile and report back through onTileFinished. The renderer copies currentTiles through
 * collectTiles under tileLock, and limitCache trims the tiles array by distance once it grows past
 * cacheLimit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the tiles of a tile layer: finds the tiles the view covers, queues the missing ones for
 * the loader threads, hands the visible set to the renderer and drops far tiles from the cache.
 * Tile states are bits: 1 loading, 2 new data, 4 ready (uploaded), 8 canceled, 64 removed.
 */
public class ViewConfig {
	static final LogSink logger = LogFactory.getLogger(ViewConfig.class);

	/** Fired on queue, on the main loop, when a tile has loaded. */
	public static final Placeholder loadedKey = new Placeholder();

	/** Fired on queue when a tile is dropped from the cache. */
	public static final Placeholder removedKey = new Placeholder();

	private static final int LOADING = 1, NEW_DATA = 2, READY = 4, CANCEL = 8, REMOVED = 64;

	/** Cached tiles beyond the limit are only dropped when this many can go at once. */
	private static final int CACHE_THRESHOLD = 25;
	private static final int CACHE_CLEAR_THRESHOLD = 10;
	/** Loaded tiles waiting for upload that are kept before old ones are dropped. */
	private static final int MAX_TILES_IN_QUEUE = 20;

	final Context3 loader;
	private final int minZoom;
	private final int maxZoom;
	private final int cacheLimit;
	private int cacheReduce;

	/** All cached tiles; null slots are free. */
	private TileNode[] tiles;
	/**
	 * tilesEnd is one past the last used slot and tilesCount the number of non-null slots, so
	 * tilesEnd - tilesCount free holes lie below tilesEnd.
	 */
	private int tilesEnd;
	private int tilesCount;

	/** Loaded tiles not yet uploaded. */
	int loadCount;

	private final EntryRemover index;
	final EventSource queue;
	private final InputEventQueue jobQueue = new InputEventQueue();
	private final ArrayList jobs = new ArrayList();

	/** The tiles of the current view, and the set the next update scans into. */
	private DrawCommandList currentTiles;
	DrawCommandList tileSet;
	/**
	 * Bumped on every change of currentTiles; collectTiles compares it with a set's version to
	 * skip needless copies.
	 */
	private int updateSerial;

	private final Object tileLock = new Object();
	private final float[] mapPlane = new float[8];
	private final TileRangeLoader scanBox;

	public ViewConfig(Context3 loader, int minZoom, int maxZoom, int cacheLimit) {
		this.loader = loader;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.cacheLimit = cacheLimit;
		this.tiles = new TileNode[cacheLimit];
		this.index = new EntryRemover(this);
		this.queue = new DelegatingVisitor(this);
		this.scanBox = new TileRangeLoader(this);
	}

	/**
	 * Drops every cached tile that no one holds and sizes the tile sets for the view.
	 */
	public void reset() {
		if (currentTiles != null) {
			currentTiles.clear();
		}
		for (int i = 0; i < tilesEnd; i++) {
			TileNode t = tiles[i];
			if (t == null) {
				continue;
			}
			// A tile still held by the renderer or a loader is cleared by its holder.
			if (!t.isInUse()) {
				t.clearTasks();
			}
			t.state = REMOVED;
			index.setItemValue(t);
		}
		Arrays.fill(tiles, null);
		tilesEnd = 0;
		tilesCount = 0;

		// Room for all tiles of half the tile size that cover the view, four times over.
		int num = Math.max(loader.getWidth(), loader.getHeight());
		int size = Tile.defaultSize >> 1;
		// Example: a 1920-pixel longer side with a size of 128 gives 1920*1920/(128*128) = 225,
		// times 4 = 900 slots; Math.max keeps at least one slot for a zero-sized view.
		int numTiles = Math.max(1, (num * num) / (size * size) * 4);
		tileSet = new DrawCommandList(numTiles);
		currentTiles = new DrawCommandList(numTiles);
	}

	/**
	 * Scans the tiles the view covers at this position; returns true when new tiles were queued
	 * for loading.
	 */
	public synchronized boolean updatePosition(Viewport pos) {
		if (currentTiles == null) {
			reset();
		}
		if (tileSet == null || tileSet.items.length != currentTiles.items.length) {
			tileSet = new DrawCommandList(currentTiles.items.length);
		}

		// Tiles waiting for a loader are set back; the scan queues again what is still needed.
		jobQueue.clear();

		if (pos.zoomLevel < minZoom) {
			// Far below the layer's zoom range the shown tiles are let go.
			if (currentTiles.size > 0 && pos.zoomLevel < minZoom - 4) {
				synchronized (tileLock) {
					currentTiles.clear();
				}
			}
			return false;
		}

		// Clamps the view zoom into the layer's range; zoom 19 with maxZoom 17 scans the tiles of
		// zoom 17.
		int tileZoom = Math.max(minZoom, Math.min(maxZoom, pos.zoomLevel));

		loader.getStore().computeBoundingQuad(mapPlane, Tile.defaultSize / 2);

		// The scan box calls createTile for every covered tile and fills tileSet.
		tileSet.size = 0;
		scanBox.rasterize(pos.tileX, pos.tileY, pos.scale, tileZoom, mapPlane);

		TileNode[] newTiles = tileSet.items;
		int newCnt = tileSet.size;
		TileNode[] curTiles = currentTiles.items;
		int curCnt = currentTiles.size;

		boolean changed = newCnt != curCnt;

		// Sorting makes the element-wise comparison below valid, because currentTiles was itself a
		// sorted tileSet before the last swap.
		Arrays.sort(newTiles, 0, newCnt, DrawCommandList.COMPARATOR);

		if (!changed) {
			for (int i = 0; i < newCnt; i++) {
				if (newTiles[i] != curTiles[i]) {
					changed = true;
					break;
				}
			}
		}

		if (changed) {
			synchronized (tileLock) {
				// The new set is locked before the old one lets go, so shared tiles stay held.
				tileSet.releaseAll();
				currentTiles.clear();

				DrawCommandList tmp = currentTiles;
				currentTiles = tileSet;
				tileSet = tmp;

				updateSerial++;
			}
			loader.onDrawFrame();
		}

		if (jobs.isEmpty()) {
			return false;
		}

		TileNode[] next = new TileNode[jobs.size()];
		next = (TileNode[]) jobs.toArray(next);
		// The weights are set before setAll, so the queue can hand out the nearest tiles first.
		updateDistances(next, next.length, pos);

		// The queue marks the tiles as loading.
		jobQueue.setAll(next);
		jobs.clear();

		// While GL buffers are over budget, the effective limit drops by 10 per update down to
		// half of cacheLimit, and once cacheReduce reaches half it returns to 0 on the next
		// update; with cacheLimit 100 it runs 0, 10, ... 50, then 0.
		if (cacheReduce < cacheLimit / 2) {
			if (GlBufferPool.isOverBudget()) {
				cacheReduce += 10;
			}
		} else {
			cacheReduce = 0;
		}

		// Example: 140 cached tiles, cacheLimit 100 and cacheReduce 10 give remove 50, which is
		// above 25, so the cache is trimmed; with remove 20 it is trimmed only when more than 20
		// loaded tiles wait for upload.
		int remove = tilesCount - (cacheLimit - cacheReduce);
		if (remove > CACHE_THRESHOLD || loadCount > MAX_TILES_IN_QUEUE) {
			limitCache(pos, remove);
		}

		return true;
	}

	/**
	 * The tile at x/y/zoom, created and queued for loading when it is not cached or not loaded.
	 * Called by the scan box for each covered tile.
	 */
	TileNode createTile(int x, int y, int zoomLevel) {
		// index is the lookup for existing tiles; a new tile is linked into its node below, so
		// later finds return it.
		TileNode tile = (TileNode) index.find(x, y, zoomLevel);

		if (tile == null) {
			MapLayer n = (MapLayer) index.getOrCreateNode(x, y, zoomLevel);
			tile = new TileNode(n, x, y, zoomLevel);
			n.value = tile;
			tile.state = LOADING;
			jobs.add(tile);
			addToCache(tile);
		} else if ((tile.state & (LOADING | NEW_DATA | READY)) == 0) {
			tile.state = LOADING;
			jobs.add(tile);
		}
		return tile;
	}

	/**
	 * The next tile for a loader thread, nearest first; null when none waits.
	 */
	public TileNode takeTile() {
		synchronized (jobQueue) {
			return jobQueue.poll();
		}
	}

	/**
	 * Whether tiles wait for a loader.
	 */
	public boolean isReady() {
		return !jobQueue.isEmpty();
	}

	/**
	 * Called by a loader thread when its tile is done; the result is handled on the main loop.
	 */
	public void onTileFinished(TileNode tile, boolean success) {
		loader.postNow(new LoadTask4(this, tile, success));

		// A held tile is shown or stands in for one that is, so a frame is asked for.
		if (tile.isInUse()) {
			loader.onDrawFrame();
		}
	}

	/**
	 * Fills tileSet with the tiles of the current view, locked for the renderer; returns false
	 * when the set is already the current one.
	 */
	public boolean collectTiles(DrawCommandList tileSet) {
		if (currentTiles == null || tileSet == null) {
			return false;
		}
		if (tileSet.version == updateSerial) {
			return false;
		}
		// The copy and the version stamp happen under tileLock, so a swap in updatePosition cannot
		// interleave with the copy.
		synchronized (tileLock) {
			tileSet.copyFrom(currentTiles);
			tileSet.version = updateSerial;
		}
		return true;
	}

	/**
	 * Lets go of the tiles collectTiles handed out.
	 */
	public void clearCollected(DrawCommandList tileSet) {
		tileSet.clear();
	}

	private void addToCache(TileNode tile) {
		// Example: 100 slots used up to tilesEnd that hold 92 tiles are packed, so the new tile
		// goes into slot 92; with 100 tiles the array first grows to 120.
		if (tilesEnd == tiles.length) {
			if (tilesEnd > tilesCount) {
				// Sorting packs the sparse array: the tiles come first, the free slots last.
				RangeSorter.sortRange(tiles, 0, tilesEnd);
				tilesEnd = tilesCount;
			}
			if (tilesEnd == tiles.length) {
				logger.debug("realloc tiles {}", tilesEnd);
				TileNode[] tmp = new TileNode[tiles.length + 20];
				System.arraycopy(tiles, 0, tmp, 0, tilesCount);
				tiles = tmp;
			}
		}
		tiles[tilesEnd++] = tile;
		tilesCount++;
	}

	private boolean removeFromCache(TileNode t) {
		if (t.isInUse()) {
			return false;
		}
		t.state = REMOVED;
		queue.fireEvent(removedKey, t);
		t.clearTasks();
		index.setItemValue(t);
		tilesCount--;
		return true;
	}

	/**
	 * Drops tiles that were never loaded, then the farthest ones, until remove tiles are gone.
	 */
	private void limitCache(Viewport pos, int remove) {
		TileNode[] tiles = this.tiles;

		int newTileCnt = 0;
		// The first pass counts the tiles that hold new data, frees the slots of removed tiles and
		// drops idle state-0 tiles, all without sorting.
		for (int i = 0; i < tilesEnd; i++) {
			TileNode t = tiles[i];
			if (t == null) {
				continue;
			}
			if (t.state == NEW_DATA) {
				newTileCnt++;
			}
			if (t.state == REMOVED) {
				tiles[i] = null;
				continue;
			}
			if (t.state == 0 && removeFromCache(t)) {
				tiles[i] = null;
				remove--;
			}
		}

		// Example: asked to remove 30, with 25 idle tiles dropped, 5 are left; that is below 10,
		// so with fewer than 20 new-data tiles the distance pass is skipped.
		if (remove < CACHE_CLEAR_THRESHOLD && newTileCnt < MAX_TILES_IN_QUEUE) {
			return;
		}

		updateDistances(tiles, tilesEnd, pos);
		// After weighting, the sort orders the tiles by distance and pushes null slots to the end,
		// so setting tilesEnd to tilesCount packs the array.
		RangeSorter.sortRange(tiles, 0, tilesEnd);
		tilesEnd = tilesCount;

		// The farthest tiles come last.
		for (int i = tilesCount - 1; i >= 0 && remove > 0; i--) {
			TileNode t = tiles[i];
			if (t == null || t.isInUse()) {
				continue;
			}
			if (t.state == CANCEL) {
				continue;
			}
			if (t.state == LOADING) {
				// The loader finishes it; the tile goes on a later pass.
				t.state = CANCEL;
				continue;
			}
			// New-data tiles are kept while at most 20 wait for upload; beyond that the farthest
			// ones are dropped and counted down.
			if (t.state == NEW_DATA) {
				if (newTileCnt <= MAX_TILES_IN_QUEUE) {
					continue;
				}
				newTileCnt--;
			}
			if (removeFromCache(t)) {
				tiles[i] = null;
				remove--;
			}
		}
		// loadCount is what updatePosition checks against MAX_TILES_IN_QUEUE on the next update.
		loadCount = newTileCnt;
	}

	/**
	 * Sets each tile's weight to its squared distance from the view centre, counted in tiles of
	 * zoom 20 and scaled up for tiles of another zoom than the view's.
	 */
	private static void updateDistances(TileNode[] tiles, int size, Viewport pos) {
		int zoom = 20;
		// Shifting right by 20 - zoomLevel turns this centre into the grid of each tile's own
		// zoom, so dx and dy count tiles at that zoom; a zoom-14 tile, for example, uses x >> 6.
		long x = (long) (pos.tileX * (1 << zoom));
		long y = (long) (pos.tileY * (1 << zoom));

		for (int i = 0; i < size; i++) {
			TileNode t = tiles[i];
			if (t == null) {
				continue;
			}
			int diff = zoom - t.zoomLevel;
			long dx = t.tileX - (x >> diff);
			long dy = t.tileY - (y >> diff);

			// Tiles at the view's zoom keep their plain distance; other zooms scale it by the zoom
			// difference squared, eased by 0.75 for tiles more than one level finer: view 12 with
			// tile 14 gives (-1.5)^2 = 2.25, tile 10 gives 4, tile 13 gives 1.
			float dz = pos.zoomLevel - t.zoomLevel;
			if (dz == 0) {
				dz = 1;
			} else if (dz < -1) {
				dz *= 0.75f;
			}
			t.weight = (dx * dx + dy * dy) * (dz * dz);
		}
	}
}
