/*
 * When a list row is bound, records its position as the host view's selected index and shows the
 * commands for the row's ItemViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class TagClickListener3 extends ExpandableItemAdapter {
    final ActionListView host;

    TagClickListener3(ActionListView actionListView, Context context, View listView) {
        super(context, listView);
        host = actionListView;
    }

    protected void onItemBound(int listPosition, View listItem) {
        host.selectedIndex = listPosition;

        // A null view, or a view without a tag, only updates the index; a tag of any other type
        // throws ClassCastException.
        ItemViewHolder model = null;
        if (listItem != null) {
            model = (ItemViewHolder) listItem.getTag();
        }

        if (model != null) {
            host.showCommands(model);
        }
    }
}
