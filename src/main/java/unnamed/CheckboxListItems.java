/*
 * A checkable list panel whose content view is a ViewGroup of child views. Entries come in as text
 * views built by the subclass's createTextView, each optionally followed by a plain subtitle
 * TextView. Check states are read and written by walking the children in order and counting only
 * the CompoundButton ones. The textView field tracks the most recently added entry, and enable
 * state applies to that entry alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

public abstract class CheckboxListItems extends TitledPanel implements
		OptionListListener {
	CheckboxListItems(String title, ViewGroup items) {
		super(title);
		setContentView(items);
	}

	@Override
	public int add(String label, BitmapHolder icon) {
		return addEntry(label, null, icon);
	}

	@Override
	public int addEntry(String label, String subtitle, BitmapHolder icon) {
		// The entry view comes from the subclass, is appended to the content view and is then
		// remembered as textView, so setEnabled and isEnabled act only on the newest entry.
		TextView tv = createTextView();

		((ViewGroup) getContentView()).addView(tv);
		tv.setTextColor(0xf0053868);
		textView = tv;

		tv.setText(label);

		if (subtitle != null) {
			TextView tvs = new TextView(MIDlet.getContext());
			tvs.setTextColor(0xf0053868);
			tvs.setText(subtitle);
			((ViewGroup) getContentView()).addView(tvs);
		}
		
		// This is the index of the last child added, which is the subtitle view when one was
		// given: an empty list plus an entry with a subtitle has children 0 and 1, so it returns
		// 1.
		return ((ViewGroup) getContentView()).getChildCount()-1;		
	}

	protected abstract TextView createTextView();

	@Override
	public void clear() {
		((ViewGroup) getContentView()).removeAllViews();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (textView != null) {
			textView.setEnabled(enabled);
		}
	}

	@Override
	public boolean isEnabled() {
		boolean active = false;
		if (textView != null) {
			active = textView.isEnabled();
		}
		return active;
	}

	@Override
	public void readFlags(boolean[] flags) {

		// Copies flags into the check states in child order; f counts only CompoundButton
		// children, so subtitle and other views use up no flag, and flags needs one entry per
		// button.
		ViewGroup list = (ViewGroup) getContentView();
		int f = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			if ( list.getChildAt(i) instanceof CompoundButton ) {
				CompoundButton ch = (CompoundButton) list.getChildAt(i);
				ch.setChecked(flags[f++]);
			}
		}
	}

	@Override
	public int size() {
		ViewGroup list = (ViewGroup) getContentView();
		// Counts every child, subtitle views included, not just entries.
		return list.getChildCount();
	}

	@Override
	public int getFlags(boolean[] flags) {

		ViewGroup list = (ViewGroup) getContentView();
		int f = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			if ( list.getChildAt(i) instanceof CompoundButton ) {
				CompoundButton ch = (CompoundButton) list.getChildAt(i);
				// Stops once the array is full, so with 3 buttons and a 2-element array it fills
				// both slots and returns 2.
				if ( f >= flags.length ) break;
				flags[f] = ch.isChecked();
				f++;
			}
		}

		return f;
	}

	@Override
	public String getLabel(int pos) {
		View view = ((ViewGroup) getContentView()).getChildAt(pos);
		// pos is a raw child index; the "" + concatenation turns the CharSequence into a String,
		// and children that are not TextViews give an empty string.
		return view instanceof TextView ? "" + ((TextView) view).getText() : "";
	}

	@Override
	public void setEntry(int pos, String label, BitmapHolder icon) {
		View view = ((ViewGroup) getContentView()).getChildAt(pos);
		if (view instanceof TextView) {
			((TextView)view).setText(label);
		}
	}

	@Override
	public int count() {
		// Returns the child index of the first checked button, or -1 when none is checked or the
		// list is empty.
		int size = -1;

		ViewGroup list = (ViewGroup) getContentView();
		for (int i = 0; i < list.getChildCount(); i++) {
			CompoundButton ch = (CompoundButton) list.getChildAt(i);
			if (ch != null && ch.isChecked()) {
				size = i;
				break;
			}
		}
		return size;
	}

	@Override
	public boolean isSet(int num) {
		boolean selected = false;
		ViewGroup list = (ViewGroup) getContentView();
		// An index at or past the child count gives false.
		if (num < list.getChildCount()) {
			CompoundButton ch = (CompoundButton) list.getChildAt(num);
			selected = ch != null && ch.isChecked();
		}
		return selected;
	}

	@Override
	public void setFlag(int pos, boolean checked) {
		// getChildAt yields null for an index outside the children, which the null check turns
		// into a no-op.
		CompoundButton view = (CompoundButton) ((ViewGroup) getContentView()).getChildAt(pos);
		if ( view != null ) {
			view.setChecked(checked);
		}
	}

	private TextView textView;
}
