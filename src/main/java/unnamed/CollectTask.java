package unnamed;

class CollectTask extends ActionTask {
    final CollectOwner owner;
    final ObjectArrayList list;
    final PoiCluster cluster;
    
    CollectTask(final CollectOwner owner, final ObjectArrayList list, final PoiCluster cluster) {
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
        SessionManager.getSession().getModel().addAll(this.list, false);
    }
}
