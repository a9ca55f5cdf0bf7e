/*
 * Handles child clicks in the expandable tree by recording the selection and, in choice mode 5,
 * dispatching an item click or the default command.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

class TreeChildClickListener implements ExpandableListView.OnChildClickListener {
   final ExpandableTreeView owner;
   final ActionListView listView;

   TreeChildClickListener(ExpandableTreeView owner, ActionListView listView) {
      this.owner = owner;
      this.listView = listView;
   }

   @Override
   public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      // The row id is used when set; -1 falls back to the child position.
      this.owner.owner.selectedIndex = id != -1L ? (int)id : childPosition;
      if (this.owner.owner.choiceMode == 5) {
         int width = view.getWidth();
         // Only touches in the right quarter count as item clicks: for a 400-pixel row the
         // threshold is 300.
         int threshold = width - width / 4;
         if (this.owner.lastTouchX > threshold) {
            ItemViewHolder holder = view == null ? null : (ItemViewHolder)view.getTag();
            if (holder != null) {
               this.owner.dispatchItemClick(holder);
            }
         } else {
            ActionListView.dispatchDefault(this.owner.owner, this.owner.owner.defaultCommand, this.owner.owner.self);
         }
      }

      // Returns false, so the click is not reported as consumed.
      return false;
   }
}
