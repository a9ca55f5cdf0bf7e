package unnamed;

/** A map tile with a given coordinate and zoom */
public class TileNode extends Coordinates {
	/**
	 * The weight of this node.
	 */
	public float weight;

	/**
	 * A bitmask of the linked tiles referenced by {@link #lock()}: the
	 * children in bits 0 to 3, the parent layer's node in bit 4 and the
	 * grandparent layer's node in bit 5.
	 * 
	 * @see #lock()
	 * @see #unlock()
	 * @see #hasLink(int)
	 */
	byte linkMask;

	/** A mask signaling which flags are set */
	protected byte mask;

	/**
	 * The number of {@link #lock()} calls not yet matched by
	 * {@link #unlock()}.
	 */
	private byte lockCount;

	/** The number of locked tiles that currently reference this tile */
	private byte childRefs;

	/** Whether this tile is currently active. */
	public boolean active;

	/** The parent of this node */
	TileNode parent;

	/** The current age of this node */
	public long timestamp;
	
	public TaskBase2 taskHead;

	int state = 0;

	public final double scaledX, scaledY;
	public final MapLayer layer;

	public TileNode(MapLayer layer, int scaledX, int scaledY, int z) {
		super(scaledX, scaledY, (byte) z);
		// The tile coordinate divided by two to the power of the zoom, e.g. x 6 at zoom 2 gives
		// 1.5.
		this.scaledX = scaledX / (double) (1 << z);
		this.scaledY = scaledY / (double) (1 << z);
		this.layer = layer;
	}

	/**
	 * @param flag
	 *            the mask to check
	 * @return <code>true</code> if the current masked flag is set
	 */
	public boolean hasFlag(int flag) {
		return (mask & flag) != 0;
	}

	/**
	 * @return <code>true</code> if this tile is currently in use, i.e. there
	 *         are one or more references to it
	 * @see #lock()
	 * @see #unlock()
	 * @see #hasLink(int)
	 */
	boolean isInUse() {
		return lockCount > 0 || childRefs > 0;
	}

	/**
	 * Increments the lock count. On the first lock the nodes of the parent
	 * and grandparent layers and the children that have a mask set are
	 * referenced, so they are kept while this tile is in use.
	 */
	void lock() {
		// Only the first of nested locks takes references, so repeated locks don't count the
		// linked tiles twice.
		if (lockCount++ <= 0) {
			TileNode n;
			n = (TileNode) ((MapLayer) layer.root).value;
			// Only linked tiles with some mask set are referenced and noted in the link mask.
			if (n!=null && n.mask!=0){
				linkMask |= 1 << 4;
				n.childRefs++;
			}
			// Requires a grandparent layer to exist, or the cast chain fails.
			n = (TileNode) ((MapLayer) (((MapLayer)layer.root)).root).value;
			if (n!=null && n.mask!=0 ) {
				linkMask |= 1 << 5;
				n.childRefs++;
			}
			for (int i = 0; i < 4; i++) {
				n = (TileNode) layer.getChildValue(i);
				if (n != null && n.mask!=0) {
					linkMask |= 1 << i;
					n.childRefs++;
				}
			}
		}
	}
	
	/**
	 * Decrements the lock count and releases the references taken by
	 * {@link #lock()} when it drops to zero.
	 * 
	 * @see #lock()
	 */
	void unlock() {
		// References are released once the count drops to zero, using the link mask so only the
		// tiles counted by lock are decremented.
		if (--lockCount <= 0) {
			if (linkMask != 0) {
				if ((linkMask & 1 << 4) != 0)
					((TileNode) ((MapLayer) layer.root).value).childRefs--;
				if ((linkMask & 1 << 5) != 0)
					((TileNode) ((MapLayer) (((MapLayer)layer.root)).root).value).childRefs--;
				for (int i = 0; i < 4; i++) {
					if ((linkMask & 1 << i) != 0)
						((TileNode) layer.getChildValue(i)).childRefs--;
				}
				linkMask = 0;
			}
		}
	}
	
	public boolean isMasked() {
		return mask > 0;
	}
	
	public boolean hasLink(int link) {
		return (linkMask & link) != 0;
	}
	
	protected void clearTasks() {
		// Runs every task before unlinking it, then clears all flags.
		while (this.taskHead != null) {
			taskHead.execute();
			taskHead = (TaskBase2) taskHead.next;
		}
		mask = 0;
	}

	
	
	/**
	 * Only the head task is checked.
	 */
	public RenderContext asRenderContext(){
		return taskHead instanceof RenderContext ? ((RenderContext)taskHead):null;
	}

	/**
	 * Peek on the tasks of this node.
	 * 
	 * @param data
	 *            The data to look for
	 * @return The first task that is currently associated with the given
	 *         data object or <code>null</code> if none can be found.
	 */
	public TaskBase2 findTask(Object data) {
		TaskBase2 t = taskHead;
		while (t != null) {
			// Compares by identity, not equals.
			if (t.data == data)
				break;
			t = (TaskBase2) t.next;
		}
		return t;
	}

	/**
	 * Add a task to this node
	 * 
	 * @param task
	 *            The new task
	 */
	public void addTask(Object data, TaskBase2 task) {
		task.data = data;
		// A new task goes right after the head, so the head keeps its place and later tasks follow
		// in reverse order.
		if (taskHead != null) {
			task.next = taskHead.next;
			taskHead.next = task;
		} else
			taskHead = task;
	}


}
