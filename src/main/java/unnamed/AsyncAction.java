/*
 * Background action that clears one property by writing an empty string under the job's label,
 * then on success shows the owner's current group or the job's return screen, and otherwise logs
 * the error.
 */
package unnamed;

class AsyncAction extends ActionTask {

    final PropertyLoadTask job;

    AsyncAction(PropertyLoadTask job) {
	super();
	this.job = job;
    }

    @Override
    public void work() {
	if (job.owner!=null)
	    job.owner.markDirtyIfChanged(job.label,"");
	job.target.setProperty(job.label,"");
    }

    @Override
    public void onComplete() {
	if (error==null) {
	    if (job.owner!=null)
		job.owner.showCurrentGroup();
	    else
		AppController.getDisplay().setCurrent(job.returnTarget);
	} else {
	    Log2.logException(AppStrings.ErrorRemovePropertyFailedMessage, error);
	}
    }
}
