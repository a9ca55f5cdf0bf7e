/*
 * Calls refresh on the owning RadioGroupField whenever the checked button in the RadioGroup
 * changes, whichever button it is.
 */
package unnamed;

import android.widget.RadioGroup;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	final RadioGroupField owner;

	RadioChangeListener(RadioGroupField owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		owner.refresh();
	}
	
}
