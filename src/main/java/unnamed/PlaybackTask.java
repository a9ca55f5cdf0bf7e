package unnamed;

class PlaybackTask extends ActionTask {
    final ConditionalActionHandler outer;

    PlaybackTask(ConditionalActionHandler w) {
        this.outer = w;
    }

    @Override
    public void work() {
        // Runs in the background; the list refresh happens in onComplete.
        FileUtil.deleteFile(this.outer.callback.file);
    }

    @Override
    public void onComplete() {
        if(this.error == null) {
            if(this.outer.outer.entries != null) {
                // Shows the list with the last remaining entry selected after the deletion.
                FileBrowser.show(this.outer.outer.self, true, this.outer.outer.entries.count() - 1);
            } else {
                FileBrowser.reload(this.outer.outer.self, true);
            }
        } else {
            Log2.logException(AppStrings.ErrorDeleteFileFailedMessage, this.error);
        }
    }
}
