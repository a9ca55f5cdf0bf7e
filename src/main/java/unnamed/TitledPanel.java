/*
 * Panel that stacks an optional title TextView above a button row inside a vertical container, and
 * places a single content view inside that button row. The title view is created lazily by
 * setName. The text, colour and font helpers act only when the content view is a TextView and
 * otherwise do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

public class TitledPanel extends ButtonGroup {
	private LinearLayout container = new MidletContainer(this);
	private TextView titleView;
	private View contentView;

	/**
	 * setName runs before the button row is added, so a title view, when created, sits at index 0
	 * above the row.
	 */
	public TitledPanel(String title) {
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setName(title);
		View buttonRow = getButtonRow();
		container.addView(buttonRow);
		container.invalidate();
	}

	/**
	 * The content goes into the button row, not the container. A second call throws even if it
	 * passes the same view.
	 */
	protected void setContentView(View view) {
		if (contentView != null) {
			throw new RuntimeException("#setContentView should only be called once.");
		}
		contentView = view;
		LinearLayout buttonRow = getButtonRow();
		buttonRow.addView(view);
	}

	public View getContentView() {
		return contentView;
	}

	public void onCountChanged(int currentTextColor) {
		applyBackground(getContentView(), currentTextColor);
	}

	/**
	 * Goes through setTitleColor, which colours the content view rather than the title view.
	 */
	public void onCountAdded(int color) {
		setTitleColor(color);
	}

	/**
	 * Returns the content view, while getView returns the outer container.
	 */
	protected View getRootView() {
		return getContentView();
	}

	/**
	 * A title view is only created for a non-null, non-empty title. Once it exists, later calls
	 * set its text even to an empty value. Until then, getTitle returns null.
	 */
	public void setName(String title) {
		if (titleView == null && title != null && !"".equals(title)) {
			titleView = new TextView(MIDlet.getContext());
			titleView.setTextColor(0xF0000000);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(titleView, 0);
		}
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public String getTitle() {
		return titleView != null ? titleView.getText().toString() : null;
	}

	public View getView() {
		return container;
	}

	public void setTitleColor(int color) {
		View content = getContentView();
		if (content instanceof TextView) {
			((TextView) content).setTextColor(color);
		}
	}

	/**
	 * This does nothing before setContentView, because a null content view fails the instanceof
	 * check.
	 */
	public void applyFont(TextPaint textPaint) {
		View content = getContentView();
		if (content instanceof TextView) {
			((TextView) content).setTypeface(textPaint.getTypeface());
			((TextView) content).setTextSize(textPaint.getTextSize());
		}
	}

	/**
	 * Returns "" when the content is missing, is not a TextView, or has null text.
	 */
	public String getText2() {
		View content = getContentView();
		String value = "";
		if (content instanceof TextView) {
			CharSequence text = ((TextView) content).getText();
			if (text != null) {
				value = text.toString();
			}
		}
		return value;
	}

	public void setText2(String newValue) {
		View content = getContentView();
		if (content instanceof TextView) {
			((TextView) content).setText(newValue);
		}
	}

}
