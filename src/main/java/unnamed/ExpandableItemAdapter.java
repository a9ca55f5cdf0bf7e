/*
 * Adapter that feeds a two-level list of MapItem rows (groups, each with an optional children
 * list) to an Android expandable list view. The add, insert, update, remove and clear methods
 * change the items list while holding the adapter's lock, then call refreshOnUiThread. That method
 * notifies observers directly on the constructing thread, or posts the adapter itself as a
 * Runnable to the parent view. getGroupView and getChildView reuse a recycled row only when its
 * ItemViewHolder matches the item's kind. Otherwise they inflate a new row through createItemView,
 * and then fill it through bindItemView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import fendelor.apps.navBrowser.R;

public class ExpandableItemAdapter extends BaseExpandableListAdapter implements Runnable {

    /**
     * Top-level MapItem groups in display order; child rows live in each group's own children
     * list, so only two levels exist.
     */
    ArrayList items = new ArrayList();
    Context context;
    View parentView;
    LayoutInflater inflater;
    /**
     * Thread that built the adapter; refreshOnUiThread compares against it to decide whether
     * notifyDataSetChanged may run directly.
     */
    Thread thread = Thread.currentThread();
    /**
     * Default ARGB colour for unselected titles and for subtitles.
     */
    int textColor = 0xf0053868;


    public ExpandableItemAdapter(Context context, View view) {
        this.parentView = view;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }


    /**
     * Runs when a change made off the constructing thread is posted to parentView, so observers
     * are notified on the view's thread.
     */
    @Override
    public void run() {
        notifyDataSetChanged();
    }

    private synchronized void refreshOnUiThread() {
        if (Thread.currentThread() == thread) {
        	notifyDataSetChanged();
        } 
        else {
            parentView.post(this);
        }
    }
    
    /**
     * Places the item under the group whose MapItem equals one built from item.parent's title, or
     * at top level when there is no parent, no title or no such group. An equal entry already
     * present is not added again. The result is the last index of the list that was targeted,
     * which is the new entry's index only when it was appended.
     */
    public synchronized int addChildItem(MenuItem2 item) {
    	int result = -1;
        MapItem parent = new MapItem(item);
        MapItem parentItem = null;
        if (item.parent != null && item.parent.title != null) {
            int parentPos = items.indexOf(new MapItem(item.parent.title, null));
            if (parentPos != -1) {
            	parentItem = (MapItem) items.get(parentPos);
            }
        }
        if (parentItem != null) {
            if (parentItem.children == null) {
            	parentItem.children = new ArrayList();
            }
            if (!parentItem.children.contains(parent)) {
            	parentItem.children.add(parent);
            }
            result = parentItem.children.size() - 1;
        } 
        else {
            if (!items.contains(parent)) {
            	items.add(parent);
            }
            result = items.size() - 1;
        }
        refreshOnUiThread();
        return result;
    }

    /**
     * Returns the index of the last group, not pos: inserting at 0 into three groups returns 3.
     */
    public synchronized int insertGroup(int pos, String name, BitmapHolder image) {
        items.add(pos, new MapItem(name, image));
        refreshOnUiThread();
        return items.size() - 1;
    }

    
    
    /**
     * Searches each group and then that group's children before moving to the next group,
     * returning the first name whose routeIndex matches, or null when none does.
     */
    public String getLabelById(int id) {
    	String result = null;
		int size = this.items.size();
        for (int i = 0; i < size; i++) {
        	MapItem data = (MapItem) this.items.get(i);
        	if (data.routeIndex == id) {
        		result = data.name;
        		break;
        	}
        	if (data.children != null) {
        		int count = data.children.size();
        		for (int c = 0; c < count; c++) {
        			MapItem child = (MapItem) data.children.get(c);
                	if (child.routeIndex == id) {
                		return child.name;
                	}

        		}
        	}
        	
        }
        return result;
	}
    
    /**
     * Reverse of getLabelById with the same group-then-children order; returns -1 when no name
     * matches.
     */
    public int getIdByLabel(String name) {
    	int result = -1;
		int size = this.items.size();
        for (int i = 0; i < size; i++) {
        	MapItem data = (MapItem) this.items.get(i);
        	if (data.name.equals(name)) {
        		result = data.routeIndex;
        		break;
        	}
        	if (data.children != null) {
        		int count = data.children.size();
        		for (int c = 0; c < count; c++) {
        			MapItem child = (MapItem) data.children.get(c);
                	if (child.name.equals(name)) {
                		return child.routeIndex;
                	}
        		}
        	}
        }
        return result;
	}
    
    
    /**
     * Renames and re-images only the first group or child whose routeIndex matches; observers are
     * notified only on a match, and the result is 0 whether or not anything matched.
     */
    public synchronized int updateItem(int routeIndex, String name, BitmapHolder image) {    	
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
        	MapItem data = (MapItem) this.items.get(i);
        	if (data.routeIndex == routeIndex) {
    			data.name = name;
    			data.image = image;
        		refreshOnUiThread();
        		break;
        	}
        	if (data.children != null) {
        		int count = data.children.size();
        		for (int c = 0; c < count; c++) {
        			MapItem child = (MapItem) data.children.get(c);
                	if (child.routeIndex == routeIndex) {
                		child.name = name;
                		child.image = image;
                		refreshOnUiThread();
                		return 0;
                	}
        		}
        	}
        }
        return 0;
    }
    
    /**
     * ArrayList.remove throws when index is outside the groups, before any refresh happens.
     */
    public synchronized void removeGroup(int index) {
        this.items.remove(index);
        refreshOnUiThread();
    }
    public synchronized void clearGroups() {
        this.items.clear();
        refreshOnUiThread();
    }


    /**
     * Returns a child item no in group
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without a children list; childPosition past the end throws.
        MapItem item = (MapItem) items.get(groupPosition);
        return item.children != null ? item.children.get(childPosition) : null;
    }

    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are routeIndex values, matching hasStableIds; an out-of-range position falls back to
        // the child position itself.
        long id = childPosition;
        if (items.size() > groupPosition) {
            MapItem group = (MapItem) items.get(groupPosition);
            if (group.children != null && group.children.size() > childPosition) {
                MapItem item = (MapItem) group.children.get(childPosition);
                id = item.routeIndex;
            }
        }
        return id;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	int childCount = 0;
    	if (items.size() > groupPosition) {
            MapItem item = (MapItem) items.get(groupPosition);
            childCount = item.children != null ? item.children.size() : 0;
        }
        return childCount;
    }

   
    
    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Same fallback as getChildId: a position past the end yields the position as the id.
        long id = groupPosition;
        if (items.size() > groupPosition) {
            MapItem item = (MapItem) items.get(groupPosition);
            id = item.routeIndex;
        }
        return id;
    }
    
    /**
     * Returns an object with information bound to this group no
     */
    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }


    
    /**
     * Empty hook that subclasses can override.
     */
    protected void onItemBound(int groupPosition, View view) {
    	
    }

    
    private void bindImageClick(View viewGroup, final View groupView) {
        // Only an ImageButton badge gets a click listener; TagClickListener receives the adapter
        // and the whole row view.
        if (viewGroup != null && viewGroup instanceof ImageButton) {
            ImageButton button = (ImageButton) viewGroup;
            TagClickListener listener = new TagClickListener(this, groupView);
            button.setOnClickListener(listener);
        }
    }

    
    /**
     * Inflates the layout for item.kind and caches its subviews in a holder stored as the view's
     * tag; item.kind must be 0 to 6, since any other value leaves view null before the title
     * lookup.
     */
    private View createItemView(int groupPosition, MapItem item) {
    	View view = null;
        ItemViewHolder holder = new ItemViewHolder(item, groupPosition);
        // Despite its name, position stores the kind, which the view getters compare to decide
        // whether a recycled row fits.
        holder.position = item.kind;
        switch (item.kind) {
        case 0: {
            view = inflater.inflate(R.layout.list_item_text, null);
            break;
        }
        case 1: {
            view = inflater.inflate(R.layout.list_item_icon_text, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            break;
        }
        case 2:
        case 3: {
            view = inflater.inflate(R.layout.list_item_icon_text_text, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.subtitleView = (TextView) view.findViewById(R.id.text2);
            break;
        }
        case 4: {
            view = inflater.inflate(R.layout.list_item_icon_text_icon, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.badgeView = (ImageView) view.findViewById(R.id.icon2);
            break;
        }
        case 5: {
            view = inflater.inflate(R.layout.list_item_icon_text_icon_text, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.badgeView = (ImageView) view.findViewById(R.id.icon2);
            holder.subtitleView = (TextView) view.findViewById(R.id.text2);
            bindImageClick(holder.badgeView, view);
            break;
        }
        case 6: {
            // Kind 6 shows a rating bar only when order is zero or more, so the reuse check must
            // also compare rating-bar presence.
            if (item.order >= 0) {
                view = inflater.inflate(R.layout.list_item_icon_text_text_rat, null);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
            } 
            else {
                view = inflater.inflate(R.layout.list_item_icon_text_text, null);
            }
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.subtitleView = (TextView) view.findViewById(R.id.text2);
            break;
        }
        }
        holder.titleView = (TextView) view.findViewById(R.id.text);
        // Saves the layout's original title padding so bindItemView can restore it before any
        // image-based adjustment, since a recycled row may carry padding from a previous item.
        holder.titleView.setTag(new int[] { holder.titleView.getPaddingLeft(), holder.titleView.getPaddingTop(),
                holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom() });
        view.setTag(holder);
        return view;
    }


    /**
     * Fills a row from the item, resetting every subview the holder has so a recycled row shows
     * nothing left from its former item.
     */
    private void bindItemView(MapItem item, ItemViewHolder holder, View view) {
        if (item.selected) {
            holder.titleView.setTextColor(0xf079a9ff);
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } 
        else {
            holder.titleView.setTextColor(textColor);
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        int[] pad = (int[]) holder.titleView.getTag();
        holder.titleView.setPadding(pad[0], pad[1], pad[2], pad[3]);
        if (item.image != null && holder.iconView != null) {
            holder.iconView.setImageBitmap(item.image.bitmap);
            int imgheight = item.image.bitmap.getHeight();
            int textheight = (int) holder.titleView.getTextSize();
            if (imgheight > textheight) {
                // Pushes the title down by a third of the height gap: a 48-pixel image with
                // 30-pixel text gives a top padding of 6.
                holder.titleView.setPadding(2, (imgheight - textheight) / 3, 2, 2);
            }
        }
        else if (holder.iconView != null) {
            holder.iconView.setImageDrawable(null);
        }

        // With no altImage, hasPlaces shows the platform "more" icon; menuHeight then stays 0, so
        // the title padding is left alone.
        if ((item.altImage != null  || item.hasPlaces) && holder.badgeView != null) {
            int menuHeight = 0;
            int textheight = (int) holder.titleView.getTextSize();
            if (item.altImage != null) {
                holder.badgeView.setImageBitmap(item.altImage.bitmap);
                menuHeight = item.altImage.bitmap.getHeight();
            } 
            else {
                holder.badgeView.setImageResource(android.R.drawable.ic_menu_more);
            }
            if (menuHeight > textheight) {
                holder.titleView.setPadding(2, (menuHeight - textheight) / 3, 2, 2);
            }
        }
        else if (holder.badgeView != null) {
            holder.badgeView.setImageDrawable(null);
        }
        if (item.label != null && holder.subtitleView != null) {
            holder.subtitleView.setText(item.label);
            holder.subtitleView.setTextColor(this.textColor);
            // The rating bar is only updated when a subtitle is shown; an order above 0 is shown
            // out of 3 stars, and anything else hides the bar but keeps its space.
            if (holder.ratingBar != null) {
               	if (item.order > 0) {
            		holder.ratingBar.setNumStars(3);
            		holder.ratingBar.setRating(item.order);
                    holder.ratingBar.setVisibility(View.VISIBLE);
            	}
               	else {
            		holder.ratingBar.setNumStars(3);
                    holder.ratingBar.setVisibility(View.INVISIBLE);
            	}
            }
        }
        else if (holder.subtitleView != null) {
            holder.subtitleView.setText("");
        }
        holder.titleView.setText(item.name);
        holder.selectedIndex = item.routeIndex;
        holder.item = item;
    }

    
    @Override
    public synchronized View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	View view = null;
    	ItemViewHolder holder = null;

    	if (convertView == null) {
        	holder = null;
        }
        else {
        	holder = (ItemViewHolder) convertView.getTag();
        }
        MapItem item = (MapItem) this.items.get(groupPosition);
        
        // A recycled row is rebuilt when it has no holder, holds another kind, or is kind 6 with
        // the wrong rating-bar presence, for example order -1 arriving in a row that has a bar.
        if (holder == null || holder.position != item.kind || (item.kind == 6 && (item.order >= 0) != (holder.ratingBar != null))) {
        	view = createItemView(groupPosition, item);
            holder = (ItemViewHolder) view.getTag();
        } else {
            holder.itemIndex = groupPosition;
            view = convertView;
        }
        bindItemView(item, holder, view);
        return view;
    }

    @Override
    public synchronized View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	View view = null;
		ItemViewHolder holder = null;

        if (convertView == null) {
        	holder = null;
        }
        else {
        	holder = (ItemViewHolder) convertView.getTag();
        }

        // A group without a children list binds the group item itself as the child row.
        MapItem item = (MapItem) this.items.get(groupPosition);
        if (item.children != null) {
            item = (MapItem) item.children.get(childPosition);
        }

        if (holder == null || holder.position != item.kind || (item.kind == 6 && (item.order >= 0) != (holder.ratingBar != null))) {
            view = createItemView(groupPosition, item);
            holder = (ItemViewHolder) view.getTag();
            // New child rows are indented 16 pixels, or half the image width when there is an
            // image; reused rows keep the indent they already had.
            int sh = 16;
            if (item.image != null) {
            	sh = item.image.getWidth() / 2;
            }
            view.setPadding(sh, 0, 0, 0);
        } else {
            view = convertView;
        }
        bindItemView(item, holder, view);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
