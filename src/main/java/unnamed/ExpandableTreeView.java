/*
 * An expandable list view tied to an owning ActionListView. It installs long-click, group-click
 * and child-click listeners built with that list view. It forwards item-click dispatch and
 * context-menu building to the list view's self object. It also records the x coordinate of the
 * latest touch before default touch handling runs.
 */
package unnamed;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

class ExpandableTreeView extends ExpandableListView implements ContextMenuListener {


	final ActionListView owner;

	public ExpandableTreeView(ActionListView listView,
			Context context) {
		super(context);
		this.owner=listView;
		super.setOnItemLongClickListener(new ItemLongClickHandler2(this,listView));
		super.setOnGroupClickListener(new GroupClickListener(this,listView));
		super.setOnChildClickListener(new TreeChildClickListener(this,listView));
	 
	}

	public void dispatchItemClick(ItemViewHolder itemViewHolder) {
		owner.self.showCommands(itemViewHolder);		
	}

	/**
	 * Is 0 until the first non-null touch event arrives.
	 */
	int lastTouchX=0;

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (ev!=null)
	  	    lastTouchX=(int)ev.getX();
		return super.onTouchEvent(ev);
	}
	
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuCtxInfo) {
	
				owner.self.buildContextMenu(menu, view, menuCtxInfo);
	}


}
