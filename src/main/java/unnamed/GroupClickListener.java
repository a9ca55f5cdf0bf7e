/*
 * Handles group clicks in an expandable tree and records the clicked row as the owner's selected
 * index.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ExpandableTreeView owner;
	final ActionListView list;

	GroupClickListener(ExpandableTreeView that, ActionListView lv) {
		this.owner = that;
		this.list = lv;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// An id of -1 falls back to the group position.
		owner.owner.selectedIndex = id == -1 ? groupPosition : (int) id;

		// Only choice mode 5 is handled here. Returning false in the other branches lets the list
		// perform its default group handling.
		if (owner.owner.choiceMode == 5) {
			int width = v.getWidth();
			int xCenter = width / 4;
			// For a width of 400 the quarter is 100, so touches past x = 300 count as item clicks.
			int threshold = width - xCenter;
			// touches in the right quarter go to the item itself
			if (owner.lastTouchX > threshold) {
				ItemViewHolder vi = v == null ? null : (ItemViewHolder) v.getTag();
				if (vi != null) {
					owner.dispatchItemClick(vi);
				}
			} else if (owner.owner.altAdapter.getGroupCount() > groupPosition
					&& ((MapItem) owner.owner.altAdapter.getGroup(groupPosition)).children == null) {
				// a group without children acts as a plain item
				owner.owner.dispatchCommand(owner.owner.defaultCommand,
						owner.owner.self);
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

}
