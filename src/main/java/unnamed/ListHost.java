/*
 * A ListView that passes its item clicks, long-clicks and context-menu building to its
 * ActionListView owner. It also keeps the x position of the latest touch in a package-visible
 * field. The handlers get both this view and the owner when they are built.
 */
package unnamed;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class ListHost extends ListView implements ContextMenuListener {
    final ActionListView owner;
    /**
     * Stays 0 until the first touch. After that it holds the x of the latest event, relative to
     * this view and truncated to whole pixels.
     */
    int lastTouchX = 0;

    public ListHost(ActionListView owner, Context context) {
        super(context);
        this.owner = owner;
        // Both item click and long-click are routed to handlers bound to the owner.
        super.setOnItemLongClickListener(new ItemLongClickHandler(this, owner));
        super.setOnItemClickListener(new ListItemClickListener(this, owner));
    }

    public void setTouchHandler(ItemViewHolder holder) {
        // Shows the holder's commands through the owner at once; nothing is stored on this view.
        owner.self.showCommands(holder);
    }

    /**
     * Records the x of every touch before default handling. lastTouchX keeps the last known value.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Set before the ListView's own handling, so this touch's x is already stored when the
            // default processing raises clicks or menus from it.
            lastTouchX = (int) event.getX();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Menu contents come entirely from the owner's buildContextMenu.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        owner.self.buildContextMenu(menu, view, info);
    }
}
