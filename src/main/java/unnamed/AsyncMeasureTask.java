/*
 * Asks the default RecordStore2 for a value for the target, stores it as the point's altitude,
 * then sets the map to that point; any exception is only printed.
 */
package unnamed;

class AsyncMeasureTask implements Runnable {

	final MapGuiLayer owner;
	final GeoPoint2 target;

	AsyncMeasureTask(MapGuiLayer owner, GeoPoint2 target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		try {
			RecordStore2 store = ProviderRegistry.getDefault();
			this.target.setAltitude((float) store.writeRecord(this.target, false));
			MapController2.getInstance().setMap(this.target);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
