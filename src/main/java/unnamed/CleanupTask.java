package unnamed;

/**
 * Deletes one entry in the background, then also deletes the picked item when a delete is pending.
 */
class CleanupTask extends ActionTask {

    final ConnectionCallback owner;

    CleanupTask(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void work() {
        FileUtil.deleteEntry(owner.owner.pickedItem.path, owner.name);
        if (owner.owner.deletePending) {
            FileUtil.delete(owner.owner.pickedItem.path);
            owner.owner.pickedItem = null;
            owner.owner.deletePending = false;
        }
    }

    @Override
    public void onComplete() {
        if (error == null) {
            owner.owner.self.reload(true);
        } else {
            Log2.logException(AppStrings.ErrorPasteFailedMessage, error);
        }
    }
}
