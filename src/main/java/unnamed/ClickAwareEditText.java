/*
 * An EditText that reports back to its owning LabeledEditField. When the owner has a label, any
 * text change that alters the length makes the owner refresh. Each touch first hands the listener
 * panel to the owner's click handler, if there is one, and then does the normal touch handling.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Click Aware EditText
 */
class ClickAwareEditText extends EditText {
	final LabeledEditField owner;
	final TabPanel listener;

	ClickAwareEditText(LabeledEditField owner, Context context, TabPanel listener) {
		super(context);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// A replacement of equal length, such as one character swapped for another, has
		// lengthBefore equal to lengthAfter and skips the refresh.
		if (lengthBefore != lengthAfter && this.owner.label != null) {
			this.owner.refresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.owner.getClickHandler() != null) {
			this.owner.getClickHandler().setContextPanel(this.listener);
		}

		return super.onTouchEvent(event);
	}
}
