/*
 * reset acts on the static TaskController.instance, not on the stored owner.
 */
package unnamed;

class StopResetAction extends ValueHolder2 {
	final TaskController owner;
	
	StopResetAction(TaskController owner) {
		this.owner = owner;
	}
	
	public void reset() {
		TaskController.instance.resetState();
	}
}
