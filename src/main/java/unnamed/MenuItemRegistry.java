/*
 * Collects menu commands as five-element arrays and later builds a menu from them. Entries are
 * appended by the five-argument dispatch or by registerAppCommand. dispatch(Object) adds each
 * entry to either an IndexedList or an ActionDispatcher and maps the id it gets back to that
 * entry. execute(id) then calls that entry's callback with its data, so only entries present at
 * the last dispatch(Object) can be executed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class MenuItemRegistry implements CommandHost {

    private Vector items = new Vector();
    private Hashtable itemsByCommand = new Hashtable();

    @Override
    public Object dispatch(String label, String icon, String description, ObjectCallback callback, Object data) {
        // Slot layout read by index elsewhere: 0 label, 1 icon name, 2 callback, 3 data, 4
        // description.
        Object[] item = {label, icon, callback, data, description};
        items.addElement(item);
        return item;
    }

    public Object registerAppCommand(TreeNode action) {
        try {
            // If adding the route button fails, the failure is logged and the command is still
            // registered below.
            SessionManager.getBrowser().getScreenView().getRouteModel().addButton(action);
        } catch (Exception ex) {
            Log2.writeError("#MenuItems.registerAppCommand", ex);
        }
        return dispatch(action.getLayout().getLabel(), action.getLayout().getIconName(), action.getLayout()
                .getDescription(), BaseAction.defaultFactory, action);
    }

    @Override
    public Object dispatchTo(Identifier tree, ObjectCallback result, Object eventData) {
        return registerAppCommand(new CallbackAction(this, tree, CommandMode.START, result, eventData));
    }

    @Override
    public boolean accepts(Object element) {
        return items.contains(element);
    }

    @Override
    public void release() {
    }

    public void dispatch(Object baseActions) {
        // Ids from an earlier build are dropped, so only ids returned by this build reach execute.
        itemsByCommand.clear();
        IndexedList actions = baseActions instanceof IndexedList ? (IndexedList) baseActions
                : null;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            Object[] item = (Object[]) items.elementAt(i);
            String label = (String) item[0];
            String uri = (String) item[1];
            String description = (String) item[4];
            BitmapHolder image = uri == null ? null
                    : IconCache.getIcon(IconCache.platform.listIcon,
                            ButtonState.Default, uri);
            // Any argument that is not an IndexedList is cast to ActionDispatcher, and another
            // type throws ClassCastException.
            int id = actions == null ? ((ActionDispatcher) baseActions).addItem(label, image)
                    : actions.addEntry(new MenuItem2(label, image, description));
            itemsByCommand.put(new Integer(id), item);
        }
    }

    public boolean execute(int commandId) {
        // The Integer key matches by value; an unknown id returns false without calling anything.
        Object command = itemsByCommand.get(new Integer(commandId));
        if (command != null) {
            Object[] item = (Object[]) command;
            ObjectCallback callback = (ObjectCallback) item[2];
            callback.onResult(item[3]);
            return true;
        }
        return false;
    }
}
