package unnamed;

class DownloadItemsTask extends ActionTask
{
    final DownloadListScreen owner;

    DownloadItemsTask(DownloadListScreen list)
    {
        owner = list;
    }

    @Override
    public void work()
    {
        // Runs in the background, so the UI is only touched in onComplete.
        owner.downloadableItems=owner.config.getDownloadableItems();
    }

    @Override
    public void onComplete()
    {
        // The toast is cleared before the null check so it also goes away on failure.
        owner.setToast(null);
        if (owner.downloadableItems==null){
            Log2.logException("Error no getDownloadableItems found!",error);
            return;
        }
        for (int i=0;i<owner.downloadableItems.length;i++){
            owner.addRow(owner.buildRow(owner.downloadableItems[i]));
        }
    }
}
