/*
 * Handles row taps according to the owner's choiceMode. In modes 1 and 3, a tap in the right
 * quarter hands the row's view holder to the host, and any other tap dispatches the default
 * command. Mode 2 toggles the item's selected flag and refreshes the adapter. In other modes the
 * default command is dispatched only if a listener is set. In every mode, selectedIndex ends as
 * the tapped position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListHost host;
    final ActionListView listView;

    ListItemClickListener(ListHost host, ActionListView listView) {
        this.host = host;
        this.listView = listView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.host.owner.choiceMode == 3 || this.host.owner.choiceMode == 1) {
            int width = view.getWidth();
            // taps on the rightmost quarter of the row
            int clickTarget = width - width / 4;
            int i = position;
            this.host.owner.selectedIndex = i;
            if (this.host.lastTouchX > clickTarget) {
                ItemViewHolder holder = view == null ? null : (ItemViewHolder) view.getTag();
                if (holder != null) {
                    this.host.setTouchHandler(holder);
                }
            } else {
                ActionListView.dispatchDefault(this.host.owner, this.host.owner.defaultCommand, this.host.owner.self);
            }
        } else if (this.host.owner.choiceMode == 2) {
            ((MapItem) this.host.owner.self.adapter.items.get(position)).selected = !((MapItem) this.host.owner.self.adapter.items.get(position)).selected;
            this.host.owner.adapter.notifyDataSetChanged();
        } else if (this.host.owner.listener != null) {
            this.host.owner.selectedIndex = position;
            ActionListView.dispatchDefault(this.host.owner, this.host.owner.defaultCommand, this.host.owner.self);
        }
        this.host.owner.selectedIndex = position;
    }
}
