/*
 * Keeps points of interest and their zoom-level clusters in a PointIndexStore over a RecordStore4
 * session. Edited or freshly loaded records wait in featuresById until flushPending saves them,
 * and findFeature checks that map before the store. Queries go through collectClusters, which
 * either loads tile by tile through tileCache or runs one store query memoized in resultCache, and
 * every save or delete empties resultCache. insertPoi and removePoiFromClusters keep the cluster
 * tree current one item at a time, fixing owner counts and names, while rebuildClusters recomputes
 * every level over the whole world.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.UUID;

public class PoiClusterManager implements DataStore, DbVisitor, PoiSource {
    RecordStore4 session;
    PointIndexStore store;
    /**
     * Default for the cluster argument when the shorter collectClusters overloads are used.
     */
    private boolean allowCluster = true;
    /**
     * Gates insertPoi and removePoiFromClusters, so with it off saves and deletes leave the
     * cluster tree as it is, and updateView skips the rebuild.
     */
    boolean clusteringEnabled;
    /**
     * When true, collectClusters never takes the tile-by-tile path.
     */
    private boolean skipCache;
    /**
     * Pending records keyed by UUID; flushPending writes them all and then empties the map.
     */
    HashMap featuresById;
    /**
     * Holds at most one query result, because cacheResult clears the map before each put.
     */
    HashMap resultCache;
    /**
     * Tile lists keyed by Long tile index, valid only for cacheLevel and lastKey together.
     */
    Hashtable tileCache;
    /**
     * -1 means no tile has been cached yet, since real levels are never negative by the time they
     * reach cacheTiles.
     */
    int cacheLevel;
    ObjectArrayList lastKey;

    public PoiClusterManager(RecordStore4 session) {
        this.session = session;
        this.featuresById = new HashMap();
        this.resultCache = new HashMap();
        this.tileCache = new Hashtable();
        this.cacheLevel = -1;
        this.store = new PointIndexStore(session);
        this.clusteringEnabled = true;
    }

    public boolean isClusteringEnabled() {
        return this.clusteringEnabled;
    }

    public void setClusteringEnabled(boolean enabled) {
        this.clusteringEnabled = enabled;
    }

    public void cacheTiles(int level, long tileIndex, ObjectArrayList tiles, ObjectArrayList key) {
        if (tiles != null && tiles.size() > 0) {
            // A different level or tag list invalidates every cached tile, so the cache always
            // describes a single level and filter.
            if (level != this.cacheLevel || !ListUtils.equalLists(key, this.lastKey)) {
                this.tileCache.clear();
                this.cacheLevel = level;
                this.lastKey = key;
            }

            // at most 8 tile lists are kept; one entry is evicted when full
            if (this.tileCache.size() >= 8) {
                // Hashtable enumeration follows no insertion order, so the evicted tile is not
                // necessarily the oldest one.
                Object firstKey = this.tileCache.keys().nextElement();
                this.tileCache.remove(firstKey);
            }

            this.tileCache.put(Long.valueOf(tileIndex), tiles);
        }
    }

    public ObjectArrayList getCachedTiles(int level, long tileIndex, ObjectArrayList key) {
        // A level or tag list mismatch counts as a miss instead of returning a tile cached for
        // another query.
        return this.cacheLevel == level && ListUtils.equalLists(key, this.lastKey) ? (ObjectArrayList) this.tileCache.get(Long.valueOf(tileIndex)) : null;
    }

    public void clearResultCache() {
        this.resultCache.clear();
    }

    public void cacheResult(String key, ObjectArrayList results) {
        // Only the newest result survives; HashMap keeps the list reference itself, so later
        // changes to that list show in the cache.
        this.clearResultCache();
        this.resultCache.put(key, results);
    }

    public void flushPending() throws IOException, SQLException {
        // true flushes the session once around the whole batch, and false saves each record
        // without updating clusters.
        this.updatePois(this.featuresById.values(), true, false);
        this.featuresById.clear();
    }

    public void addFeature(Poi feature) {
        // A later add with the same UUID replaces the earlier record; null is ignored.
        if (feature != null) this.featuresById.put(feature.getUuid(), feature);
    }

    public boolean isStoreLoaded() {
        // The answer becomes the default choice between the tile path and the single-query path in
        // collectClusters.
        return this.store != null ? this.store.isClusterCacheReady() : false;
    }

    @Override
    public ItemRecord findById(UUID uuid) {
        // Records loaded this way are not queued for saving, unlike findFeature with loaded true.
        return this.findFeature(uuid, false);
    }

    public ItemRecord findFeature(UUID uuid, boolean loaded) {
        ItemRecord result = null;
        if (uuid != null) {
            result = (ItemRecord) this.featuresById.get(uuid);

            if (result == null && this.store != null) {
                result = this.store.loadPoint(uuid, this);
                // With loaded true, the stored copy joins the pending map and is written back at
                // the next flushPending; the cast assumes the record is a Poi.
                if (loaded) {
                    this.addFeature((Poi) result);
                }
            }
        }

        return result;
    }

    @Override
    public ObjectArrayList updateEntry(int level, BoundingBox3 box, ObjectArrayList tags) {
        ObjectArrayList result = new ObjectArrayList();
        this.collectClusters(result.copy(), level, box, tags, true);
        return result;
    }

    public void collectClusters(ObjectArrayList target, int clusterLevel, BoundingBox3 coordBox, ObjectArrayList tagList, boolean loadPoints) {
        this.collectClusters(target, clusterLevel, coordBox, tagList, loadPoints, true);
    }

    public void collectClusters(ObjectArrayList target, int clusterLevel, BoundingBox3 coordBox, ObjectArrayList tagList, boolean loadPoints, boolean deep) {
        // debug defaults to whether the store's cluster cache is ready, so the tile path is taken
        // only then.
        this.collectClusters(target, clusterLevel, coordBox, tagList, loadPoints, deep, this.isStoreLoaded());
    }

    public void collectClusters(ObjectArrayList target, int clusterLevel, BoundingBox3 coordBox, ObjectArrayList tagList, boolean loadPoints, boolean deep, boolean debug) {
        this.collectClusters(target, clusterLevel, coordBox, tagList, loadPoints, deep, debug, this.allowCluster);
    }

    public void collectClusters(ObjectArrayList target, int clusterLevel, BoundingBox3 coordBox, ObjectArrayList tagList, boolean loadPoints, boolean deep, boolean debug, boolean cluster) {
        // An empty tag list can match no category and adds nothing; null is passed on to the store
        // as is.
        if (tagList == null || tagList.size() != 0) {
            // skipCache forces the single-query path.
            if (this.skipCache) debug = false;
            if (this.session != null && this.store != null) try {
                System.currentTimeMillis();
                int effectiveLevel = clusterLevel;
                // A negative level asks for a level derived from the box size.
                if (effectiveLevel < 0) {
                    effectiveLevel = GeoGridMath.zoomLevelFor(coordBox);
                }

                if (debug) {
                    // load tile by tile, using the per-tile cache
                    for (Samples samples : (Iterable<Samples>) GeoGridMath.tilesFor(effectiveLevel, coordBox)) {
                        // Each start covers count + 1 consecutive tile indices, both ends
                        // included; e.g. start 40 with count 2 loads tiles 40, 41 and 42.
                        for (long start : samples.timestamps) {
                            for (long idx = start; idx <= start + (long) samples.count; ++idx) {
                                target.size();
                                System.currentTimeMillis();
                                ObjectArrayList cached = this.getCachedTiles(effectiveLevel, idx, tagList);
                                if (cached != null) {
                                    target.addAllFrom(cached);
                                } else {
                                    ObjectArrayList tmp = new ObjectArrayList();
                                    this.store.loadClusterBlobs(tmp, effectiveLevel, idx, tagList, this);
                                    target.addAllFrom(tmp);
                                    // Only freshly loaded tiles are cached, and cacheTiles skips
                                    // empty ones, so empty tiles are queried again every time.
                                    this.cacheTiles(effectiveLevel, idx, tmp, tagList);
                                }

                                System.currentTimeMillis();
                            }
                        }
                    }
                } else {
                    // A result is cached only when target started empty, so the cached list holds
                    // this query's items and nothing the caller added earlier.
                    boolean shouldCache = target.size() == 0;
                    if (deep) {
                        ObjectArrayList tiles = GeoGridMath.tilesFor(effectiveLevel, coordBox);
                        // The key joins level, tile-range SQL and category clause, so identical
                        // queries share one entry.
                        String cacheKey = effectiveLevel + SqlBuilder.rangesSql("ClusterAddresses", tiles) + SqlBuilder.inClauseSql("Categories", tagList);
                        ObjectArrayList cached = (ObjectArrayList) this.resultCache.get(cacheKey);
                        if (cached != null) {
                            target.addAll(cached);
                        } else {
                            this.store.loadPointsByClusters(target, effectiveLevel, tiles, tagList, cluster, this);
                            if (shouldCache) {
                                this.cacheResult(cacheKey, target);
                            }
                        }
                    } else {
                        // Without deep, the key uses the box's string form instead of tile ranges.
                        String cacheKey = effectiveLevel + "_BoundingBox_" + coordBox.toString() + SqlBuilder.inClauseSql("Categories", tagList);
                        ObjectArrayList cached = (ObjectArrayList) this.resultCache.get(cacheKey);
                        if (cached != null) {
                            target.addAll(cached);
                        } else {
                            this.store.loadPointsNear(target, effectiveLevel, coordBox, tagList, cluster, this);
                            if (shouldCache) {
                                this.cacheResult(cacheKey, target);
                            }
                        }
                    }
                }

                System.currentTimeMillis();
            } catch (Exception e) {
                // Errors are printed and not rethrown; target keeps whatever was added before the
                // failure.
                e.printStackTrace();
            }
        }
    }

    // turns each word into a prefix match ("word*")
    private String buildCacheKey(String query) {
        // Words are joined by single spaces with no trailing space; e.g. the words main and st
        // give "main* st*", and no words give an empty key.
        StringBuilder key = new StringBuilder();
        String[] words = StringUtil.splitWords(query, 32, 10);
        int idx = 0;

        while (true) {
            if (idx >= words.length) {
                return key.toString();
            }

            if (idx > 0) {
                key.append(" ");
            }

            key.append(words[idx]).append("*");
            ++idx;
        }
    }

    @Override
    public ObjectArrayList findByKey(String query, GeoPoint2 focusPoint) {
        // The store gets the prefix pattern, while the filter gets the raw query with any typed
        // asterisks removed.
        ObjectArrayList results = this.store.searchPoints(this.buildCacheKey(query), 0, focusPoint, this);
        return (new PoiResultFilter()).filter(results, focusPoint, query.replace("*", ""));
    }

    @Override
    public void visitRecord(Poi feature) throws IOException, SQLException {
        // Visitor callback: saves the record and updates the cluster tree.
        this.updatePoi(feature, true);
    }

    public void updatePoi(Poi feature, boolean close) throws IOException, SQLException {
        boolean loaded = false;
        boolean osmSource = false;
        // Stored data is about to change, so any memoized query result is dropped.
        this.clearResultCache();
        if (this.session != null) {
            this.session.flush();
        }

        if (this.store != null && this.session != null) {
            // Without a store and session, osmSource and loaded stay false, so a close still adds
            // the item to the clusters.
            osmSource = feature.hasOsmSource();
            loaded = feature.isLoaded();
            this.store.savePoint(feature);
        }

        // Cases: items not from an OSM source are added to the tree; loaded OSM items are first
        // removed from their old place and then re-added; unloaded OSM items leave the tree alone.
        if (close && (loaded || !osmSource)) {
            if (osmSource && loaded) {
                this.removePoiFromClusters((ItemRecord) feature);
            }

            this.addPoiToClusters(feature);
        }

        if (this.session != null) {
            this.session.setAutoCommit(true);
        }

    }

    /**
     * feature decides whether the session is flushed before the loop and set to auto-commit after
     * it; autoCommit reaches updatePoi as close, so it decides whether clusters are updated.
     */
    public void updatePois(Iterable features, boolean feature, boolean autoCommit) throws IOException, SQLException {
        if (this.session != null && features != null) {
            if (feature) {
                this.session.flush();
            }

            for (Poi poi : (Iterable<Poi>) features) {
                this.updatePoi(poi, autoCommit);
            }

            if (feature) {
                this.session.setAutoCommit(true);
            }
        }

    }

    @Override
    public void visitResult(ItemRecord feature) throws IOException, SQLException {
        // Visitor callback: deletes the record with cluster upkeep and removal of its children.
        this.removeFeature(feature, true);
    }

    // deletes all children of the cluster from the store, recursing into child clusters
    private void updateCluster(PoiCluster cluster, boolean includeSelf, boolean flush) {
        if (cluster != null && this.session != null && this.store != null) {
            this.session.flush();
            // Children are loaded first so that they can be walked and deleted.
            cluster.loadChildren(false);

            for (ItemRecord child : (Iterable<ItemRecord>) cluster.getChildren()) {
                // TRACK children are clusters, so their own children are deleted first, depth
                // first; the cluster itself is left for the caller to delete.
                if (child.getType() == MetaType.TRACK) {
                    this.updateCluster((PoiCluster) child, includeSelf, false);
                }

                this.store.deletePoint(child);
            }

            this.session.setAutoCommit(true);
        }

    }

    public void removeFeature(ItemRecord feature, boolean isClusterFeature) throws IOException, SQLException {
        this.removeFeature(feature, isClusterFeature, true);
    }

    public void removeFeature(ItemRecord feature, boolean isClusterFeature, boolean withChildren) throws IOException, SQLException {
        this.clearResultCache();
        if (this.store != null) {
            // A cluster takes its subtree with it unless withChildren is false, as when
            // removePoiFromClusters dissolves a cluster whose last member survives.
            if (withChildren && feature.getType() == MetaType.TRACK) {
                this.updateCluster((PoiCluster) feature, isClusterFeature, true);
            }

            // Read before deleting, so the cluster decision below uses the record as it was.
            boolean osmSource = feature.hasOsmSource();
            this.store.deletePoint(feature);
            if (isClusterFeature && osmSource && (feature.getType() == MetaType.WAYPOINT || feature.getType() == MetaType.TRACK)) {
                this.removePoiFromClusters(feature);
            }
        }

        // Dropping the pending copy keeps a later flushPending from writing the deleted record
        // back; this runs even without a store.
        this.featuresById.remove(feature.getUuid());
    }

    @Override
    public DataStore asLayer() {
        return this;
    }

    @Override
    public DbVisitor asOverlay() {
        return this;
    }

    @Override
    public PointIndexStore getStore() {
        return this.store;
    }

    private boolean isSessionActive() {
        return this.session != null && this.session.isOpen();
    }

    @Override
    public void flush() {
        // Commits only while the session is open; otherwise it does nothing.
        if (this.isSessionActive()) this.session.commit();

    }

    public void collectClusterTile(int level, BoundingBox3 coordBox, ObjectArrayList pois, PoiClusterer area, boolean autoCommit) throws IOException, SQLException {
        // Null or empty input changes nothing.
        if (pois != null && pois.size() > 0) {
            // The box grows by one cell on every side, so neighbours just across the tile edge are
            // considered; e.g. latitudes 0 to 10 with offset 0.5 search -0.5 to 10.5.
            double offset = GeoGridMath.DEGREE_STEPS[level];
            double minLat = coordBox.getMinY() - offset;
            double maxLat = coordBox.getMaxY() + offset;
            double minLon = coordBox.getMinX() - offset;
            double maxLon = coordBox.getMaxX() + offset;
            BoundingBox3 outerBox = BoundingBox3.of(minLat, maxLat, minLon, maxLon);
            ObjectArrayList outPoisDb = new ObjectArrayList();
            // Existing items at this level, with no tag filter and no clustering, fetched through
            // the non-deep single-query path.
            this.collectClusters(outPoisDb, level, outerBox, (ObjectArrayList) null, false, false, false, false);
            area.setCellSize(offset);
            // Stored neighbours go in directly, while the tile's own items go through addPois,
            // which decides the merges for this level.
            area.addPoisDirect(outPoisDb);
            area.setActive(true);
            area.addPois(pois, true, true, level);
            Collection changed1 = area.getChangedPois();
            Collection removed = area.getClusteredPois();

            // Items that stay visible get this level set; items absorbed into a cluster are
            // cleared from this level up.
            for (Poi feature : (Collection<Poi>) changed1) {
                feature.setClusterLevel(level);
            }

            for (ItemRecord feature : (Collection<ItemRecord>) removed) {
                feature.clearFrom(level);
            }

            // Both saves skip the session flush and the incremental cluster update, because the
            // clusterer has already placed these items.
            this.updatePois(changed1, false, false);
            this.updatePois(removed, false, false);
        }
    }

    public void rebuildClusters() throws IOException, SQLException {
        this.session.flush();
        this.store.deleteType2Points();
        this.store.resetClusterIndexes();
        int segments = 1;
        int visibleCount = this.store.countPoints();
        int maxPoisPerTile = 500000;
        // Tiles are sized for about 500000 points each; e.g. 1200000 points give 2 segments, and
        // fewer than 1000000 keep 1.
        if (visibleCount / maxPoisPerTile > segments) {
            segments = visibleCount / maxPoisPerTile;
        }

        PoiClusterer area = new PoiClusterer();
        area.setEnabled(true);

        for (int level = 1; level <= GeoGridMath.maxZoomLevel(); ++level) {
            ObjectArrayList pois = new ObjectArrayList();
            double offset = GeoGridMath.DEGREE_STEPS[level];
            // With 1 segment, tiles are 180 degrees wide: one row of two tiles, and totalAreas is
            // 64800 / 32400 = 2, where 64800 is the world's 180 by 360 degrees.
            double areaWidth = 180.0D / (double) segments;
            double areaToProcess = areaWidth * areaWidth;
            // Each tile ends 1e-6 degrees short, so adjacent tiles do not share their edge.
            BoundingBox3 tile = BoundingBox3.of(-90.0D, -90.0D + areaWidth - 1.0E-6D, -180.0D, -180.0D + areaWidth - 1.0E-6D);
            int i = 1;
            int totalAreas = (int) (64800.0D / areaToProcess);

            // walk the whole world tile by tile, row by row
            while (tile.getMinY() < 90.0D) {
                while (tile.getMinX() < 180.0D) {
                    System.out.println("clustering level " + level + ", processing tile " + i + "/" + totalAreas);
                    // Items visible at the level below feed the clustering of this level.
                    this.collectClusters(pois, level - 1, tile, (ObjectArrayList) null, false, false, false, false);
                    this.collectClusterTile(level, tile, pois, area, false);
                    // The second argument of translate shifts X, moving the tile east by one
                    // width.
                    tile.translate(0.0D, areaWidth);
                    // The list is reused, so it is emptied before the next tile.
                    pois.reset();
                    ++i;
                }

                // After each row, the first argument shifts Y north by one width, and X goes back
                // to -180.
                tile.translate(areaWidth, 0.0D);
                tile.setMinX(-180.0D);
                tile.setMaxX(-180.0D + areaWidth - 1.0E-6D);
            }

            // Each higher level uses 16 times fewer segments, so tiles grow, down to a single
            // segment.
            segments = Math.max(1, segments / 16);
        }

        this.session.setAutoCommit(true);
    }

    /**
     * Refreshes the name of the cluster and of each owner above it, loading owners as pending so
     * the new names are saved; the walk ends at a record with no owner.
     */
    private void markAncestors(PoiCluster cluster) {
        PoiCluster parent;
        for (PoiCluster feature = cluster; feature != null; feature = parent) {
            feature.refreshName(true);
            parent = (PoiCluster) this.findFeature(feature.getOwnerId(), true);
        }

    }

    /**
     * Calls addCount with the same value on every owner above the item, but not on the item
     * itself; callers pass 1 after adding a member and -1 after removing one.
     */
    private void setAncestorLevel(ItemRecord feature, int level) {
        ItemRecord parent = feature;

        while (true) {
            if (parent != null && parent.getOwnerId() != null) {
                PoiCluster owner = (PoiCluster) this.findFeature(parent.getOwnerId(), true);
                if (owner != null) {
                    owner.addCount(level);
                    parent = owner;
                    continue;
                }
            }

            return;
        }
    }

    private void addPoiToClusters(Poi feature) throws IOException, SQLException {
        // Starting at level 0 makes insertPoi search from level 1.
        this.insertPoi(feature, 0);
    }

    private void insertPoi(Poi feature, int clusterLevel) throws IOException, SQLException {
        if (this.clusteringEnabled) {
            this.logDebug("\n>update clustering adding poi: " + feature + " at clusterlevel: " + clusterLevel);
            // Pending changes are saved first, so the neighbour query below sees them.
            this.flushPending();
            ObjectArrayList result = new ObjectArrayList();

            // Levels are tried upward until the item joins or forms a cluster; above that level
            // the cluster stands for it.
            for (int level = clusterLevel + 1; level <= GeoGridMath.maxZoomLevel(); ++level) {
                this.logDebug("   cluster level " + level + ": ");
                double offset = GeoGridMath.DEGREE_STEPS[level];
                BoundingBox3 coordBox = new BoundingBox3(feature.getLocation().getNode(), offset);
                result.clear();
                this.collectClusters(result, level, coordBox, (ObjectArrayList) null, false, false, false, false);
                // Nearest item within one cell of the point at this level, or null.
                Poi nearest = SpatialGridIndex.findClosest(feature, result, offset, true);
                if (nearest == null) {
                    // Case A: the item is alone at this level, so it stays visible here and the
                    // next level is tried.
                    feature.setClusterLevel(level);
                    this.addFeature(feature);
                    this.logDebug("A: no pois within range, just updating cluster index.");
                    continue;
                } else if (nearest.getType() == MetaType.TRACK && nearest.getValue(level - 1) < 0L) {
                    PoiCluster nearbyCluster = (PoiCluster) nearest;
                    this.logEvent("B: merging with nearby poi cluster: " + nearbyCluster, nearbyCluster);
                    // Owner counts are raised only if the item was not already a member, so
                    // reinserting a moved item does not count it twice.
                    boolean alreadyChild = nearbyCluster.getGroups() != null && nearbyCluster.getGroups().contains(feature.getUuid());
                    nearbyCluster.addPoi(feature, true);
                    feature.clearFrom(level);
                    if (!alreadyChild) {
                        this.setAncestorLevel((ItemRecord) feature, 1);
                    }

                    this.addFeature(feature);
                    this.addFeature(nearbyCluster);
                    this.markAncestors(nearbyCluster);
                    this.logEvent("    merged cluster: " + nearbyCluster, nearbyCluster);
                } else {
                    // Case C: the nearest item and the new one form a new cluster; if the nearest
                    // item had an owner, the new cluster takes its place under that owner.
                    PoiCluster newCluster = new PoiCluster();
                    UUID parentId = nearest.getOwnerId();
                    this.logEvent("C creating new cluster and merging with nearby poi/cluster: " + nearest, nearest);
                    if (parentId != null) {
                        PoiCluster parent = (PoiCluster) this.findFeature(parentId, true);
                        this.logDebug("   C1 nearest poi has a parent => replace nearby poi with newly created cluster and update child counts");
                        this.logEvent("   parent cluster before modification: " + parent, parent);
                        if (parent != null) {
                            parent.removeChild((ItemRecord) nearest);
                            newCluster.addPoi(nearest, true);
                            newCluster.addPoi(feature, true);
                            newCluster.updateName();
                            parent.addChild(newCluster);
                            this.addFeature(parent);
                            this.setAncestorLevel(parent, 1);
                        }

                        newCluster.setOwnerId(parentId);
                        this.logEvent("   parent cluster after modification: " + parent, parent);
                    } else {
                        newCluster.addPoi(nearest, true);
                        newCluster.addPoi(feature, true);
                        this.logDebug("   C2 nearest poi has no parent => just add the POIs to the new cluster");
                    }

                    // The new cluster is visible from this level up for as long as the nearest
                    // item was, stopping at its first negative value; e.g. values at levels 3 and
                    // 4 but not 5 give levels 3 and 4.
                    for (int visibleLevel = level; visibleLevel <= GeoGridMath.maxZoomLevel(); ++visibleLevel) {
                        if (nearest.getValue(visibleLevel) < 0L) {
                            break;
                        }

                        newCluster.setClusterLevel(visibleLevel);
                    }

                    // Both members are cleared from this level up, since the cluster now shows
                    // them.
                    nearest.clearFrom(level);
                    feature.clearFrom(level);
                    this.addFeature(feature);
                    this.addFeature(nearest);
                    this.addFeature(newCluster);
                    this.markAncestors(newCluster);
                    this.logEvent("   resulting new cluster: " + newCluster, newCluster);
                }
                // Cases B and C end the climb; only case A goes on to the next level.
                break;
            }

            // Saves every record touched above.
            this.flushPending();
        }
    }

    private void removePoiFromClusters(ItemRecord hit) throws IOException, SQLException {
        if (this.clusteringEnabled) {
            this.logDebug("\n>update clustering removing poi: " + hit);
            this.flushPending();
            // A negative firstSetIndex gives a level of 0 or less, which only logs.
            int level = hit.firstSetIndex() + 1;
            this.logDebug("first visible cluster level: " + (level - 1));
            if (level > 0) {
                PoiCluster cluster = (PoiCluster) this.findFeature(hit.getOwnerId(), true);
                if (cluster != null) {
                    this.logEvent("parent cluster before modification: " + cluster, cluster);
                    cluster.removePoi(hit, true);
                    // a cluster with a single child left is dissolved into its parent
                    if (cluster.getGroupCount() == 1) {
                        // UUID of the only member left, which is moved up to the grandparent.
                        UUID replacement = (UUID) cluster.getGroups().iterator().next();
                        Poi remaining = (Poi) this.findFeature(replacement, true);
                        PoiCluster grandparent = (PoiCluster) this.findFeature(cluster.getOwnerId(), true);
                        // Owner counts above the cluster go down by one before the cluster is
                        // detached.
                        this.setAncestorLevel((ItemRecord) cluster, -1);
                        if (grandparent != null) {
                            grandparent.removeChild((ItemRecord) cluster);
                        }

                        cluster.removePoi((ItemRecord) remaining, true);

                        // The survivor inherits every level from here up at which the cluster was
                        // visible.
                        for (int visibleLevel = level; visibleLevel <= GeoGridMath.maxZoomLevel(); ++visibleLevel) {
                            if (cluster.getValue(visibleLevel) >= 0L) {
                                remaining.setClusterLevel(visibleLevel);
                            }
                        }

                        // Deleted without its children, because the surviving member must stay.
                        this.removeFeature((ItemRecord) cluster, false, false);
                        if (grandparent != null) {
                            grandparent.addPoi(remaining, true);
                            this.addFeature(grandparent);
                            this.addFeature(remaining);
                            this.markAncestors(grandparent);
                        }
                    } else {
                        // The cluster still has several members: lower the owner counts, save it
                        // and refresh the names.
                        this.setAncestorLevel((ItemRecord) cluster, -1);
                        this.addFeature(cluster);
                        this.markAncestors(cluster);
                    }

                    this.logEvent("parent cluster after modification: " + cluster, cluster);
                }
            } else {
                this.logDebug("invalid map object visibility!");
            }

            this.flushPending();
        }
    }

    private void logDebug(String message) {
        this.logEvent(message, (ItemRecord) null);
    }

    private void logEvent(String message, ItemRecord feature) {
    }

    @Override
    public HashSet findKeysById(UUID uuid) {
        // Child UUIDs come straight from the store, not from pending records.
        return this.store.loadChildIds(uuid);
    }

    @Override
    public void saveEntry(ItemRecord feature) {
        this.store.refreshPoint(feature);
    }

    public void updateView(Transformer2 view) throws IOException, SQLException {
        if (this.store != null) {
            // The first upgrade argument is true only without clustering, and clusters are rebuilt
            // only with it.
            if (this.isClusteringEnabled()) {
                this.store.upgrade(false, false, view);
                this.rebuildClusters();
            } else {
                this.store.upgrade(true, false, view);
            }
        }

    }

    public boolean isStoreDirty() {
        // False when there is no store.
        return this.store != null ? this.store.needsUpgrade() : false;
    }
}
