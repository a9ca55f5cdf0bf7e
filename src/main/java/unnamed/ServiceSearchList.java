/*
 * Collects the Bluetooth services of one device in a blocking search. The constructor starts the
 * search with itself as callback and waits until setRange signals completion or the timeout
 * passes. setItems appends each discovered LabelValue to the list. setRange sets searchDone and
 * notifies under the list's own monitor.
 */
package unnamed;

import java.util.Vector;

public class ServiceSearchList extends Vector implements ActionHandler
{
	private long timeoutMillis; 
	private boolean searchDone;
	private BluetoothScanner agent;
	private BluetoothDeviceWrapper device;
	private static final Uuid32[] DEFAULT_UUIDS = new Uuid32[] { new Uuid32(0x0100) };
	
	/**
	 * @param timeout Zeit in Milli-Sekunden, wie lange maximal auf Dienste gewartet wird
	 * @throws InterruptedException 
	 */
	public ServiceSearchList(BluetoothDeviceWrapper device, long timeout, Uuid32[] uuids) throws InterruptedException, StoreException, LoadException
	{
		this.timeoutMillis = timeout;
		this.searchDone = false;
		this.device = device;
		runSearch(uuids);
	}

	public ServiceSearchList(BluetoothDeviceWrapper device, long timeout) throws InterruptedException, StoreException, LoadException
	{
		this(device, timeout, DEFAULT_UUIDS);
	}
	
	private void runSearch(Uuid32[] uuids) throws InterruptedException, StoreException, LoadException
	{
		this.searchDone = false;
		this.agent = BluetoothHelper.getInstance().ensureEnabled();
		this.agent.startSearch(null, uuids, this.device, this);
		synchronized(this)
		{
			// Checking searchDone under the lock before waiting catches a completion that arrived
			// first; a timeout of 0 waits without limit, as Object.wait defines.
			if (this.searchDone == false) wait(this.timeoutMillis);
			// A wakeup without completion, including a timeout, ends in LoadException carrying
			// the timeout.
			if (this.searchDone == false) throw new LoadException(AppStrings.ErrorServiceSearchTimeoutMessage, timeoutMillis+"");
		}
	}
	
	public void setItems(int index, LabelValue[] objects)
	{
		if (objects != null && objects.length > 0) 
		{
			for (int i = 0; i < objects.length; i++)
			{
				// Results can arrive in several calls; each batch is appended after the previous
				// ones.
				addElement(objects[i]);
			}
		}
		else Log2.logInfo("servicesDiscovered(No)" + (objects != null ? objects.length : 0), 10);
	}

	public void setRange(int start, int count)
	{
		Log2.logInfo("serviceSearchCompleted-0", 30);
		synchronized(this)
		{
			Log2.logInfo("serviceSearchCompleted-1", 30);
			this.searchDone = true;
			notify();
			Log2.logInfo("serviceSearchCompleted-2", 30);
		}
	}

	public void setFilter(BluetoothDeviceWrapper device, BitmaskValue filter) { }
	public void setMode(int deviceCount) { }
}
