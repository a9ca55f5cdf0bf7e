package unnamed;

class SendResultAction extends ValueHolder2 {
	
	
	final TaskController owner;

	/**
	 * @param taskController
	 */
	SendResultAction(TaskController taskController) {
		owner = taskController;
	}

	/**
	 * @see unnamed.ValueHolder2#reset()
	 */
	public void reset() {
		// With no listener the state is reset; otherwise the screen is closed (as its Close command). Both calls
		// go to the static instance, not to the owner.
		if (owner.listener2 == null) {
			TaskController.instance.resetState();
		} else {
			TaskController.instance.hide();
		}
	}
}
