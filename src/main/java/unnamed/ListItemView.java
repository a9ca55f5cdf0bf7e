/*
 * An Android list row made of a horizontal LinearLayout that holds an optional title text view
 * followed by an icon image view, exposed through the ButtonGroup methods. Menu entries given to
 * setListener are kept in a vector sorted by priority, while setAction binds a single entry to
 * clicks on the icon. refresh reports the row to the selection listener set through setCallback.
 * setSelectedIndex does nothing, and getIndex returns 0.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * Listeneintrag mit optionalem Titel und Icon.
 */
public class ListItemView extends ButtonGroup {
	/**
	 * Menu entries in ascending priority order, without duplicates; getItems returns this live
	 * vector itself.
	 */
	private Vector items = new Vector();
	MenuEntry item;
	ResultCallback2 listener;
	private TextView titleView;
	private ImageView iconView;
	/**
	 * The root view returned by getView; field initializers run before the constructor body, so
	 * its context is ready when the constructor creates the child views.
	 */
	private LinearLayout layout = new MidletContainer(this);
	private ChildListener2 selectionListener;

	public ListItemView(String title, BitmapHolder icon, int anchor, String accessKey) {
		if(title != null) {
			titleView = new TextView(this.layout.getContext());
			// Width 0, height -1 (match parent) and weight 1 let the title fill the space left in
			// the row.
			titleView.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
			titleView.setTextColor(0xf0000000);
			titleView.setText(title);
		}
		iconView = new ImageView(this.layout.getContext());
		// With bit 0x20 of anchor set, the row's content is aligned to the bottom and the icon
		// keeps its default size; otherwise the icon also gets weight 1 and shares the width with
		// the title.
		if ((anchor & 0x20) == 32) {
			layout.setGravity(Gravity.BOTTOM);
		} else {
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
			iconView.setLayoutParams(iconParams);
		}
		if (icon!=null) {
			iconView.setImageBitmap(icon.bitmap);
		}
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (titleView!=null) {
			layout.addView(titleView);
		}
		layout.addView(iconView);
		layout.setFocusable(true);
		layout.setClickable(true);
	}

	public void setIcon(BitmapHolder icon) {
		if (icon!=null) {
			iconView.setImageBitmap(icon.bitmap);
		}
		else {
			iconView.setImageBitmap(null);
		}
	}

	public void setAction(MenuEntry item) {
		this.item = item;
		if (item!=null) {
			iconView.setClickable(true);
			// Only clicks on the icon, not on the rest of the row, reach the item through
			// MenuItemClickListener.
			iconView.setOnClickListener(new MenuItemClickListener(this, item));
		}
		else {
			iconView.setClickable(false);
			iconView.setOnClickListener(null);
		}
	}

	@Override
	public Vector getItems() {
		return this.items;
	}

	@Override
	public void setListener(MenuEntry listener) {
		// Null throws a NullPointerException, and an entry already present is ignored.
		if (listener != null) {
			if (!this.items.contains(listener)) {
				boolean added = false;
				for (int i = 0; i < this.items.size(); ++i) {
					// The new entry goes before the first entry with a strictly higher priority,
					// so equal priorities keep insertion order: with priorities 1, 3, 3 a new 3 is
					// appended after both 3s, and a new 2 goes to index 1.
					if (listener.getPriority() < ((MenuEntry) this.items.elementAt(i)).getPriority()) {
						this.items.insertElementAt(listener, i);
						added = true;
						break;
					}
				}
				if (!added) {
					this.items.addElement(listener);
				}
			}
		}
		else {
			throw new NullPointerException();
		}
	}

	@Override
	public String getTitle() {
		// A row built without a title gives an empty title here but the text "null" from toString.
		return titleView!=null? titleView.getText().toString(): "";
	}

	@Override
	public void setCallback(ChildListener2 selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public void setSelectedIndex(int i) {
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public void refresh() {
		// Does nothing when no listener was set through setCallback.
		if (this.selectionListener!=null) this.selectionListener.onAttached(this);
	}

	@Override
	public void setModel(ResultCallback2 listener) {
		this.listener = listener;
	}

	@Override
	public ResultCallback2 getModel() {
		return listener;
	}

	@Override
	public void setName(String label) {
		// Without a title view the label is dropped, because a title view is only created in the
		// constructor.
		if (titleView!=null) titleView.setText(label);
	}

	@Override
	public String toString() {
		return titleView!=null? titleView.getText().toString(): "null";
	}

	@Override
	public void setHandler(OptionsDialog handler) {
	}

}
