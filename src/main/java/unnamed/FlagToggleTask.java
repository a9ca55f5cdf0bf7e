package unnamed;

class FlagToggleTask implements Runnable {
	final CollapsibleGroup owner;

	FlagToggleTask(CollapsibleGroup obj){
		owner=obj;
	}
	@Override
	public void run() {
		// Flips the flag, refreshes through the group and then stores the new state.
		owner.collapsed=!owner.collapsed;
		CollapsibleGroup.access$500(owner);
		owner.saveCollapsed(owner.collapsed);

	}


}
