/*
 * An Android list adapter that keeps its own Vector of MapItem rows and builds the row views from
 * them. Each mutator changes the vector and then requests a refresh. On the thread that created
 * the adapter, the refresh calls notifyDataSetChanged directly; from any other thread, it posts
 * the adapter itself to the host view as a Runnable. getView picks a row layout by item kind and
 * reuses a recycled view only when its holder matches that kind and the item's need for a rating
 * bar. It then binds title color, underline, padding, icons, subtitle and rating.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Vector;

import fendelor.apps.navBrowser.R;

public class ItemListAdapter extends ArrayAdapter implements Runnable {

	/**
	 * getCount and getItem read this vector rather than the ArrayAdapter's own list.
	 */
	public Vector items = new Vector();

	/**
	 * ARGB color used for unselected titles and for every subtitle; a change takes effect on the
	 * next getView.
	 */
	int defaultTextColor = 0xf0053868;

	View hostView;
	Context context;
	LayoutInflater inflater;
	/**
	 * Captured when the adapter is built. refreshOnUiThread treats this thread as the UI thread,
	 * so the adapter has to be created on the thread that owns hostView.
	 */
	Thread uiThread = Thread.currentThread();

	public ItemListAdapter(Context context,View hostView) {
		// The base class gets the stock spinner item and dropdown layouts, but getView below
		// inflates its own layouts.
		super(context,android.R.layout.simple_spinner_item);
		this.hostView=hostView;
		this.context=context;
		inflater = LayoutInflater.from(context);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}


	/**
	 * Runs after being posted to hostView from another thread, so the change notice is delivered
	 * on the UI thread.
	 */
	public void run() {
		notifyDataSetChanged();
	}


	/**
	 * On the creating thread this notifies at once; from any other thread it defers the call to
	 * run through hostView.post.
	 */
	private synchronized void refreshOnUiThread() {
		if (Thread.currentThread()==uiThread)
			notifyDataSetChanged();
		else
			hostView.post(this);
	}

	/**
	 * Appends a row and returns its index, which is the new size minus one.
	 */
	public synchronized int addItem(String label,BitmapHolder badge) {
		items.add(new MapItem(label,badge));
		refreshOnUiThread();
		return items.size()-1;
	}
	/**
	 * Also writes the new row index back into mi.index, so the caller's item knows its position.
	 */
	public int addItem(MenuItem2 mi) {
		items.add(new MapItem(mi));
		refreshOnUiThread();
		mi.index=items.size()-1;
		return mi.index;
	}
	/**
	 * Vector.set throws if no row exists at i yet; on success, i is stored in mi.index.
	 */
	public int setItem(int i,MenuItem2 mi) {
		items.set(i, new MapItem(mi));
		refreshOnUiThread();
		mi.index=i;
		return mi.index;
	}


	/**
	 * Inserting shifts later rows down. The return value is the new size minus one, so inserting
	 * at 0 into 3 rows returns 3.
	 */
	public synchronized int insertItem(int index,String label,BitmapHolder badge) {
		items.insertElementAt(new MapItem(label,badge),index);
		refreshOnUiThread();
		return items.size()-1;
	}


	public void setTextColor(int defaultTextColor) {
		this.defaultTextColor = defaultTextColor;
	}


	/**
	 * Edits the existing MapItem in place rather than replacing it, then returns the size minus
	 * one.
	 */
	public synchronized int updateItem(int index,String label,BitmapHolder badge) {
		MapItem mi=(MapItem) items.get(index);

		mi.name=label;
		mi.image=badge;
		refreshOnUiThread();
		return items.size()-1;
	}


	/**
	 * Vector.removeElementAt throws ArrayIndexOutOfBoundsException for a position outside the
	 * list.
	 */
	public synchronized void removeItem(int position) {
		items.removeElementAt(position);
		refreshOnUiThread();
	}

	public synchronized void clearItems() {
		items.removeAllElements();
		refreshOnUiThread();
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}
	/**
	 * Ids are just positions, so a row's id changes when earlier rows are inserted or removed.
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	protected void onItemBound(int position,View view) {
	}


	/**
	 * Only an ImageButton gets a click listener, built with the row's root view.
	 */
	private void attachButtonListener(View v,View parent) {
		if (v!=null && v instanceof ImageButton)
			((ImageButton)v).setOnClickListener(new TagClickListener2(this,parent));
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder=null;

		if (convertView!=null)
			holder=(ItemViewHolder)convertView.getTag();


		// A recycled view is reused only when three conditions hold: it has a holder, its stored
		// kind (kept in holder.position) equals this item's kind, and for kinds 6 and 7 it has a
		// rating bar exactly when item.order is zero or more. For example, a kind 6 view without a
		// rating bar is rebuilt for an item with order 2.
		MapItem item = (MapItem) items.get(position);
		// Try to reuse convertView if it's not  null and have tag
		if(holder==null || holder.position!=item.kind
				|| ((item.kind==6 || item.kind==7) && (item.order>=0)!=(holder.ratingBar!=null))) {
			// holder.position is set to the kind right after creation so that later calls can run
			// the reuse test above.
			holder = new ItemViewHolder(item,position);
			holder.position=item.kind;
			switch (item.kind) {
			// Choose the layout by item kind
			case 0:
				// Kind 0 shows only a title, so iconView, badgeView and subtitleView stay null and
				// the binding below skips them.
				convertView=inflater.inflate(R.layout.list_item_text, null);
				break;
			case 1:
				convertView=inflater.inflate(R.layout.list_item_icon_text, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				break;
			case 2:
				convertView=inflater.inflate(R.layout.list_item_icon_text_text, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.subtitleView=(TextView)convertView.findViewById(R.id.text2);
				break;
			case 3:
				convertView=inflater.inflate(R.layout.list_item_icon_text_info, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.subtitleView=(TextView)convertView.findViewById(R.id.text2);
				break;
			case 4:
				// Kinds 4, 5 and 7 carry a second image that can act as a button.
				convertView=inflater.inflate(R.layout.list_item_icon_text_icon, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.badgeView=(ImageView)convertView.findViewById(R.id.icon2);
				attachButtonListener(holder.badgeView,convertView);
				break;
			case 5:
				convertView=inflater.inflate(R.layout.list_item_icon_text_icon_text, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.badgeView=(ImageView)convertView.findViewById(R.id.icon2);
				holder.subtitleView=(TextView)convertView.findViewById(R.id.text2);
				attachButtonListener(holder.badgeView,convertView);
				break;
			case 6:
				// Order zero or more selects the layout with a rating bar. A negative order uses
				// the plain layout and leaves ratingBar null.
				if (item.order>=0) {
					convertView=inflater.inflate(R.layout.list_item_icon_text_text_rat, null);
					holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingbar);
				}
				else {
					convertView=inflater.inflate(R.layout.list_item_icon_text_text, null);
				}
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.subtitleView=(TextView)convertView.findViewById(R.id.text2);
				break;
			case 7:
				if (item.order>=0) {					
					convertView=inflater.inflate(R.layout.list_item_icon_text_icon_text_rat, null);
					holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingbar);
				}
				else {
					convertView=inflater.inflate(R.layout.list_item_icon_text_icon_text, null);
				}
				holder.iconView=(ImageView)convertView.findViewById(R.id.icon);
				holder.badgeView=(ImageView)convertView.findViewById(R.id.icon2);
				holder.subtitleView=(TextView)convertView.findViewById(R.id.text2);
				attachButtonListener(holder.badgeView,convertView);
				break;
			}

			holder.titleView=(TextView)convertView.findViewById(R.id.text);
			// Stores the layout's original title padding in the title's tag, so each rebind can
			// start from it even after the icon logic below has changed the padding.
			holder.titleView.setTag(new int[] { holder.titleView.getPaddingLeft(), holder.titleView.getPaddingTop(),
					holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom() });
			convertView.setTag(holder);
		}
		else {
			// On reuse only the row index is refreshed; every view is rebound below.
			holder.itemIndex = position;
		}


		// Both branches set the color and the underline bit explicitly, so a recycled view never
		// keeps the previous row's selection look.
		if (item.selected) {
			holder.titleView.setTextColor(0xf079a9ff);
			holder.titleView.setPaintFlags(holder.titleView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		}
		else {
			holder.titleView.setTextColor(defaultTextColor);
			holder.titleView.setPaintFlags(holder.titleView.getPaintFlags()&(~Paint.UNDERLINE_TEXT_FLAG));
		}

		// Restores the original padding first. If the icon is taller than the text size, the top
		// padding becomes a third of the difference: a 48 px icon with 24 px text gives a top of
		// 8, with 2 on the other sides.
		int[] pad = (int[]) holder.titleView.getTag();
		holder.titleView.setPadding(pad[0], pad[1], pad[2], pad[3]);
		if (item.image!=null  && holder.iconView!=null) {
			holder.iconView.setImageBitmap(item.image.bitmap);
			int ih=item.image.bitmap.getHeight();
			int th=(int)holder.titleView.getTextSize();
			if (ih>th)
				holder.titleView.setPadding(2, (ih-th)/3,2,2);
		}
		else if (holder.iconView!=null)
			holder.iconView.setImageDrawable(null);

		// With hasPlaces but no altImage, a stock icon is shown: the info icon for exactly one
		// place, and the more icon otherwise, including when places is null. Only altImage
		// supplies a height, so ih stays 0 and the padding is untouched for stock icons.
		if ((item.altImage!=null ||item.hasPlaces) && holder.badgeView!=null) {
			int ih=0;
			int th=(int)holder.titleView.getTextSize();
			if (item.altImage!=null) {
				holder.badgeView.setImageBitmap(item.altImage.bitmap);
				ih=item.altImage.bitmap.getHeight();
			} else {
				if (item.places!=null && item.places.length==1 )
						holder.badgeView.setImageResource(android.R.drawable.ic_menu_info_details);
					else
						holder.badgeView.setImageResource(android.R.drawable.ic_menu_more);
			}

			// When both images are taller than the text, this padding replaces the one set for the
			// left icon.
			if (ih>th)
				holder.titleView.setPadding(2, (ih-th)/3,2,2);
		}
		else if (holder.badgeView!=null)
			holder.badgeView.setImageDrawable(null);

		if (item.label!=null  && holder.subtitleView!=null) {
			holder.subtitleView.setText(item.label);
			holder.subtitleView.setTextColor(defaultTextColor);
			if (holder.ratingBar!=null ) {
				// An order above 0 shows that rating out of three stars. An order of 0 still
				// selects the rating layout, but the bar is made INVISIBLE, so it keeps its space.
				if (item.order>0) {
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
		else if (holder.subtitleView!=null)
			holder.subtitleView.setText("");

		// Set the text
		holder.titleView.setText(item.name);

		// Records the bound item on the holder, which is reachable from the view through its tag.
		holder.item=item;

		return convertView;
	}
}
