/*
 * Fills a queue of requested map tile cells with bitmaps in the background, using one MapSet per
 * level of the map descriptor. requestTile queues a cell, putting level 3 at the front with a
 * priority flag, and schedules run on the dispatcher. run loads cells that lack a bitmap but
 * pauses while four or more loaded cells wait in the queue; takeLast hands loaded cells out and so
 * makes room. Queue access in run and in the synchronized methods locks on this, and cells removed
 * while loading are cleaned up.
 */
package unnamed;

public class TextureLoader implements Runnable {
	private ObjectList queue = new ObjectList();
	private MapSet[] tiles;
	private int tileSize, sampling;
	private boolean stopped, priority = false;
	private int[] pendingCounts = new int[2];
	
	public TextureLoader(MapDescriptor source) {
		configure(source);
	}
	
	public void configure(MapDescriptor map) {
		// With zero levels the array stays empty and tileSize keeps its previous value.
		tiles = new MapSet[map.getLevelCount()];
		if (tiles.length > 0) {
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = map.getLevel(i);
			}
			tiles[0].setActive(true);
			// A compact first level gives tileSize 2, otherwise 16.
			tileSize = tiles[0].isCompact() ? 2 : 16;
		}
		int mem = DeviceInfo2.getMemTotalKb();
		float mhz = (float)DeviceInfo2.getMaxCpuFreq() / 1000.0f;
		if (mhz == 0f) mhz = DeviceInfo2.getBogoMips();
		int mapSize = AppController.instance.display.getView().getDisplayWidth(0);
		int height = AppController.instance.display.getView().getDisplayHeight(0);
		// mapSize becomes the larger display side, e.g. 720 by 1280 gives 1280.
		if (mapSize <= height) mapSize = height;
		
		// Example: 512000 KB of memory, a maximum frequency of 1000 after dividing by 1000, and
		// mapSize 1280 give sampling 1; the same memory with 600 and mapSize 480 gives 2; under
		// 240000 KB always gives 4.
		if (mem < 240000) sampling = 4;
		else if (mhz >= 799 && mapSize > 512) sampling = 1;
		else if (mhz >= 299 && mapSize > 256) sampling = 2;
		else sampling = 4;

