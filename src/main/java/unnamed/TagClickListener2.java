/*
 * Reads the tag of the view given at construction, not the clicked one; an ItemViewHolder tag
 * sends its index and that view to onItemBound.
 */
package unnamed;

import android.view.View;

class TagClickListener2 implements View.OnClickListener {
    final ItemListAdapter handler;
    final View view;

    TagClickListener2(ItemListAdapter handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if (view.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            handler.onItemBound(holder.itemIndex, view);
        }

    }
}
