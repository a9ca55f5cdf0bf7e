package unnamed;

/**
 * Pastes the picked file to the target in the background; a cut item is then deleted.
 */
class CleanupTask extends ActionTask {

    final ConnectionCallback owner;

    CleanupTask(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void work() throws java.io.IOException {
        FileUtil.copyFile(owner.owner.pickedItem.name, owner.name);
        if (owner.owner.previewMode) {
            FileUtil.delete(owner.owner.pickedItem.name);
            owner.owner.pickedItem = null;
            owner.owner.previewMode = false;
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
