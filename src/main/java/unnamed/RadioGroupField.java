package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

/**
 * A list field that can only hold a single selection at any time. This behaves like a group of
 * radio buttons.
 * 
 */
public class RadioGroupField extends CheckboxListItems 
{
	/**
	 * Create a RadioGroupField with the given label.
	 * 
	 * @param label
	 *            the text to be associated with the group
	 */
	public RadioGroupField(String label) 
	{
		// The RadioGroup container lets only one button be checked at a time.
		super(label, createGroup());
		((RadioGroup) getContentView()).setOnCheckedChangeListener(new RadioChangeListener(this));
	}

	private static ViewGroup createGroup() 
	{
		RadioGroup group = new RadioGroup(MIDlet.getContext());
		// Fills the parent's width with a layout weight of 1.
		group.setLayoutParams(new LinearLayout.LayoutParams
		(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
		));
		return group;
	}

	/**
	 * Create and return a RadioButton.
	 */
	@Override
	protected TextView createTextView() 
	{
		RadioButton rb = new RadioButton(MIDlet.getContext());
		// Each button uses the custom radio drawable.
		rb.setButtonDrawable(R.drawable.custom_radio);
		rb.setLayoutParams(new RadioGroup.LayoutParams
		(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
		));
		return rb;
	}

}
