/*
 * Runnable that, when run, hands the stored titled items to a new LogRouter and attaches its
 * listener.
 */
package unnamed;

class LaunchTask implements Runnable
{
    final AutoTrackNameTask owner;
    final TitledItem[] items;
    
    LaunchTask(AutoTrackNameTask task, TitledItem[] items)
    {
        owner = task;
        this.items = items;
    }
    
    @Override
    public void run()
    {
        // Offers the names made from these addresses.
        new LogRouter(this, items).attachListener();
    }
}
