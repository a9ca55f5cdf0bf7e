package unnamed;

class ResultListener5 implements CommandListener
{
    final AbstractRequestTask finisher;
    final Displayable result;
    
    ResultListener5(AbstractRequestTask task, Displayable result)
    {
        finisher = task;
        this.result = result;
    }
    
    @Override
    public void onResult(MenuEntry command, Displayable item)
    {
        // Only the style navigation command runs the task first; any command returns to the saved
        // screen.
        if (command == Dialogs.styleNav)
        {
            finisher.runTask();
        }
        AppController.getDisplay().show(result);
    }
}
