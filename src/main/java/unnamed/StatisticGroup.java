/*
 * Lists one page of a PanelSource as PriorityItem rows. The rows are rebuilt on the UI thread
 * whenever a priority change of 1 is reported.
 */
package unnamed;

/**
 * Scroll view listing the statistic values of one group.
 */
public class StatisticGroup extends SortedScrollView implements Runnable, PriorityListener {
	private int groupId;
	private PanelSource owner;

	public StatisticGroup(PanelSource raw, int simple, String raw3) {
		super(raw3);
		this.groupId = simple;
		this.owner = raw;
		// The items are built before this registers as listener, so the first layout needs no
		// callback.
		layoutItems();
		owner.setListener(this);
	}

	@Override
	public void layoutItems() {
		ObjectArrayList items = owner.pageAt(groupId);
		clearItems();
		for (StatisticValue value : (Iterable<StatisticValue>) items) {
			int prio = value.getDefaultType();
			final PriorityItem mapItem = new PriorityItem(value, this);
			// The value's own default replaces the priority only when the item still has the
			// default and the value's type differs.
			if (mapItem.getPriority() == mapItem.defaultPriority && prio != PriorityItem.defaultPriority) {
				mapItem.setPriority(prio);
			}
			addItem(mapItem);
		}
		rebuildBase();		
	}


	@Override
	public void run() {
		layoutItems();
	}
	
	/**
	 * Rebuilds the table
	 */
	public void rebuildBase() {	
		// The call must go to super: calling this class's layoutItems would recurse through
		// rebuildBase without end.
		super.layoutItems();			
	}

	@Override
	public void onPriorityChanged(int priority) {
		// Only priority 1 causes a rebuild. StatisticValue.notifyIfChanged reports 0.
		if(1==priority) {
			AppController.postToUi(this);
		}
	}
}
