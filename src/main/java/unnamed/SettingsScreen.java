/*
 * Dialog that lists each sound group as a checkbox grid, a description and a spacer. The
 * item-to-group table lets callbacks find a group: toggling the checkbox saves and previews the
 * group, the separator action opens its options screen, and the back button restores the screen
 * captured at construction.
 */
package unnamed;

import java.util.Hashtable;

public class SettingsScreen extends OptionsDialog implements EventListener, ResultCallback2, ChildListener2
{
	/**
	 * Shared action set on a grid only when a data source exists in some state; onResult matches
	 * it by identity.
	 */
	private static final MenuEntry separator = new DefaultTextBox(">", 4);
	private OptionsScreen activeItem;
	private Hashtable itemGroups; // Maps each created item to its NotificationSound
	private NotificationTarget preferenceWatcher;

	public SettingsScreen(NotificationSound[] groups)
	{
		super(AppStrings.SoundsLabel);
		boolean showSeparator = true;

		itemGroups = new Hashtable();
		// Captured before this screen is shown, so the button can return to it.
		preferenceWatcher = AppController.getDisplay().getCurrent();
		addButton(AppController.defaultColors);

		setItemListener((EventListener)this);
		setItemDecorator((ChildListener2)this);

		// Check if there is an active data source
		DataSource dataSource = AppComponents.getInstance().getDataSource();
		boolean hasData = (dataSource != null && dataSource.hasData());
		boolean ready = (dataSource != null && dataSource.isReady());
		boolean closed = (dataSource != null && dataSource.isClosed());
		// The separator action is left off only when the data source is absent, or has no data, is
		// not ready and is not closed.
		if (!hasData && !ready && !closed)
			showSeparator = false;

		for (int i = 0; i < groups.length; i++)
		{
			TabPanel[] items = createItems(showSeparator, groups[i]);
			for (int i2 = 0; i2 < items.length; i2++)
			{
				addItem(items[i2]);
				// Every item of a group maps to it, so a callback can find the group from the item
				// alone.
				itemGroups.put(items[i2], groups[i]);
			}
		}
	}

	public void onEvent(MenuEntry action, NotificationTarget env)
	{
		if (action == AppController.defaultColors)
			AppController.getDisplay().setCurrent(preferenceWatcher); 
	}

	public void onResult(MenuEntry action, TabPanel item)
	{
		if (action == separator)
		{
			NotificationSound group = (NotificationSound)itemGroups.get(item);
			if (group != null)
			{
				activeItem = new OptionsScreen(this, group);
				AppController.getDisplay().setCurrent(activeItem);
			}
		}
	}

	public void onAttached(TabPanel item)
	{
		if (item instanceof FieldGroup)
		{
			FieldGroup gridItem = (FieldGroup)item;
			NotificationSound g = (NotificationSound)itemGroups.get(item);
			if (g != null)
			{
				// Checkbox 0 is the group's only option; the change is saved, and it is previewed
				// by playing when it is turned on.
				g.enabled = gridItem.isItemChecked(0);
				SoundManager.instance.saveConfig();
				if (g.enabled)
					g.play();
			}
		}
	}

	private TabPanel[] createItems(boolean showSeparator, NotificationSound group)
	{
		FieldGroup grid = new FieldGroup("", 2, new String[] { group.name }, null);
		grid.setModel((ResultCallback2)this);
		if (group.enabled)
			grid.setItemChecked(0, true);

		MenuItemView textItem = new MenuItemView("", group.description);
		if (showSeparator)
			grid.setListener(separator);

		return new TabPanel[] { grid, textItem, new TextItemView(5, 5) };
	}
}
