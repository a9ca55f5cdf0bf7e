/*
 * Click handler that passes its menu entry and the group's resolved parent to the group's action
 * handler, and does nothing when no handler is set.
 */
package unnamed;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final ButtonGroup outer;
    final MenuEntry item;

    MenuItemClickListener(ButtonGroup buttonGroup, MenuEntry menuEntry) {
        this.outer = buttonGroup;
        this.item = menuEntry;
    }

    public void onClick(View e) {
        if (outer.actionHandler != null) {
            outer.actionHandler.onResult(item, outer.resolveParent());
        }
    }
}
