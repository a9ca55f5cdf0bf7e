/*
 * Builds a dialog that lists commands, each with a selector for its CommandMode, grouped under
 * category headers when more than one command is given. The constructor adds the close button,
 * registers itself as item listener and fills the list through populate. updateButtons remembers
 * the target shown at that moment before displaying the dialog, and hide commits the route model
 * and then restores that target. Each selector built in createItem is stored in commandMap against
 * its command, so onAttached can find the command and push the selector's current mode to the
 * route model.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class AppCommandView extends OptionsDialog implements EventListener, ChildListener2
{
	/**
	 * Set by updateButtons and restored by hide; it is still null if hide runs without an earlier
	 * updateButtons.
	 */
	private NotificationTarget previousTarget = null;
	/**
	 * One static entry that is added to every selector built in createItem.
	 */
	private static final MenuEntry questionEntry = new DefaultTextBox("?", 5);
	public AppCommandView(TreeNode[] cmdList, boolean addAllViews) {
		super(AppStrings.QuickCommandsLabel);
		addButton(AppController.defaultColors);
		setItemListener(this);
		populate(cmdList);
		if (addAllViews) {
			addItem(new RefreshTask2(this, "Alle anzeigen"));
		}
	}
	public void updateButtons() {
		previousTarget = AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(this);
	}
	@Override
	public void hide() {
		try {
			// Hiding rebuilds both hot-button bars with the positions chosen here.
			SessionManager.getBrowser().getScreenView().getRouteModel().commit();
			AppController.getDisplay().setCurrent(previousTarget);
		}
		catch (Exception ex) {
			Log2.logException("AppCommandView-hide", ex);
		}
	}
	@Override
	public void onEvent(MenuEntry command, NotificationTarget source) {
		if (command == AppController.defaultColors) hide();
	}
	/**
	 * Buckets commands by the parent identifier of their layout and returns Pairs of (category,
	 * command list). Example: commands under A, A and X, where only A is in TOP_LEVEL, give every
	 * TOP_LEVEL pair (A holding two commands), then X holding one.
	 */
	private static ObjectArrayList groupCommands(TreeNode[] source) {
		Hashtable map = new Hashtable();
		for (TreeNode cur : source) {
			Identifier type = cur.getLayout().getParent();
			ObjectArrayList targetList = (ObjectArrayList)map.get(type);
			if (targetList == null) {
				map.put(type, targetList = new ObjectArrayList());
			}
			targetList.append(cur);
		}
		ObjectArrayList output = new ObjectArrayList();
		// Known categories come first in Identifier.TOP_LEVEL order, even when empty, with a null
		// command list. Unknown categories follow in hashtable order.
		Identifier[] categories = Identifier.TOP_LEVEL;
		for (Identifier cur : categories) {
			Pair p = new Pair();
			p.first = cur;
			p.second = (ObjectArrayList)map.get(cur);
			// mark as done
			map.remove(cur);
			output.append(p);
		}
		for (Enumeration e = map.keys(); e.hasMoreElements(); ) {
			Identifier cur = (Identifier)e.nextElement();
			Pair p = new Pair();
			p.first = cur;
			p.second = (ObjectArrayList)map.get(cur);
			output.append(p);
		}
		return output;
	}
	void populate(TreeNode[] source) {
		clearItems();
		if (source == null) return;
		// A single command is shown on its own, with no category header.
		if (source.length == 1) {
			createItem(source[0]).addTo(this);
		}
		else {
			int i = 0;
			for (Pair p : (Iterable<Pair>)groupCommands(source)) {
				TextItemView combo = new TextItemView(5, 5);
				combo.setName(p.first.getLabel());
				addItem(combo);
				// p.second is null for a TOP_LEVEL category with no commands, so only its header
				// is added.
				if (p.second != null) for (TreeNode safeWriter : (Iterable<TreeNode>)p.second) {
					createItem(safeWriter).addTo(this);
				}
				i++;
			}
		}
	}
	/**
	 * Keys are the ObjectMap selectors from createItem and values their TreeNode commands;
	 * onAttached looks commands up by selector instance.
	 */
	private Hashtable commandMap = new Hashtable();
	@Override
	public void onAttached(TabPanel a) {
		if (a instanceof ObjectMap) {
			ObjectMap selector = (ObjectMap)a;
			TreeNode command = (TreeNode)commandMap.get(a);
			if (command != null) {
				CommandMode mode = (CommandMode)selector.getCurrent();
				SessionManager.getBrowser().getScreenView().getRouteModel().setButtonState(command, mode);
			}
		}
	}

	private FieldSet createItem(TreeNode sw) {
		ObjectMap map = new ObjectMap(sw.getLayout().getLabel(), CommandMode.VALUES);
		map.setCallback(this);
		// The initial selection comes from the command's getBounds value.
		map.setSelected(sw.getBounds());
		map.add(questionEntry);
		map.add(new RouteClickHandler(this, sw));
		commandMap.put(map, sw);
		ListItemView icon = new ListItemView(null, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, sw.getLayout().getIconName()), 32, null);
		return new FieldSet(new IndexedTarget[] {
			new IndexedTarget(icon, 1),
			new IndexedTarget(map, 100)
		  });
	}
}
