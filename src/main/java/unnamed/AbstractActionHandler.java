/*
 * Base for menu items with one or two labels, where onResult calls the subclass's onTriggered only
 * for the select command and ignores every other command.
 */
package unnamed;

public abstract class AbstractActionHandler extends LabelItem
{
    public AbstractActionHandler(String label)
    {
        super(label);
    }
    
    public AbstractActionHandler(String shortLabel, String longLabel)
    {
        super(shortLabel, longLabel);
    }
    
    @Override
    public void onResult(MenuEntry command, TabPanel item)
    {
        if (command == ActionListView.selectCommand)
        {
            this.onTriggered();
        }
    }
    
    protected abstract void onTriggered();
}
