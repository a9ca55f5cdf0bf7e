/*
 * Loads the download screen's items from its config in work, then in onComplete clears the
 * screen's loading state and adds one built row per item.
 */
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
        owner.items=owner.config.getItems();
    }

    @Override
    public void onComplete()
    {
        owner.onAction((LoadingToast) null);
        // A null item array is logged with the task's error and no rows are added.
        if (owner.items==null){
            Log2.logException("Error no getDownloadableItems found!",error);
            return;
        }
        for (int i=0;i<owner.items.length;i++){
            owner.addItem(owner.buildRow(owner.items[i]));
        }
    }
}
