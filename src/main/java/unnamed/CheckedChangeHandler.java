/*
 * Tells the owning ButtonGroup to refresh each time a watched button is checked or unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener
{
	final ButtonGroup owner;

	CheckedChangeHandler(ButtonGroup owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		owner.refresh();
	}

}
