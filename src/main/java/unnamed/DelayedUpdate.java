package unnamed;

/**
 * Looks up and refresh current info.
 */
 class DelayedUpdate extends AbstractActionHandler {
	
	 final DetailScreen owner;

	/**
	 * Instantiates a new refresh info task.
	 */
	 DelayedUpdate(final DetailScreen win, final String taskName){
		super(taskName);
		owner = win;
	}

	@Override
	protected void onTriggered(){
		// Reads owner.info when the task fires, not when it was created.
		DetailScreen.updateInfo(owner, owner.info);
	}
}
