/*
 * Builds a vertical LinearLayout and hands it to CheckboxListItems as the field's container.
 * createTextView then gives each entry a CheckBox, so entries can be checked independently instead
 * of as one choice.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

/**
 * A list field where any number of entries can be checked; each entry is a check box.
 */
public class CheckBoxGroupField extends CheckboxListItems
{
	public CheckBoxGroupField(String label)
	{
		super(label, createGroup());
	}

	private static ViewGroup createGroup()
	{
		LinearLayout group = new LinearLayout(MIDlet.getContext());
		group.setOrientation(LinearLayout.VERTICAL);
		// Fills the parent's width, wraps the height, and takes weight 1.0 of any free space in a
		// weighted parent.
		group.setLayoutParams(new LinearLayout.LayoutParams
		(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
		));
		return group;
	}

	/**
	 * Create and return a CheckBox.
	 */
	@Override
	protected TextView createTextView()
	{
		CheckBox cb = new CheckBox(MIDlet.getContext());
		// Replaces the platform check mark with the drawable from CheckBoxDrawable.
		cb.setButtonDrawable(CheckBoxDrawable.createCheckBoxDrawable());
		// a change of its check state is a change of the field, which the field's listener hears
		cb.setOnCheckedChangeListener(new CheckedChangeHandler(this));
		// Each box only wraps its own text, so entries stack at their natural size in the vertical
		// group.
		cb.setLayoutParams(new LinearLayout.LayoutParams
		(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
		));
		return cb;
	}
}
