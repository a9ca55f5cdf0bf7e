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
        // In modes 1 and 3, a tap in the right quarter opens the row's holder, and any other tap
        // runs the default command.
        if (this.host.target.choiceMode == 3 || this.host.target.choiceMode == 1) {
            int width = view.getWidth();
            // taps on the rightmost quarter of the row
            int clickTarget = width - width / 4;
            int i = position;
            this.host.target.selectedIndex = i;
            if (this.host.clickThreshold > clickTarget) {
                ItemViewHolder holder = view == null ? null : (ItemViewHolder) view.getTag();
                if (holder != null) {
                    this.host.onItemTapped(holder);
                }
            } else {
                ActionListView.dispatchDefault(this.host.target, this.host.target.defaultCommand, this.host.target.self);
            }
        } else if (this.host.target.choiceMode == 2) {
            ((MapItem) this.host.target.self.adapter.items.get(position)).selected = !((MapItem) this.host.target.self.adapter.items.get(position)).selected;
            this.host.target.adapter.notifyDataSetChanged();
        } else if (this.host.target.listener != null) {
            this.host.target.selectedIndex = position;
            ActionListView.dispatchDefault(this.host.target, this.host.target.defaultCommand, this.host.target.self);
        }
        // Always records the position, whatever branch ran.
        this.host.target.selectedIndex = position;
    }
}
