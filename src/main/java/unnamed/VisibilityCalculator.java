/*
 * Keeps a linked list of placed BoundingBox segments from one pass to the next and rebuilds it for
 * the current map position on each computeVisibility call. Segments from the previous pass are
 * repositioned and tested again. Edges from each tile's SyncTask outputs are then added,
 * non-underlined ones first and underlined ones second, each tested against the list as it stands.
 * Accepted boxes are stamped with frameCounter, and rejected boxes are reused for the next
 * candidate. Symbols go to the ShapeBatchRenderer, and the finished list is handed to the bundle's
 * third element for layout.
 */
package unnamed;

public class VisibilityCalculator {
	private final ObjectPool segmentPool = new ObjectPool();
	/**
	 * Filled by sectorFilter.updateTiles at the start of each pass and handed back through
	 * resetTiles at the end.
	 */
	private final DrawCommandList sectorSet = new DrawCommandList();

	/**
	 * Head of the list of accepted segments; it survives between passes so the next pass can
	 * re-place the same boxes.
	 */
	private BoundingBox segments;
	private final TileLayer3 sectorFilter;
	private final Context3 viewport;
	/**
	 * Incremented once per pass that does work and written into flags of each box inserted in that
	 * pass.
	 */
	private int frameCounter;
	/**
	 * Squared distance from the view centre used by isWithinRadius and isSegmentNearby; set at the
	 * start of each pass.
	 */
	private float radiusSquared;
	/**
	 * Returns the task stored on the tile under MediaPlayerView.CLASS_NAME; callers treat null as
	 * a tile with nothing to place.
	 */
	public static final SyncTask getSectorData(TileNode event) {
		return (SyncTask) event.findTask(MediaPlayerView.CLASS_NAME);
	}

	public VisibilityCalculator(Context3 viewport, TileLayer3 sectorFilter) {
		this.viewport = viewport;
		this.sectorFilter = sectorFilter;
	}
	/**
	 * Captures next before unlinking, since the removal can rewrite the node's links; the returned
	 * successor lets callers keep walking.
	 */
	private BoundingBox popSegment(BoundingBox segment) {
		BoundingBox next = (BoundingBox) segment.next;
		segments = (BoundingBox) segmentPool.remove(segments, segment);
		return next;
	}

	/**
	 * Places the segment after the last node of the first run with the same style (compared by
	 * reference), or earlier in that run at the first node whose key equals its own; with no such
	 * run it becomes the new head.
	 */
	public void insertSegment(BoundingBox segment) {
		BoundingBox prev = segments;
		for (; prev != null; prev = (BoundingBox) prev.next) {
			if (segment.style != prev.style) continue;
			for (; prev.next != null && segment.style == ((SpriteLabel) prev.next).style
					&& segment.key != prev.key && !segment.key.equals(prev.key) ;
					prev = (BoundingBox) prev.next) {
			}
			BoundingBox.matchesKey(segment, prev);
			segment.next = prev.next;
			prev.next = segment;
			return;
		}
		segment.next = segments;
		segments = segment;
	}	

	/**
	 * Returns 0 when s2 may be inserted and nonzero when it is rejected; overlapping listed
	 * segments that lose are removed from the list while scanning.
	 */
	private byte classifyEdge(BoundingBox s2) {
		BoundingBox s1 = segments;
		while (s1 != null) {
			if (!BoundingBox.overlaps(s2, s1, 100f)) {
				s1 = (BoundingBox) s1.next;
				continue;
			}
			if (BoundingBox.matchesKey(s2, s1)) {
				// A listed segment whose flags are not greater than the candidate's wins, so
				// between two stamped boxes the one placed in an earlier pass stays.
				if (s1.flags <= s2.flags) {
					return 1;
				}
				// Same key with the listed one newer: the shorter one is evicted, otherwise the
				// candidate is rejected with 2.
				if (s1.length < s2.length) {
					s1 = popSegment(s1);
					continue;
				}
				return 2;
			}
			if (!s2.sprite.intersects(s1.sprite)) {
				s1 = (BoundingBox) s1.next;
				continue;
			}
			if (s1.flags <= s2.flags) {
				return 1;
			}
			// Listed underlined segments always win; otherwise the listed one wins only when its
			// alignment is not higher and it is at least as long.
			if (s1.style.underlined
					|| (s1.style.alignment <= s2.style.alignment && s1.length >= s2.length))
				return 1;
			s1 = popSegment(s1);
		}
		return 0;
	}

