/*
 * Wraps a CheckBoxGroupField that holds exactly one box at index 0. isChecked, setChecked and
 * their Selected aliases all read or write that one flag. The constructor attaches a
 * CheckedChangeHandler to the box's view, and refresh runs onChanged before the parent refresh.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * A single labelled check box (a one-entry multiple choice); every toggle runs onChanged and
 * then notifies the item's listener. entry is what the box stands for, if anything.
 */
public class TaskBase extends CheckBoxGroupField {
	public final Object entry;

	public TaskBase(String label) {
		this(label, null);
	}

	public TaskBase(String label, Object entry) {
		super(null);
		this.entry = entry;
		// A null label is shown as an empty string, so add always gets text.
		add(label != null ? label : "", null);
		((CompoundButton) ((android.view.ViewGroup) getContentView()).getChildAt(0))
				.setOnCheckedChangeListener(new CheckedChangeHandler(this));
	}

	public boolean isChecked() {
		return isSet(0);
	}

	public void setChecked(boolean checked) {
		setFlag(0, checked);
	}

	public boolean isSelected() {
		return isChecked();
	}

	public void setSelected(boolean selected) {
		setChecked(selected);
	}

	/** Runs on every change of the check state, before the item's listener hears of it. */
	protected void onChanged() {
	}

	@Override
	public void refresh() {
		onChanged();
		super.refresh();
	}
}
