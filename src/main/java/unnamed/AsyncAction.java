package unnamed;

/**
 * Clears a property to the empty string in the background, then reloads the menu or goes back.
 */
class AsyncAction extends ActionTask {

    final PropertyLoadTask job;

    AsyncAction(PropertyLoadTask job) {
	super();
	this.job = job;
    }

    @Override
    public void work() {
	if (job.menu!=null)
	    PropertyMenu.access$200(job.menu,job.key,"");
	job.properties.setProperty(job.key,"");
    }

    @Override
    public void onComplete() {
	if (error==null) {
	    if (job.menu!=null)
		job.menu.reload();
	    else
		AppController.getDisplay().setCurrent(job.returnScreen);
	} else {
	    // On failure only logs and stays on the current screen.
	    Log2.logException(AppStrings.ErrorRemovePropertyFailedMessage, error);
	}
    }
}