	/**
	 * Inclusive test, while isSegmentNearby uses a strict one.
	 */
	private boolean isWithinRadius(float x , float y) {
		return !(x*x + y*y > radiusSquared);
	}

	/**
	 * True when the centre or either endpoint lies inside the radius.
	 */
	private boolean isSegmentNearby(BoundingBox segment) {
		return segment.x * segment.x	+ segment.y * segment.y < radiusSquared
				|| segment.x1 * segment.x1 + segment.y1 * segment.y1 < radiusSquared
				|| segment.x2 * segment.x2 + segment.y2 * segment.y2 < radiusSquared;
	}


	private BoundingBox obtainSegment() {
		BoundingBox result = (BoundingBox) segmentPool.take();
		// Starts above every frame stamp stored at insertion, unless copyFrom later overwrites
		// flags.
		result.flags = Integer.MAX_VALUE;
		return result;
	}

	/**
	 * Shifts by one full width at most: with xMax 512, 700 becomes -324 and -600 becomes 424.
	 */
	private static float adjustPosition(float x, int xMax) {
		if (x > xMax)
			return x -= 2 * xMax;
		if (x < -xMax)
			return x += 2 * xMax;
		return x;
	}

	/**
	 * Centres the source's half extent on target's position: source x1=2, x2=10 and target.x=50
	 * give x1=46, x2=54.
	 */
	private void computeEndpoints(BoundingBox target, SpriteLabel source) {
		float x4 = (source.x2 - source.x1) / 2f;
		float y4 = (source.y2 - source.y1) / 2f;
		target.x1 = target.x - x4;
		target.y1 = target.y - y4;
		target.x2 = target.x + x4;
		target.y2 = target.y + y4;
	}

	/**
	 * Adds nearby edges with non-solid style to the segment list
	 */
	private BoundingBox addSolidEdges(TileNode event, BoundingBox s2, float x, float y,
			double scale) {
		BoundingBox segment = s2;
		SyncTask sector = getSectorData(event);

		if (sector == null)
			return segment;

		for (Object o: sector.outputs) {
			SpriteLabel edge = (SpriteLabel) o;
			if (edge.style.underlined)
				continue;
			// A box rejected for the previous edge is reused here, so at most one spare box exists
			// at a time.
			if(segment == null)
				segment = obtainSegment();
			if (edge.width > edge.length * scale)
				continue;

			segment.copyFrom(edge);
			segment.x = (float) (scale * (edge.x + x));
			segment.y = (float) (scale * (edge.y + y));
			computeEndpoints(segment, edge);
			//Check if segment might intersect with the view
			if (!isSegmentNearby(segment)) continue;
			// The rectangle is padded by 3 on both sides of width and style scale.
			if(segment.sprite == null) {
				segment.sprite = new RotatedRect(segment.x, segment.y,
						segment.x1, segment.y1, segment.width + 3, segment.style.scale + 3);
			} else {
				segment.sprite.setRotatedCorners(segment.x, segment.y, segment.x1, segment.y1, segment.width + 3, segment.style.scale + 3);
			}
			// Edges with width equal to length*scale skip classifyEdge and get -1, which is
			// nonzero, so they are dropped just like those rejected by the check above.
			int isVisible = edge.width < edge.length * scale ?classifyEdge(segment):-1;
			if(isVisible != 0) continue;
			insertSegment(segment);
			segment.parent = SpriteLabel.copy(edge);
			segment.colIndex = event.tileX;
			segment.rowIndex = event.tileY;
			segment.layer = event.zoomLevel;
			segment.flags = frameCounter;
			// Clearing the local forces a fresh box for the next edge, since the inserted one now
			// belongs to the list.
			segment = null;
		}
		// The unused spare, possibly null, is passed on to the next tile.
		return segment;
	}

