/*
 * Holds a list of MicroPoint items, guarded by synchronizing on the list itself. After each change
 * it marks the queue dirty and asks its PathRenderer to schedule a redraw in 10 ms.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue extends BaseComponent {
	final protected ArrayList pendingItems;
	protected boolean dirty;
	PathBuilder listener;
	LineData lineData;
	final PathRenderer handler;

	public TaskQueue(Context3 parent, int itemHeight, float latitude) {
		super(parent);
		this.handler = new PathRenderer(this, parent);
		this.lineData = new LineData(itemHeight, latitude, CapStyle.BUTT);
		this.view = new RenderHandler(this);
		this.pendingItems = new ArrayList();
	}
	
	public void clearPending() {
		// Emptiness is checked outside the lock, so clearing a list that is already empty
		// schedules no redraw.
		if(!this.pendingItems.isEmpty()) {
			synchronized(this.pendingItems) {
				this.pendingItems.clear();
			}
			requestRedraw();
		}
	}
	
	public void addPending(MicroPoint marker) {
		synchronized(this.pendingItems) {
			this.pendingItems.add(marker);
		}
		requestRedraw();
	}
	
	private void requestRedraw() {
		this.handler.schedule(10L);
		this.dirty = true;
	}
	
	/**
	 * Returns the live list, which addPending and clearPending change while holding its lock.
	 */
	public List getPending() {
		return this.pendingItems;
	}
}
