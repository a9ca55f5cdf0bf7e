package unnamed;

/**
 * Deletes the overlay's map directory, then reports it and hides the overlay.
 *
 */
class ProgressListener extends ActionTask {

    final OverlayListener owner;

    ProgressListener(OverlayListener owner) {
        this.owner = owner;
    }

    @Override
    public void work() {
        // Runs as the task's work step; onComplete reports the deletion and then hides the
        // overlay.
        FileUtil.deleteRecursive(owner.overlay.mapDirectory, Dialogs.createLayout());
    }

    @Override
    public void onComplete() {
        Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.MapDeletedMessage, false);
        owner.overlay.hide();
    }
}
