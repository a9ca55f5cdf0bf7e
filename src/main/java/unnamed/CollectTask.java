/*
 * Adds the cluster's points (getPois(50)) to the given list in the work step, then hands that same
 * list to the panel in onComplete. The list is appended to, not cleared first.
 */
package unnamed;

class CollectTask extends ActionTask {
    final PoiListPanel owner;
    final ObjectArrayList list;
    final PoiCluster cluster;
    
    CollectTask(final PoiListPanel owner, final ObjectArrayList list, final PoiCluster cluster) {
        this.owner = owner;
        this.list = list;
        this.cluster = cluster;
    }

    @Override
    public void work() {
        this.list.addAll(this.cluster.getPois(50));
    }

    @Override
    public void onComplete() {
        owner.setPoints(this.list);
    }
}
