/*
 * Collects Bluetooth devices found by a blocking inquiry into this Vector. The constructor starts
 * the inquiry with this object as the callback handler and then waits on its own monitor. Each
 * setFilter callback adds a device unless an equal one is already present. setMode marks the
 * search done and wakes the waiting thread. If the wait ends before setMode has run, construction
 * fails with a LoadException that carries the timeout.
 */
package unnamed;

import java.util.Vector;

public class BtDeviceList extends Vector implements ActionHandler {

	private long timeout;
	private boolean done;
	private BluetoothScanner connection;
   
	
	public BtDeviceList(long timeout) throws InterruptedException, LoadException
    {
        this.timeout = timeout;
        this.done = false;
        this.awaitDiscovery();
    }
	
	
	private void awaitDiscovery() throws InterruptedException, LoadException
    {
        done = false;
        BluetoothHelper handler=BluetoothHelper.getInstance();
        handler.isValidDiscoverableMode(10390323);
        
        connection=handler.ensureEnabled();
        connection.startInquiry(10390323, this);
        
        // Waiting and setMode's notify use the same lock. If setMode already ran before the wait
        // began, done is true, so the full timeout passes but no exception follows.
        synchronized (this) {
            // As with Object.wait, a timeout of 0 blocks until notified.
            this.wait(timeout);
            if (!done)
            	throw new LoadException(AppStrings.ErrorDeviceSearchTimeoutMessage, timeout+"");
        }
    }
	
	public void setFilter(BluetoothDeviceWrapper device, BitmaskValue ci) {
        try {
        	Log2.logInfo("BtDevice:"+device.getName(false), 10);
        	
            if (!this.contains(device)) {
            	addElement(device);
            }
        } 
        catch (Exception e) {
            Log2.logException(AppStrings.ErrorFriendlyNameMessage, e);
        }
    }

  
    public void setItems(int typeList, LabelValue[] data) {
    }
    
    public void setRange(int typeList, int value) {
    }

    public void setMode(int mode)
    {
    	synchronized (this) {
    		done = true;
    		this.notify();
    	}
    }
}
