/*
 * Scroll view that lays out file rows sorted by their natural order. Selected rows get a line of
 * their own, and the other rows are paired two per line. The layout is rebuilt on every
 * setPosition.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.microedition.midlet.MIDlet;

public class SortedScrollView extends ToggleRowView {
	private ArrayList items;
	private ScrollView scrollView = new ScrollView(MIDlet.getContext());
	private LinearLayout container = new LinearLayout(getContext());
	/**
	 * Static, so it is shared by all instances. It starts as the widget item width and is
	 * overwritten by each setPosition x.
	 */
	static int lastWidth;

	public SortedScrollView(String title) {
		super(title, false, true);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(5, 5, 5, 5);
		scrollView.addView(container);

		items = new ArrayList();
		lastWidth = WidgetPanelView.getItemWidth();
		setContent(scrollView);
	}

	public void addItem(FileRow r) {
		items.add(r);
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		lastWidth = x;
		layoutItems();
	}

	public void layoutItems() {
		FileRow row;

		// Requires FileRow to be Comparable, since an unchecked sort casts each element.
		Collections.sort(items);
		container.removeAllViews();
		// rows that are not selected are laid out two per line
		FileRow circular = null;
		for (Iterator i = items.iterator(); i.hasNext();) {
			row = (FileRow) i.next();
			View rv = (View) row.getView();
			// Detaches the view from the earlier pair layout, because an Android view can have
			// only one parent.
			if (rv.getParent() instanceof LinearLayout) {
				((LinearLayout) rv.getParent()).removeView(rv);
			}
			if (row.selected) {
				row.updateLayout();
				container.addView(rv);
			} else if (circular == null) {
				circular = row;
			} else {
				LinearLayout pair = new LinearLayout(getContext());
				circular.updateLayout();
				pair.addView((View) circular.getView());
				row.updateLayout();
				pair.addView((View) row.getView());
				container.addView(pair);
				circular = null;
			}
		}
		// With an odd number of unselected rows, the last one gets a line to itself.
		if (circular != null) {
			LinearLayout pair = new LinearLayout(getContext());
			circular.updateLayout();
			pair.addView((View) circular.getView());
			container.addView(pair);
		}
	}

}
