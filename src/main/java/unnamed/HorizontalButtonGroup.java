/*
 * Lays the views of several targets side by side in one horizontal layout. Callback and handler
 * settings go to the group and to each target. Each view's weight is its target's index, and every
 * view after the first gets a 2dp left gap.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class HorizontalButtonGroup extends ButtonGroup {


	private LinearLayout layout = new LinearLayout(MIDlet.getContext());
	public IndexedTarget[] items;

	/**
	 * Adding to the dialog happens through the dialog's addItem with this group.
	 */
	public void accept(OptionsDialog dialog) {
		dialog.addItem(this);
	}

	public HorizontalButtonGroup(IndexedTarget[] items) {

		this.items = items;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		for (int i = 0; i < items.length; ++i) {
			IndexedTarget t = items[i];
			boolean isFirst = i == 0;
			View v = t.target.getView();

			// Weight splits the leftover width: indices 1 and 2 get one third and two thirds of
			// it.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, t.index);
			int left = MIDlet.dp(isFirst ? 0 : 2);
			p.leftMargin = left;
			p.gravity = Gravity.CENTER_VERTICAL;

			v.setLayoutParams(p);
			layout.addView(v);

		}

	}


	@Override
	public void setCallback(ChildListener2 callback) {
		super.setCallback(callback);
		for (int i = 0; i < items.length; ++i) {
			items[i].target.setCallback(callback);
		}
	}


	@Override
	public View getView() {
		return layout;
	}


	@Override
	public void setHandler(OptionsDialog dialog) {
		super.setHandler(dialog);
		for (IndexedTarget t : items) {
			t.target.setHandler(dialog);
		}
	}
}
