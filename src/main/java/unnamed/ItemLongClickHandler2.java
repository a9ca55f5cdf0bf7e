/*
 * Handles long presses in a list. It reads the pressed row's ItemViewHolder tag, dispatches it to
 * the owning ExpandableTreeView as a click, and copies its selectedIndex up to that view's owner
 * when the index is not -1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickHandler2 implements AdapterView.OnItemLongClickListener {
	/** The owner component instance. */
	final ExpandableTreeView owner;
	final ActionListView callback;

	ItemLongClickHandler2(ExpandableTreeView owner, ActionListView callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		ItemViewHolder holder = (view == null) ? null : (ItemViewHolder) view.getTag();
		if (holder != null) {
			this.owner.dispatchItemClick(holder);
			if (holder.selectedIndex != -1) {
				this.owner.owner.selectedIndex = holder.selectedIndex;
			}
		}

		// Always consumes the long press, so no further long-click handling runs.
		return true;
	}
}
