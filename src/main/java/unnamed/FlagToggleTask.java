/*
 * Inverts the owner's collapsed flag, then calls toggle, then saves the new flag value.
 */
package unnamed;

class FlagToggleTask implements Runnable {
	final CollapsibleGroup owner;

	FlagToggleTask(CollapsibleGroup obj){
		owner=obj;
	}
	@Override
	public void run() {
		owner.collapsed=!owner.collapsed;
		owner.toggle();
		owner.saveCollapsed(owner.collapsed);

	}


}
