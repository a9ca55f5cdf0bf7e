/*
 * Background task that deletes the callback's file in work. On completion it either reshows the
 * file view at its last index or reloads the list; a failure is logged with the delete-failed
 * message instead.
 */
package unnamed;

class PlaybackTask extends ActionTask {
    final ConditionalActionHandler outer;

    PlaybackTask(ConditionalActionHandler w) {
        this.outer = w;
    }

    @Override
    public void work() {
        FileUtil.deleteFile(this.outer.callback.name);
    }

    @Override
    public void onComplete() {
        // error is null only when work finished without an exception.
        if(this.error == null) {
            if(this.outer.outer.fileView != null) {
                this.outer.outer.self.show(true, this.outer.outer.fileView.size() - 1);
            } else {
                this.outer.outer.self.reload(true);
            }
        } else {
            Log2.logException(AppStrings.ErrorDeleteFileFailedMessage, this.error);
        }
    }
}
