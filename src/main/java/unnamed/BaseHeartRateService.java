/*
 * Supplies default service accessors: most return null, one returns a geocoder as the marker
 * provider, one an online route fetcher, and one an empty characteristic array. execute runs every
 * child Callback in the children vector and then empties it. saveState writes a handler's
 * formatted state into PropertyStore.
 */
package unnamed;

import java.util.Vector;

public class BaseHeartRateService implements Callback {

	protected Vector children = new Vector();

	public MailSender getMeasurementService() {
		return null;
	}

	public PairListener getBodySensorService() {
		return null;
	}

	public DataSource getDataSource() {
		return null;
	}

	public ResourceRegistry getBatteryService() {
		return null;
	}

	public Action getEnergyService() {
		return null;
	}

	public MarkerProvider getMarkerProvider() {
		return new GoogleGeocoder();
	}

	public RouteFactory createDescriptor() {
		return new OnlineRouteFetcher();
	}

	public ItemHandler[] getCharacteristics() {
		return new ItemHandler[0];
	}

	public ScreenComponent getDescriptors() {
		return null;
	}

	public Controller getServiceInfo() {
		return null;
	}

	public void saveState(ItemHandler bar, Identifiable state) {
		// The key joins a fixed prefix with the handler's runtime class name, so each handler
		// class has a single stored slot.
		String stateName = "HeartRateServiceState_ " + bar.getClass().getName();
		String serializedState = bar.format(state);
		// A null formatted state leaves any previously stored value in place.
		if (serializedState != null) {
			PropertyStore.getInstance().setString(stateName, serializedState);
		}
	}

	@Override
	public void execute() {
		// A failing child is logged and the loop carries on, and all children are removed
		// afterwards either way.
		int MaxCount = children.size();
		for (int i = 0; i < MaxCount; i++) {
			Object obj = null;
			try {
				obj = children.elementAt(i);
				((Callback) obj).execute();
			} catch (Exception e) {
				Log2.logMessage("Disposing component["+i+"] current: \"" + obj + "\" failed! " + e);
			}
		}
		children.removeAllElements();
	}
}
