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
        // Runs the log routing for these items on the thread that runs this task.
        new LogRouter(this, items).runTask();
    }
}