		//Bei kleinen Kartenbildern wird die Unterabtastung halbiert
		if (map.getLevel(0).getMapData().scaleX <= 256 && sampling > 1) {
			sampling >>= 1;
		}
	}
	
	/**
	 * Reads the queue without locking; run calls it inside synchronized(this).
	 */
	public int countLoaded() {
		int loaded = 0;	
		Object[] textures = queue.getElements();
		for (int i = 0, size = queue.size(); i < size; i++) {
			CellKey cell = (CellKey) textures[i];
			if (cell != null && cell.bitmap != null) {
				loaded++;
			}
		}
		return loaded;
	}

	/**
	 * Phase 1 loads with priority set and stops at the end of the queue. Phase 2 repeats the pass
	 * without priority, skips cells that already hold bitmaps, and exits early once stopped has
	 * been set.
	 */
	@Override
	public void run() {		
		CellKey texture = null;
		try {
			//1. Phase: Kacheln mit Prioritaet laden, solange ein Slot frei ist
			int size = queue.size();
			for (int i = 0; i < size; ) {
				int next;
				synchronized (this) {
					int loaded = countLoaded();
					//size verhindert Ausrutscher, falls Elemente entfernt werden
					size = queue.size();
					// With four loaded cells waiting, wait releases the monitor for up to 100 ms
					// and the same index is retried; once i passes the current size, the phase
					// ends.
					if (loaded >= 4 || size <= i) {
						if (loaded >= 4) {
							wait(100);
							continue;
						} else break;
					}
					//Texture muss im Monitor liegen
					texture = (CellKey)queue.get(i);
					// A new level 3 request at index 0 makes the loop restart from the front after
					// the current cell.
					if (priority) {
						next = 0;
						priority = false;
					} else next = i + 1;
				}
				// Loading happens outside the lock so that requestTile, cancelTile and takeLast
				// can run meanwhile.
				if (texture.bitmap == null) loadTile(texture, true);
				//texture kann von einer anderen Ladeinstanz geloescht werden
				synchronized (this) {
					// A cell that cancelTile or clearQueue removed during loading has its bitmap
					// freed here.
					if (!queue.contains(texture)) texture.cleanUp();
				}
				i = next;
			}
			
			//2. Phase: alles, was noch uebrig bleibt
			for (int i = 0; i < size; ) {
				int next;
				synchronized (this) {
					// stopped is set by clearQueue and stop; this check consumes it and ends the
					// run.
					if (stopped) {
						stopped = false;
						return;
					}
					int loaded = countLoaded();
					size = queue.size();
					if (loaded >= 4 || size <= i) {
						if (loaded >= 4) {
							wait(100);
							continue;
						} else return;
					}
					//Texture muss im Monitor liegen
					texture = (CellKey)queue.get(i);
					if (priority) {
						next = 0;
						priority = false;
					} else next = i + 1;
				}
				if (texture.bitmap == null) loadTile(texture, false);
				synchronized (this) {
					if (!queue.contains(texture)) texture.cleanUp();
				}
				i = next;
			}
		} catch (InterruptedException ie) {
			// Interruption clears and cleans the whole queue.
			stop();
		} catch (Exception e) {
			// Any other failure drops the cell being processed from the queue, cleans it up and
			// ends this run.
			synchronized (this) {
				if (texture != null) {
					texture = (CellKey) queue.removeElement(texture);
					if (texture != null) texture.cleanUp();
				}
			}

			Log2.writeError("Laden fehlgeschlagen:", e);
		}
	}
	
	private void loadTile(CellKey cell, boolean priority) {
		int level = cell.level;
		// Levels outside the loaded range leave the cell without a bitmap.
		if (tiles == null || level < 0 || level >= tiles.length) return;
		MapSet hd = tiles[level];
		TextLayout imap = hd.getMapData();
		// Example: cell.row 600 with scaleX 256 gives 2, and cell.column 300 with scaleY 256 gives
		// 1.
		int imgCol = cell.row / imap.scaleX;
		int imgRow = cell.column / imap.scaleY;
		TileImageMaker maker = new TileImageMaker(hd, imgCol, imgRow);
		try {
			// A cancelled load is ignored; isReady decides whether an image is taken.
			maker.load(null, priority);
		} catch (LoadCancelledException cancelled) {
		}
		try {
			if (maker.isReady()) {
				try {
					BitmapHolder image = maker.getImage(sampling);
					if (image != null) {
						image.buildScaledLevels();
						cell.bitmap = image;
					}
				} catch (Exception e) {
					Log2.writeError("load Image Error TextureMap: " + maker, e);
				}
			}
		} catch (Exception e1) {
			Log2.writeError("load Image Err", e1);
			// Rethrown to run, which removes the cell; the finally block still releases the
			// maker's image.
			throw e1;
		} finally {
			maker.releaseImage();
		}
	}
		
	public void requestTile(int col, int row, int level) {
		CellKey cell = new CellKey(col, row, level, this);
		synchronized (this) {
			// A cell already in the queue is not added again, but run is still scheduled.
			if (!queue.contains(cell)) {
				if (level == 3) {
					queue.insert(cell, 0);
					this.priority = true;
				} else {
					queue.append(cell);
				}
			}
		}
		Dispatcher.schedule(this, TaskCommand.BACKGROUND, 0, false, 1000); //ruft run() auf
	}	
	
	public GeoPoint2 tileAt(int col, int row, int level) {
		// A level at or above the level count yields null.
		return (level < tiles.length) ? tiles[level].toPoint(col, row) : null;
	}

	public int[] tileCoords(float lat, float lon, int level) {
		return (level < tiles.length) ? tiles[level].toCell(new GeoPoint2(lat, lon, 0f)) : null;
	}

	/**
	 * Scans from the back for the last loaded cell and removes it. If none is loaded, the front
	 * cell is returned without being removed; an empty queue gives null.
	 */
	public synchronized CellKey takeLast() {
		CellKey cell = null;
		int size = queue.size();
		if (size > 0) {
			//Sucht von hinten das erste bereits geladene Element
			for (int i = size - 1; i >= 0; i--) {
				cell = (CellKey) queue.get(i);
				if (cell.bitmap != null) break;
			}
			if (cell.bitmap != null) queue.remove(cell);
		}
		return cell;
	}
	
	public synchronized void stop() {
		clearQueue(false);
	}
	
	/**
	 * Cleans every queued cell, empties the queue, and sets stopped so that a run in phase 2
	 * returns at its next check.
	 */
	public synchronized void clearQueue(boolean retrieve) {
		stopped = true;
		for (int i = 0, size = queue.size(); i < size; i++) {
			CellKey cell = (CellKey) queue.get(i);
			if (cell != null) cell.cleanUp();
		}
		queue.reset();
	}

	public synchronized void cancelTile(int col, int row, int level) {
		// Built only as a lookup key, without a loader reference; the queued instance is the one
		// removed and cleaned.
		CellKey texture = new CellKey(col, row, level);
		if (queue.contains(texture)) {
			texture = (CellKey) queue.removeElement(texture);
			if (texture != null) texture.cleanUp();
		}
	}	
}
