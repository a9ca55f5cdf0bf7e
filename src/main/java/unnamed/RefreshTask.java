/*
 * Runnable that refreshes the view's map source, doing nothing while it is null.
 */
package unnamed;

class RefreshTask implements Runnable {
    final VectorMapView owner;

    RefreshTask(VectorMapView owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	if (owner.mapSource!=null) {
	    owner.mapSource.refresh();
	}
    }

}
