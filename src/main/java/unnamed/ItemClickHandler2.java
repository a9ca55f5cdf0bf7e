/*
 * Adapter hook that records the bound position as the owner's selectedIndex and, only when the
 * view carries an ItemViewHolder tag, shows that item's commands; a null view stores just the
 * index.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ItemClickHandler2 extends ItemListAdapter {
  final ActionListView owner;
  ItemClickHandler2(ActionListView c, Context context, View listView) {
    super(context, listView);
    owner = c;
  }

  @Override
  protected void onItemBound(int position, View listView) {
    owner.selectedIndex = position;

    ItemViewHolder tag = listView == null ? null : (ItemViewHolder) listView.getTag();

    if (tag != null) {
      owner.showCommands(tag);
    }
  }
}
