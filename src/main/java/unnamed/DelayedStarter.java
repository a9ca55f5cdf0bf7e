/*
 * Runnable that calls start on the host's manager with 2 and the manager's own settings.
 */
package unnamed;

class DelayedStarter implements Runnable
{
    final TaskHost owner;

    DelayedStarter(TaskHost owner2)
    {
        owner = owner2;
    }

    public void run()
    {
        owner.manager.start(2, owner.manager.settings);
    }
}
