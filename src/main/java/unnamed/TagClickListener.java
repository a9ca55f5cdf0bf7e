/*
 * Reports clicks on one bound view to its adapter. The listener reads an ItemViewHolder from that
 * view's tag, not from the clicked view, and ignores clicks when the tag is absent or of another
 * type.
 */
package unnamed;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final ExpandableItemAdapter owner;

	final View view;

	TagClickListener(ExpandableItemAdapter owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.getTag() != null && view.getTag() instanceof ItemViewHolder) {
			ItemViewHolder holder = (ItemViewHolder) view.getTag();
			// A non-negative routeIndex takes precedence over itemIndex. Example: itemIndex 3 with
			// routeIndex 7 reports 7, and with routeIndex -1 it reports 3.
			int pos = holder.itemIndex;
			if (holder.item != null) {
				if (holder.item.routeIndex >= 0)
					pos = holder.item.routeIndex;
			}
			owner.onItemBound(pos, view);
		}
	}
}
