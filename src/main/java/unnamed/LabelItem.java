/*
 * Menu row that uses the shared select command as its listener and itself as its model, and
 * ignores every result.
 */
package unnamed;

public class LabelItem extends MenuItemView implements ResultCallback2
{
	public LabelItem(String aLabel)
	{
		this("", aLabel);
	}

	public LabelItem(String aLabel, String aValue)
	{
		super(aLabel, aValue, 2);

		setListener(ActionListView.selectCommand);
		setModel(this);
	}

	public void setLabel(final String aText)
	{
		setText2(aText);
	}

	@Override
	public void onResult(MenuEntry item, TabPanel menuProxy)
	{
	}	
}