	/**
	 * Adds nearby edges with solid style to the segment list
	 */
	private BoundingBox addShadowEdges(TileNode event, BoundingBox s2, float x, float y,
			double scale, float sin, float cos) {
		BoundingBox segment = s2;
		BoundingBox other;
		SyncTask sector = getSectorData(event);
		if (sector == null)
			return segment;

		for (Object o: sector.outputs) {
			SpriteLabel e = (SpriteLabel) o;
			if (!e.style.underlined)
				continue;
			if(segment == null)
				segment = obtainSegment();
			segment.copyFrom(e);
			segment.x = (float) (scale * (e.x + x));
			segment.y = (float) (scale * (e.y + y));
			// Only the centre is tested here, with the inclusive radius check.
			if (!isWithinRadius(segment.x, segment.y))
				continue;

			if(segment.sprite == null) {
				segment.sprite = new RotatedRect();
			}
			segment.sprite.setRectRotated(segment.x, segment.y,
					sin, -cos, segment.width + 5, 5 + segment.style.scale,
					segment.style.opacity);
			other = segments;
			boolean intersects = false;
			// Listed segments with a higher alignment that intersect are evicted; any other
			// intersection rejects this edge.
			while (other != null) {
				if (segment.sprite.intersects(other.sprite)) {
					if (segment.style.alignment < other.style.alignment) {
						other = popSegment(other);
					} else {
						intersects = true;
						break;
					}
				} else {
					other = (BoundingBox) other.next;
				}
			}
			if(intersects) continue;

			insertSegment(segment);
			segment.parent = SpriteLabel.copy(e);
			segment.colIndex = event.tileX;
			segment.rowIndex = event.tileY;
			segment.layer = event.zoomLevel;
			segment.flags = frameCounter;
			segment = null;
		}
		return segment;
	}

