/*
 * Toggle row whose openMenu opens the Android context menu of the owning ActionListView's list
 * view, using the MIDlet context as the Activity.
 */
package unnamed;

import android.app.Activity;

import javax.microedition.midlet.MIDlet;

class ContextMenuOpener extends ToggleRowView {
    final ActionListView owner;

    ContextMenuOpener(ActionListView c, String title, boolean value, boolean enabled, Object payload) {
    super(title, value, enabled, payload);

    owner = c;
    }

    @Override
    public void openMenu() {
    Activity activity = (Activity)MIDlet.getContext();
    activity.openContextMenu(owner.listView);
    }
}
