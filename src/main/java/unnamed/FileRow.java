/*
 * Builds one clickable list row: a badge showing the given bitmap on the left and, beside it, a
 * vertical stack of a time label and a title, all sized from the bitmap's width. A selected flag
 * enlarges the time text and widens the row in updateLayout. An order value drives compareTo, so
 * rows with a higher order sort first. getView hands the LinearLayout to the caller.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class FileRow implements Comparable {
	@Override
	public int compareTo(Object o) {
		return compareOrder((FileRow)o);
	}

	public boolean selected;
	public int order = 1;
	private LinearLayout row = new LinearLayout(MIDlet.getContext());
	private LabelView durationView;
	private TextView titleView;
	private int maxWidth, minWidth, quarterWidth;
	
	private QuickContactBadge iconBadge;

	public FileRow(BitmapHolder treeCircle, String title) {
		LinearLayout row = this.row;
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView countLabel;
		LabelView label = durationView = new LabelView();
		
		countLabel = titleView = new TextView(MIDlet.getContext());
		int scale = treeCircle.getWidth();
		// The icon width is divided by four first, e.g. width 64 gives quarterWidth 16, minWidth
		// 48 and maxWidth 80, while width 70 gives 17, 51 and 85.
		this.maxWidth = scale / 4 * 5;
		this.minWidth = scale / 4 * 3;
		this.quarterWidth = scale / 4;

		LinearLayout container = new LinearLayout(MIDlet.getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);

		// icon on left side
		QuickContactBadge icon = iconBadge = new ClickableBadge(this, MIDlet.getContext());
		icon.setImageBitmap(treeCircle.bitmap);
		icon.setPadding(quarterWidth / 2, 4, 0, 4);
		row.addView(icon);

		// times
		label.setText("00.00");
		label.setTextSize(minWidth);
		label.setStrokeWidth(17);
		label.setTextColor(0xFF053868);
		label.setBold(false);
		label.setPadding(0, 0, 0, 0);
		container.addView(label);
		// title
		countLabel.setText(title);
		countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, quarterWidth);
		countLabel.setGravity(Gravity.CENTER);
		countLabel.setTextColor(0xFF053868);
		countLabel.setIncludeFontPadding(false);
		container.addView(countLabel);
		
		row.addView(container);

		this.row.setBackgroundResource(R.drawable.gradient_box);
		this.row.setClickable(true);
	}

	public void setTime(String time) {
		this.durationView.setText(time);
	}

	public void openSettings() {
		Dialogs.showDialog("Konfig", "Item");
	}

	public void setSelected(boolean b) {
		this.selected = b;
		// Selected rows show the time text at twice minWidth.
		int size = this.selected ? minWidth * 2 : minWidth;
		this.durationView.setTextSize(size);
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int compareOrder(FileRow list) {
		int result = 1;
		if (list != null) {
			// Order is descending: a row with a higher order than the argument gets -1, equal
			// orders give 0, and a lower order or a null argument gives 1.
			if (list.order == order) {
				result = 0;
			} else if (list.order < order) {
				result = -1;
			}
		}

		return result;
	}

	public void updateLayout() {
		int scale = this.durationView.getTextHeight() + this.titleView.getLineHeight() + 6;

		// Selected rows take the last width minus 10, and others take half of it minus 5 and keep
		// a 6 pixel right margin, e.g. width 400 gives 390 or 195.
		int offset = this.selected ? SortedScrollView.lastWidth - 10 : SortedScrollView.lastWidth / 2 - 5;

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(offset, scale);
		mainParams.rightMargin = this.selected ? 0 : 6;
		mainParams.topMargin = 6;
		row.setLayoutParams(mainParams);
	}

	public Object getView() {
		return row;
	}
}