	boolean computeVisibility(ServiceBundle bundle) {
		// Work is skipped when the tile set is empty or when neither tiles nor position changed.
		boolean change = sectorFilter.updateTiles(sectorSet);
		int sectors = sectorSet.size;

		if (sectors == 0)
			return false;

		Viewport pos = bundle.first;
		boolean innerUpdate = viewport.getStore().applyPosition(pos);
		if(!change && !innerUpdate)
			return false;

		frameCounter++;
		BoundingBox segments = null;

		TileNode[] data = sectorSet.items;
		// The first tile's zoom level sets the base scale for the whole pass.
		byte baseZoomLevel = data[0].zoomLevel;

		int mapWidth = (viewport.getWidth() + Tile.defaultSize) / 2;
		int mapHeight = (viewport.getHeight() + Tile.defaultSize) / 2;
		// A 800x600 viewport with tiles of size 256 gives 528 and 428, so radiusSquared = 461968.
		radiusSquared = mapWidth * mapWidth + mapHeight * mapHeight;

		// With pos.scale 4096 and base zoom 2, scale is 1024.
		double scale = pos.scale / (1 << baseZoomLevel);
		double theta = Math.toRadians(pos.rotation);
		float sin = (float) Math.sin(theta);
		float cos = (float) Math.cos(theta);
		//Width for loop around
		int xMax = Tile.defaultSize << (baseZoomLevel - 1);

		ShapeBatchRenderer symbolLayer = bundle.second;
		symbolLayer.flushItems();

		// detach the previous segment list
		double mapX = pos.tileX * (Tile.defaultSize << baseZoomLevel);
		// The map position, given in tile fractions, converted to pixels at the base zoom level.
		double mapY = pos.tileY * (Tile.defaultSize << baseZoomLevel);
		segments = this.segments;
		this.segments = null;
		while (segments != null) {
			// Underlined segments are never carried over; addShadowEdges adds them again from the
			// tiles.
			if (segments.style.underlined) {
				segments = segmentPool.recycle(segments);
				continue;
			}
			int deltaLevel = segments.layer - baseZoomLevel;
			// keep only segments from neighbouring zoom levels
			if(deltaLevel > 1 || deltaLevel < -1) {
				segments = segmentPool.recycle(segments);
				continue;
			}
			// mul, derived from deltaLevel, rescales the map offset to the segment's own zoom
			// level.
			float mul = MathHelper.pow2(deltaLevel);
			float scale2 = (float) (pos.scale / (1 << segments.layer));

			// Carried-over segments get 10 units of slack, while new edges must satisfy width <=
			// length * scale.
			if (segments.width > (segments.length + 10) * scale2) {
				segments = segmentPool.recycle(segments);
				continue;
			}

			// Only X is wrapped, using the segment's stored tile indices.
			float vectorPosX = (float) (segments.colIndex * Tile.defaultSize - mul * mapX);
			float vectorPosY = (float) (segments.rowIndex * Tile.defaultSize - mul * mapY);
			vectorPosX = adjustPosition(vectorPosX, xMax);
			segments.x = (vectorPosX + segments.parent.x) * scale2;
			segments.y = (vectorPosY + segments.parent.y) * scale2;
			computeEndpoints(segments, segments.parent);
			//check if segment might be visible in viewport
			if (!isSegmentNearby(segments)) {
				segments = segmentPool.recycle(segments);
				continue;
			}
			// Every segment here was inserted by addSolidEdges or by this loop, both of which set
			// a sprite, so sprite is non-null.
			segments.sprite.setRotatedCorners(segments.x, segments.y, segments.x1, segments.y1, segments.width + 3, segments.style.scale + 3);
			byte isVisible = classifyEdge(segments);
			if(isVisible==0) {
				// next is saved and cleared first because insertSegment rewrites next; the old
				// flags stamp is kept.
				BoundingBox next = (BoundingBox) segments.next;
				segments.next = null;
				insertSegment(segments);
				segments = next;
			} else {
				// recycle hands back the following node, which keeps the walk going.
				segments = segmentPool.recycle(segments);
			}

		}


		// add edges with non-solid style
		for (int c = 0; c < sectors; c++) {
			TileNode event = data[c];
			synchronized (event) {
				if (!event.hasFlag(6))
					continue;
				// Tile origin relative to the map position in base-zoom pixels; the local segments
				// now carries the spare box between tiles.
				float baseX = (float) (event.tileX * Tile.defaultSize - mapX);
				float baseY = (float) (event.tileY * Tile.defaultSize - mapY);
				// loop around
				segments = addSolidEdges(event, segments, adjustPosition(baseX, xMax), baseY, scale);
			}
		}
		// add edges with solid style
		for (int c = 0; c < sectors; c++) {
			TileNode event = data[c];
			synchronized (event) {
				if (!event.hasFlag(6))
					continue;
				float baseX = (float) (event.tileX * Tile.defaultSize - mapX);
				float baseY = (float) (event.tileY * Tile.defaultSize - mapY);
				// loop around
				segments = addShadowEdges(event, segments, adjustPosition(baseX, xMax), baseY,
						scale, cos, sin);
			}
		}


		// correct visible segments for rendering
		BoundingBox s = this.segments;
		for (; s != null; s = (BoundingBox) s.next) {
			if (s.style.underlined) {
				// Underlined segments become symbols when their style has a font; they need no
				// endpoint orientation.
				if (s.style.font != null) {
					StrokeStyle symbol = (StrokeStyle) StrokeStyle.pool.obtain();
					symbol.viewBounds = s.style.font;
					symbol.posX = s.x;
					symbol.posY = s.y;
					symbol.filled = true;
					symbolLayer.addSymbol(symbol);
					continue;
				} else {
					continue;
				}
			}
			// Endpoints are swapped so x1 to x2 runs forward along the rotated x axis: with cos=1,
			// sin=0, x1=10 and x2=4 give dx=-6, so they swap.
			float dx = (s.x2 - s.x1) * cos - (s.y2 - s.y1) * sin;
			if (dx < 0) {
				float tmp = s.x1;
				s.x1 = s.x2;
				s.x2 = tmp;
				tmp = s.y1;
				s.y1 = s.y2;
				s.y2 = tmp;
			}
		}

		// add Symbols
		for (int c = 0; c < sectors; c++) {
			TileNode event = data[c];
			synchronized (event) {
				if (!event.hasFlag(6))
					continue;
				float baseX = (float) (event.tileX * Tile.defaultSize - mapX);
				float baseY = (float) (event.tileY * Tile.defaultSize - mapY);
				// loop around
				baseX = adjustPosition(baseX, xMax);
				SyncTask sector = getSectorData(event);
				if (sector == null)
					continue;
				for (Object o : sector.inputs) {
					StrokeStyle a = (StrokeStyle) o;
					if (a.viewBounds == null)
						continue;

					// Screen positions are truncated to int before the inclusive radius test.
					int screenX = (int) (scale * (baseX + a.posX));
					int screenY = (int) (scale * (baseY + a.posY));
					if (!isWithinRadius(screenX, screenY))
						continue;

					StrokeStyle symbol = (StrokeStyle) StrokeStyle.pool.obtain();
					symbol.viewBounds = a.viewBounds;
					symbol.posX = screenX;
					symbol.posY = screenY;
					symbol.filled = true;
					symbolLayer.addSymbol(symbol);
				}
			}
		}

		// Returns the spare box left over from the edge passes to the pool.
		BoundingBox obsolete = (BoundingBox) segmentPool.release(segments);
		// The list head is set on the layout target only while layoutNodes runs.
		bundle.third.firstNode = this.segments;
		bundle.third.layoutNodes();
		bundle.third.firstNode = null;
		sectorFilter.resetTiles(sectorSet);
		return true;
	}

	public void reset() {
		// Returns every listed segment to the pool and empties the tile set, so the next pass
		// starts with nothing carried over.
		segments = (BoundingBox) segmentPool.reclaim(segments);
		sectorSet.clear();
	}
}
