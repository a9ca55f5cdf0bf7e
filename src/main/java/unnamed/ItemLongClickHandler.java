/*
 * Handles a long press on a list row by giving the host the row's ItemViewHolder, read from the
 * view's tag, as its touch handler, storing the position as the owner's selected index, and
 * consuming the event.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
	final ListHost host;
	final ActionListView target;
	
    ItemLongClickHandler(ListHost host, ActionListView target) {
    	this.host = host;
    	this.target = target;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        final ItemViewHolder holder = ((v == null) ? null : ((ItemViewHolder)v.getTag()));
        if (holder != null) {
        	host.setTouchHandler(holder);
        }
        host.owner.selectedIndex = position;
        return true;
    } 
}
