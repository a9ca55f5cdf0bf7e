/*
 * Copies a spinner's selected position into its SpinnerField and refreshes it. Reselecting the
 * current position and clearing the selection do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final SpinnerField owner;

	SpinnerSelectionListener(SpinnerField spinnerObject) {
		owner = spinnerObject;
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		if (position != owner.selectedIndex) {

			// The index is stored before refresh so that refresh sees the new value.
			owner.selectedIndex = position;

			owner.refresh();
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
