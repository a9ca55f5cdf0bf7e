/*
 * On any event, runs the task only for the styleNav command, then in every case makes the stored
 * target the current display.
 */
package unnamed;

class ResultListener5 implements EventListener
{
    final AbstractRequestTask finisher;
    final NotificationTarget result;
    
    ResultListener5(AbstractRequestTask task, NotificationTarget result)
    {
        finisher = task;
        this.result = result;
    }
    
    @Override
    public void onEvent(MenuEntry command, NotificationTarget item)
    {
        if (command == Dialogs.styleNav)
        {
            finisher.runTask();
        }
        AppController.getDisplay().setCurrent(result);
    }
}
