/*
 * Merges nearby points of interest into clusters on a grid. setCellSize must run before any POI is
 * added, because it creates both grid indexes. Every add ends in addPoiInternal. Some POIs are
 * parked per position and placed later by flushPending, and near-duplicate waypoints are folded
 * into an earlier one. The rest land alone in the grid, join the cluster they fall next to, or
 * form a new two-member cluster with a neighbouring plain POI. While active, changes are also
 * recorded in maps read through getChangedPois and getClusteredPois; these and getClusters flush
 * the parked POIs first.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class PoiClusterer {

    /**
     * Copied from the latest addPoiInternal call. flushPending reuses it, so parked POIs are
     * clustered with whatever flags were passed last.
     */
    boolean zoomFlag;
    SpatialGridIndex gridIndex;
    double cellSize;

    /**
     * Holds only waypoints and is used to spot near duplicates before grid clustering. It is
     * filled only while enabled is true.
     */
    SpatialGridIndex clusterIndex;
    boolean debug = false;
    /**
     * When true, cluster names are built by joinTitles from their members' names.
     */
    boolean mergeLabels = true;
    boolean enabled = false;
    boolean zoomed;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Creates the two indexes on the first call. Later calls clear them along with the change,
     * cluster and id records, so existing clusters are dropped, not rebuilt.
     */
    public void setCellSize(double size) {
        if (gridIndex != null) {
            gridIndex.clear();
            gridIndex.setCellSize(size);
            this.cellSize=size;
        } else {
            this.cellSize=size;
            gridIndex = new SpatialGridIndex(size);
        }
        if (clusterIndex != null) {
            clusterIndex.clear();
            clusterIndex.setCellSize(size);
        } else
            clusterIndex = new SpatialGridIndex(size);
        changedPois.clear();
        clusteredPois.clear();
        mergedPois.clear();
        clusterIds.clear();
        pendingIds.clear();
        pendingPois.reset();
    }

    /**
     * Keyed by uuid: changedPois holds POIs and clusters added or altered, and mergedPois holds
     * POIs folded into a cluster. clusteredPois holds grid POIs absorbed into a new cluster that
     * were not in changedPois at that moment.
     */
    HashMap changedPois=new HashMap();
    HashMap clusteredPois=new HashMap();
    HashMap mergedPois=new HashMap();
    /**
     * Uuids treated as clusters when found as the nearest grid entry: clusters created here, and
     * TRACK POIs added by addPoiDirect.
     */
    HashSet clusterIds=new HashSet();
    HashSet pendingIds=new HashSet();
    ObjectArrayList pendingPois=new ObjectArrayList();
    /**
     * Maps a position to a queue of POIs whose registry entry has a positive level. They wait here
     * until flushPending places them.
     */
    HashMap pendingByType=new HashMap();

    public void addPoi(Poi poi,boolean zoomed) {
        addPoi(poi,zoomed,false);
    }
    /**
     * Gates recording into the change maps; flushPending records its kept POIs regardless.
     */
    boolean active=false;

    /**
     * Returns orig with ", title" appended, unless title is empty, equals orig, or either
     * brace-prefixed string already contains the other. For example, "Cafe" and "Bakery" give
     * "Cafe, Bakery". An empty orig yields title, or null when title is also empty. Nothing is
     * appended once orig reaches 50 characters.
     */
    private String joinTitles(String orig,String title) {
        String head=null;
        if (orig!=null&&orig.length()>0)
            head=orig;
        if ((orig==null||(!orig.equals(title)&&(title==null||!title.startsWith("{")||orig.indexOf(title)<0)&&(!orig.startsWith("{")||title==null||title.indexOf(orig)<0)))&&(head==null||head.length()<50)&&(title!=null&&title.length()>0)) {
            if (head!=null&&head.length()>0)
                head=head+", "+title;
            else
                head=title;
            // Results over 50 characters are cut at 47 and given "...". If a "}" at or after 47
            // comes before any "{o", the cut moves just past that brace.
            if (head!=null&&head.length()>50) {
                int o=head.indexOf("{o",47);
                int c=head.indexOf("}",47);
                int p=47;
                if ((o==-1&&c>=0)||(o>=0&&c>=0&&c<o))
                    p=c+1;
                head=head.substring(0,p)+"...";
            }
        }
        return head;
    }

    /**
     * With no registry entry for the position, or a zoom level at or above its order, the POI is
     * clustered normally. Otherwise it goes into the grid unclustered.
     */
    public void addPoiAtZoom(Poi poi, boolean zoomed, boolean zoomFlag, int zoomLevel) {
        ListEntry ce=Registry.getInstance().lookup(poi.getPosition());
        if (ce==null||zoomLevel>=ce.getOrder()) {
            addPoi(poi,zoomed,zoomFlag);
            return;
        }

        gridIndex.insert(poi);
        if (active) {
            changedPois.put(poi.getUuid(),poi);
            if (debug)
                System.out.println("> add poi "+poi);
        }
    }

    public void addPoi(Poi poi,boolean zoomed, boolean zoomFlag) {
        this.addPoiInternal(poi,zoomed,zoomFlag,true);
    }

    int lengthOf(String s) {
        if (s==null)
            return 0;
        return s.length();
    }

    /**
     * addToPending is false only for POIs coming back from flushPending, so they are not parked
     * again.
     */
    public void addPoiInternal(Poi poi,boolean zoomed,boolean zoomFlag,boolean addToPending) {
        this.zoomed=zoomed;
        this.zoomFlag=zoomFlag;
        // Non-track POIs whose registry entry has a positive level are queued by position and not
        // clustered yet.
        if (addToPending&&poi.getType()!=MetaType.TRACK) {
            ListEntry ce=Registry.getInstance().lookup(poi.getPosition());
            if (ce!=null&&ce.getLevel()>0) {
                ObjectArrayList q=(ObjectArrayList)pendingByType.get(poi.getPosition());
                if (q==null) {
                    q=new ObjectArrayList();
                    pendingByType.put(poi.getPosition(),q);
                }
                q.add(poi);
                return;
            }
        }

        if (isEnabled()&&poi.getType()==MetaType.WAYPOINT) {
            Poi nearest=clusterIndex.findNearestMatching(poi,cellSize,false);
            // A near duplicate is not added. The existing waypoint takes its name if that name is
            // longer, and its altitude if the existing one is not above zero. Only a real change
            // marks it as changed.
            if (nearest!=null&&nearest.isNearDuplicate(poi)) {
                boolean changed=false;
                if (lengthOf(poi.getName())>lengthOf(nearest.getName())) {
                    nearest.setName(poi.getName());
                    changed=true;
                }
                if (nearest.getLocation().getNode().getAltitude()<=0.0&&poi.getLocation().getNode().getAltitude()>0.0) {
                    nearest.getLocation().getNode().setAltitude(poi.getLocation().getNode().getAltitude());
                    changed=true;
                }
                if (changed)
                {
                    if (!changedPois.containsKey(nearest.getUuid()))
                        changedPois.put(nearest.getUuid(),nearest);
                }
                try {
                    // The duplicate is removed from gridIndex in case it was placed there earlier;
                    // any error from the removal is ignored.
                    gridIndex.remove(poi);
                } catch(Exception e) {
                }
                return;
            }
            clusterIndex.insert(poi);
        }

        // findNearestMatching searches within cellSize, with zoomed passed through.
        final Poi nearest=gridIndex.findNearestMatching(poi,cellSize,zoomed);
        if (nearest==null) {
            gridIndex.insert(poi);
            if (active) {
                changedPois.put(poi.getUuid(),poi);
                if (debug)
                    System.out.println("> add poi "+poi);
            }
        } else if (clusterIds.contains(nearest.getUuid())||pendingIds.contains(nearest.getUuid())) {
            // This cast relies on every id in clusterIds or pendingIds belonging to a PoiCluster.
            PoiCluster c=(PoiCluster)nearest;

            // A POI already grouped in the cluster is not added again. For a TRACK entry, only the
            // cluster's child count is refreshed from it.
            if (c.getGroups().contains(poi.getUuid())) {
                if (poi.getType()==MetaType.TRACK) {
                    c.setChildCount(((PoiCluster)poi).getChildCount());
                    if (active) {
                        if (!changedPois.containsKey(c.getUuid()))
                            changedPois.put(c.getUuid(),c);

                        if (debug) {
                            System.out.println("> update child count of existing grid cluster "+c);
                            System.out.println("  - added grid cluster to changed pois");
                            c.printTree();
                            System.out.println();
                        }
                    }
                }
            } else {
                // Names are joined only while the cluster name is under 50 characters.
                if (mergeLabels)
                    if (c.getName()!=null&&c.getName().length()<50) {
                        String s=joinTitles(c.getName(),poi.getName());
                        c.setName(s);
                    }
                c.addPoi(poi,zoomFlag);
                if (active) {
                    changedPois.put(c.getUuid(),c);
                    mergedPois.put(poi.getUuid(),poi);
                    if (debug) {
                        System.out.println("> merge into existing cluster: new poi "+poi+"\n  into existing grid cluster "+c);
                        System.out.println("  - added grid cluster to changed pois");
                        c.printTree();
                        System.out.println();
                    }
                }
            }
        } else if (!poi.getUuid().equals(nearest.getUuid())) {
            // The nearest plain POI and the new one become the first two members. The cluster
            // takes that POI's grid slot, and its id is recorded so later neighbours join it
            // instead of starting another cluster.
            PoiCluster c=new PoiCluster();
            c.addPoi(nearest,zoomFlag);
            c.addPoi(poi,zoomFlag);
            gridIndex.remove(nearest);
            gridIndex.insert(c);

            if (mergeLabels) {
                String s=joinTitles(nearest.getName(),poi.getName());
                c.setName(s);
            }
            clusterIds.add(c.getUuid());

            if (active) {
                changedPois.put(c.getUuid(),c);
                // If the absorbed POI was still in changedPois, it is removed there and filed as
                // merged; otherwise it goes to clusteredPois.
                boolean oldRemoved=changedPois.remove(nearest.getUuid())!=null;
                if (!oldRemoved)
                {
                    clusteredPois.put(nearest.getUuid(),nearest);
                }
                else
                {
                    mergedPois.put(nearest.getUuid(),nearest);
                }
                mergedPois.put(poi.getUuid(),poi);

                if (debug) {
                    System.out.println("> create new poi cluster: new poi "+poi+"\n  with existing grid poi "+nearest);
                    System.out.println("  - added poi cluster to changed pois");
                    System.out.println("  - added grid poi to merged pois");
                    c.printTree();
                    System.out.println();
                }
            }
        }
    }

    /**
     * A null iterable is ignored. Each element must be a Poi and goes through addPoiAtZoom.
     */
    public void addPois(Iterable pois,boolean zoomed,boolean zoomFlag,int zoomLevel) {
        if (pois!=null) {
            Iterator iter=pois.iterator();
            while (iter.hasNext())
                addPoiAtZoom((Poi)iter.next(),zoomed,zoomFlag,zoomLevel);
        }
    }

    /**
     * Inserts into the grid with no neighbour check and no change recording. TRACK entries are
     * registered as clusters for later merges.
     */
    public void addPoiDirect(Poi poi) {
        gridIndex.insert(poi);
        if (poi.getType()==MetaType.TRACK)
            pendingIds.add(poi.getUuid());
        if (debug)
            System.out.println("> adding poi without cluster check: "+poi);
    }

    public void addPoisDirect(Iterable pois) {
        if (pois!=null) {
            Iterator iter=pois.iterator();
            while (iter.hasNext())
                addPoiDirect((Poi)iter.next());
        }
    }

    /**
     * Starts active with debug output off.
     */
    public PoiClusterer() {
        this.debug=false;
        active=true;  // switch to active by default
        this.debug=false;
    }

    /** get clusters from grid index */
    public ObjectArrayList getClusters() {
        // Returns null before setCellSize has run.
        flushPending();
        return (gridIndex!=null) ? gridIndex.toList() : null;
    }

    /**
     * Switching either way clears the three change maps but keeps the grids and cluster ids.
     */
    public void setActive(boolean active) {
        this.active=active;
        changedPois.clear();
        clusteredPois.clear();
        mergedPois.clear();
    }

    /**
     * Places every parked queue, then empties pendingByType. Within a queue, each POI is kept on
     * its own unless an already kept POI lies within cellSize times the registry entry's level. In
     * that case it goes through normal clustering instead.
     */
    private void flushPending() {
        if (pendingByType.size()>0) {
            Collection col=pendingByType.values();
            Iterator iter=col.iterator();
            ObjectArrayList kept=null;
            while (iter.hasNext()) {
                ObjectArrayList q=(ObjectArrayList)iter.next();
                if (q.size()>0) {
                    Poi poi0=(Poi)q.get(0);
                    ListEntry ce=Registry.getInstance().lookup(poi0.getPosition());

                    // Each queue gets its own throwaway grid, so spacing is tested only against
                    // that queue's kept POIs.
                    SpatialGridIndex grid=new SpatialGridIndex(cellSize);

                    for (Object o : q) {
                        Poi poi=(Poi)o;
                        // Weight copies kind, so PoiWeightComparator orders the queue by it.
                        poi.setWeight((float) poi.getKind());
                    }

                    q.sortWith(new PoiWeightComparator());

                    Iterator iter2=q.iterator();
                    kept=new ObjectArrayList();
                    while (iter2.hasNext()) {
                        Poi poi=(Poi)iter2.next();
                        // Iteration stops at the first POI whose kind is not positive. It and any
                        // after it are discarded when pendingByType is cleared.
                        if (poi.getKind()>0) {
                            // With level 2 and cell size 100, the search distance is 200.
                            Poi nearest=grid.findNearest(poi,cellSize*ce.getLevel());
                            if (nearest==null) {
                                kept.add(poi);
                                changedPois.put(poi.getUuid(),poi);
                                grid.insert(poi);
                                gridIndex.insert(poi);
                            } else
                                addPoiInternal(poi,zoomed,zoomFlag,false);
                        } else
                            break;
                    }
                }
            }
        }
        pendingByType.clear();
    }

    /**
     * Parked POIs are placed first, so the result includes them.
     */
    public Collection getChangedPois() {
        flushPending();
        return changedPois.values();
    }

    /**
     * Flushes first, because placing parked POIs can absorb grid POIs into new clusters.
     */
    public Collection getClusteredPois() {
        flushPending();
        return clusteredPois.values();
    }
}
