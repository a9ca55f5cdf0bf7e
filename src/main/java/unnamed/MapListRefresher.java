/*
 * Runs a reload of the map list, passing only the reload flag to startLoad and false for its other
 * three arguments.
 */
package unnamed;

/**
 * Reloads the map list of a controller; with reload set the list is rebuilt and shown again once
 * the maps are read.
 */
class MapListRefresher implements Runnable {
	final BaseMapController owner;
	final boolean reload;

	MapListRefresher(BaseMapController owner, boolean reload) {
		this.owner = owner;
		this.reload = reload;
	}

	@Override
	public void run() {
		owner.startLoad(false, false, reload, false);
	}
}
