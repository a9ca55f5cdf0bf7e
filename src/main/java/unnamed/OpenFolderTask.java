/*
 * Background task that creates a directory named after the folder screen's title under the owner's
 * path, then reloads the owner on success or logs the error.
 */
package unnamed;

class OpenFolderTask extends ActionTask {
    final EventForwarder3 context;
    final BaseNavScreen folder;

    OpenFolderTask(EventForwarder3 ctx, BaseNavScreen folder) {
	super();
	this.context = ctx;
	this.folder = folder;
    }

    @Override
    public void work() {
	String dirname = folder.getTitle();
	// A null title skips creation, but onComplete still reloads.
	if (dirname!=null)
	    FileUtil.mkdirs(context.owner.path + dirname + "/");
    }
    @Override
    public void onComplete() {
	if (error==null) {
	    context.owner.self.reload(true);
	} else
	    Log2.logException(AppStrings.ErrorCreateDirectoryFailedMessage,error);
    } 
}
